/*
 * Process-wide static settings that the components read. initialize stores the context through
 * AppContext and derives the user agent from the package name, so it has to run before anything
 * reads getUserAgent.
 */
package com.telderix.ares;

import android.content.Context;

import com.telderix.ares.utils.AppContext;

/**
 * ares 的全局设置：应用启动时 initialize，之后各组件读取这些值
 */
public class Ares {
    public static boolean DEBUG = false;
    /** 网页加载出错时是否显示错误页 */
    public static boolean SHOWERROR = true;
    /** biz.util.openLink 打开的网页界面 */
    public static Class<?> WebviewClass;
    public static String wxKey;
    public static String wxSecret;
    public static String qqKey;
    public static String qqSecret;
    public static String wxPayKey;

    /**
     * Stays "ares" until initialize runs; after that it becomes "ares/" plus the package name.
     */
    private static String sUserAgent = "ares";

    public static void initialize(Context context) {
        AppContext.init(context);
        sUserAgent = "ares/" + context.getPackageName();
    }

    public static void setDebug(boolean debug) {
        DEBUG = debug;
    }

    public static String getUserAgent() {
        return sUserAgent;
    }
}
