/*
 * Supplies a placeholder FunctionPage for the main panel, made of grey entries labelled with a
 * dash. An eagerly created singleton hands out a single FunctionPage, which is built on the first
 * getFunctionPage call and cached in a static field.
 */
package com.telderix.bolt.viewController.mainPage.model;

import com.telderix.bolt.domain.model.Permission;
import com.telderix.bolt.viewController.mainPage.bean.FunctionPage;

import java.util.ArrayList;
import java.util.List;

public class DefaultMainPanelData {
    private static FunctionPage functionPage;
    private static DefaultMainPanelData mMainPanelData = new DefaultMainPanelData();

    public static DefaultMainPanelData getInstance() {
        return mMainPanelData;
    }

    private DefaultMainPanelData() {
    }

    /**
     * Builds three report entries named "-" with class gray, a banner named "-", and four gray
     * work entries that share one icon code. Later calls return this same object, so a caller's
     * edits to it show up for every later caller.
     */
    public FunctionPage getFunctionPage(){
        if (functionPage == null) {
            functionPage = new FunctionPage();
            List<Permission> reportPanel = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                Permission item = new Permission();
                item.setName("-");
                item.setClassName("gray");
                reportPanel.add(item);
            }
            functionPage.setReportPanel(reportPanel);

            Permission bannerPanel = new Permission();
            bannerPanel.setName("-");
            functionPage.setBannerPanel(bannerPanel);

            List<Permission> workPanel = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                Permission item = new Permission();
                item.setIconUrl("e732");
                item.setClassName("gray");
                workPanel.add(item);
            }
            functionPage.setWorkPanel(workPanel);
        }
        return functionPage;
    }

}
