/*
 * Holds the latest release's version code, APK download address and remark; this class only reads
 * them, with no setters or constructor.
 */
package com.telderix.bolt.viewController.mainPage.update.domain.model;

public class LastestVersion {
    private int versionCode;
    private String apkUrl;
    private String remark;

    public int getVersionCode() {
        return versionCode;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public String getRemark() {
        return remark;
    }
}
