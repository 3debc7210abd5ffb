/*
 * Sorts a PermissionInfo's permission list into the panels of a new FunctionPage, choosing the
 * slot from each permission's value string. Only entries whose platform is "app" (any case) and
 * whose value is non-empty are considered; all others are dropped. Keys that fill a list keep
 * every match in list order, while keys that fill a single slot keep only the last match. Returns
 * null when the info or its permission list is null.
 */
package com.telderix.bolt.util;

import android.text.TextUtils;

import com.telderix.bolt.domain.model.Permission;
import com.telderix.bolt.domain.model.PermissionInfo;
import com.telderix.bolt.viewController.mainPage.bean.FunctionPage;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {


    public static FunctionPage filterPanel(PermissionInfo permissionInfo) {

        FunctionPage functionPage = null;

        // Both checks are needed because the loop below calls getPermissions() repeatedly and
        // would fail on a null list.
        if (permissionInfo != null && permissionInfo.getPermissions() != null) {
            functionPage = new FunctionPage();

            List<Permission> permissionToolPanel = new ArrayList<>();
            List<Permission> permissionMineToolPanel = new ArrayList<>();
            List<Permission> permissionReportPanel = new ArrayList<>();
            List<Permission> permissionWorkPanel = new ArrayList<>();
            List<Permission> permissionMePanel = new ArrayList<>();
            List<Permission> permissionTabPanel = new ArrayList<>();
            List<Permission> permissionFloatHint = new ArrayList<>();

            // Single-slot holders; a later entry with the same key overwrites an earlier one, and
            // a key that never appears leaves its slot null.
            Permission permission1 = null;
            Permission permission2 = null;
            Permission permission3 = null;
            Permission permission4 = null;
            Permission permission5 = null;
            Permission permission6 = null;
            Permission permission7 = null;
            Permission permission8 = null;

            for (int i = 0; i < permissionInfo.getPermissions().size(); i++) {

                String voucher = permissionInfo.getPermissions().get(i).getValue();
                String platform = permissionInfo.getPermissions().get(i).getPlatform();

                // Platform is compared case-insensitively, but the switch below compares the value
                // case-sensitively, so "Toolbar" falls to the default branch.
                if (!TextUtils.isEmpty(voucher) && "app".equalsIgnoreCase(platform)) {

                    switch (permissionInfo.getPermissions().get(i).getValue()) {
                        case "toolbar":
                            permissionToolPanel.add(permissionInfo.getPermissions().get(i));
                            break;
                        case "minetoolbar":
                            permissionMineToolPanel.add(permissionInfo.getPermissions().get(i));
                            break;
                        case "board":
                            // Only the board entry with sort 1 becomes the banner; with two such
                            // entries the later one wins, and every other board entry goes to the
                            // report list.
                            if (permissionInfo.getPermissions().get(i).getSort() == 1) {
                                permission1 = permissionInfo.getPermissions().get(i);
                            } else {
                                permissionReportPanel.add(permissionInfo.getPermissions().get(i));
                            }
                            break;
                        case "workspace":
                            permissionWorkPanel.add(permissionInfo.getPermissions().get(i));
                            break;
                        case "boardurl":
                            permission2 = permissionInfo.getPermissions().get(i);
                            break;
                        case "dialogurl":
                            permission3 = permissionInfo.getPermissions().get(i);
                            break;
                        case "tab":
                            permissionTabPanel.add(permissionInfo.getPermissions().get(i));
                            break;
                        case "info":
                            permission4 = permissionInfo.getPermissions().get(i);
                            break;
                        case "finder":
                            permission5 = permissionInfo.getPermissions().get(i);
                            break;
                        case "tabmsg":
                            permission6 = permissionInfo.getPermissions().get(i);
                            break;
                        case "floating":
                            permission7 = permissionInfo.getPermissions().get(i);
                            break;
                        case "floathint":
                            permissionFloatHint.add(permissionInfo.getPermissions().get(i));
                            break;
                        case "business":
                            permission8 = permissionInfo.getPermissions().get(i);
                            break;
                        default:
                            // Catch-all for remaining values: any value containing "me" but not
                            // "toolbar" goes to the me panel, e.g. "mewallet" or "timeline" is
                            // added while "metoolbar" is not; "minetoolbar" never reaches here
                            // because its own case matched first.
                            if (voucher.contains("me") && !voucher.contains("toolbar")) {
                                permissionMePanel.add(permissionInfo.getPermissions().get(i));
                            }
                            break;
                    }
                }
            }
            // Lists are always set even when empty, whereas the single slots may be set to null.
            functionPage.setWorkToolbarPanel(permissionToolPanel);
            functionPage.setBannerPanel(permission1);
            functionPage.setReportPanel(permissionReportPanel);
            functionPage.setWorkPanel(permissionWorkPanel);
            functionPage.setMePanel(permissionMePanel);
            functionPage.setTabPanel(permissionTabPanel);
            functionPage.setInfoPanel(permission4);
            functionPage.setFinderPanel(permission5);
            functionPage.setMsgPermission(permission6);
            functionPage.setBoardUrlPanel(permission2);
            functionPage.setMineToolbarPanel(permissionMineToolPanel);
            functionPage.setFloatPanel(permission7);
            functionPage.setFloatHint(permissionFloatHint);
            functionPage.setBusinessPermission(permission8);
            functionPage.setDialogUrl(permission3);
        } else {
            functionPage = null;
        }
        return functionPage;

    }

}
