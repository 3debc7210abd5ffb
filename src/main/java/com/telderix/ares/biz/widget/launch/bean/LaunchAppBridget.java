/*
 * Holds a package name and an activity class name with getters only. Either field is null when it
 * is not filled.
 */
package com.telderix.ares.biz.widget.launch.bean;

import com.telderix.ares.biz.bean.BaseBridgeBean;

/**
 * device.launcher.launchApp 的参数：包名和可选的 activity 类名
 */
public class LaunchAppBridget extends BaseBridgeBean {
    private String app;
    private String activity;

    public String getApp() {
        return app;
    }

    public String getActivity() {
        return activity;
    }
}
