/*
 * Gives page JavaScript synchronous getters, exposed through @JavascriptInterface: the environment
 * id and scene name from AppConfig, the project id from CustomApplication, and a device-brand
 * flag.
 */
package com.telderix.bolt.bridge.appinfo;

import android.os.Build;
import android.webkit.JavascriptInterface;

import com.telderix.bolt.base.AppConfig;
import com.telderix.bolt.base.CustomApplication;

/**
 * Function :后台环境接口
 */
public class ServerBridge {


    @JavascriptInterface
    public String getEnvId(){
        return AppConfig.getEnvId();
    }

    @JavascriptInterface
    public String getSceneName(){
        return AppConfig.getSceneName();
    }

    @JavascriptInterface
    public int  getPid(){
        return CustomApplication.getInstance().getProjectId();
    }

    @JavascriptInterface
    public int  getIsSunMi(){
        // Returns 1 only when Build.BRAND matches the literal exactly, case included, and 0
        // otherwise.
        return Build.BRAND.equals("SUNMI")?1:0;
    }
}
