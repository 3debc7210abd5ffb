/*
 * Exposes getSessionId to page JavaScript through @JavascriptInterface, returning AppConfig's
 * current session id on every call.
 */
package com.telderix.bolt.bridge.appinfo;

import android.webkit.JavascriptInterface;

import com.telderix.bolt.base.AppConfig;

/**
 * Function :会话接口（JS 对象 Session）
 */
public class SessionBridge {

    @JavascriptInterface
    public String getSessionId() {
        return AppConfig.getSessionId();
    }
}
