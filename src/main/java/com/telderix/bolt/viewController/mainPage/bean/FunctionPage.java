/*
 * Data holder for the home page panels. Eight slots take a single Permission and seven take a
 * list; each is filled through its setter and read back unchanged. No value is computed or copied
 * here, and every field stays null until its setter runs.
 */
package com.telderix.bolt.viewController.mainPage.bean;

import com.telderix.bolt.domain.model.Permission;
import java.util.List;

/**
 * 首页各面板的权限项，由 PermissionUtils.filterPanel 分拣
 */
public class FunctionPage {
    /**
     * Single-item panels; each getter returns exactly the object last set, or null.
     */
    private Permission bannerPanel;
    private Permission boardUrlPanel;
    private Permission dialogUrl;
    private Permission msgPermission;
    private Permission businessPermission;
    private Permission finderPanel;
    private Permission floatPanel;
    private Permission infoPanel;
    /**
     * List-valued panels. The list passed to a setter is stored as is, so later changes made to it
     * through either side are visible to both.
     */
    private List<Permission> floatHint;
    private List<Permission> mePanel;
    private List<Permission> mineToolbarPanel;
    private List<Permission> reportPanel;
    private List<Permission> tabPanel;
    private List<Permission> workPanel;
    private List<Permission> workToolbarPanel;

    public Permission getBannerPanel() {
        return bannerPanel;
    }

    public void setBannerPanel(Permission bannerPanel) {
        this.bannerPanel = bannerPanel;
    }

    public Permission getBoardUrlPanel() {
        return boardUrlPanel;
    }

    public void setBoardUrlPanel(Permission boardUrlPanel) {
        this.boardUrlPanel = boardUrlPanel;
    }

    public Permission getDialogUrl() {
        return dialogUrl;
    }

    public void setDialogUrl(Permission dialogUrl) {
        this.dialogUrl = dialogUrl;
    }

    public Permission getMsgPermission() {
        return msgPermission;
    }

    public void setMsgPermission(Permission msgPermission) {
        this.msgPermission = msgPermission;
    }

    public void setBusinessPermission(Permission businessPermission) {
        this.businessPermission = businessPermission;
    }

    public void setFinderPanel(Permission finderPanel) {
        this.finderPanel = finderPanel;
    }

    public void setFloatPanel(Permission floatPanel) {
        this.floatPanel = floatPanel;
    }

    public void setInfoPanel(Permission infoPanel) {
        this.infoPanel = infoPanel;
    }

    public void setFloatHint(List<Permission> floatHint) {
        this.floatHint = floatHint;
    }

    /**
     * Like the other list getters, this returns null until its setter runs, so iterating the
     * result before then throws NullPointerException.
     */
    public List<Permission> getMePanel() {
        return mePanel;
    }

    public void setMePanel(List<Permission> mePanel) {
        this.mePanel = mePanel;
    }

    public void setMineToolbarPanel(List<Permission> mineToolbarPanel) {
        this.mineToolbarPanel = mineToolbarPanel;
    }

    public List<Permission> getReportPanel() {
        return reportPanel;
    }

    public void setReportPanel(List<Permission> reportPanel) {
        this.reportPanel = reportPanel;
    }

    public void setTabPanel(List<Permission> tabPanel) {
        this.tabPanel = tabPanel;
    }

    public List<Permission> getWorkPanel() {
        return workPanel;
    }

    public void setWorkPanel(List<Permission> workPanel) {
        this.workPanel = workPanel;
    }

    public void setWorkToolbarPanel(List<Permission> workToolbarPanel) {
        this.workToolbarPanel = workToolbarPanel;
    }
}
