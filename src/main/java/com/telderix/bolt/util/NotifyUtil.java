/*
 * Keeps three static flags that decide whether a notification dialog may show. showNotify returns
 * false only when isAllHide is false while RootActivityShow and currentMessageFragment are both
 * true, and true in every other case.
 */
package com.telderix.bolt.util;

public class NotifyUtil {
    private static boolean RootActivityShow;
    private static boolean isAllHide;
    private static boolean currentMessageFragment;

    public static boolean showNotify() {
        if (!isAllHide) {
            if (RootActivityShow) {
                if (!RootActivityShow || currentMessageFragment)//如果rootactivity已经显示,且在notify界面,就不要显示dialog
                    return false;
            }

        }
        return true;
    }

    public static void setRootActivityShow(boolean rootActivityShow) {
        NotifyUtil.RootActivityShow = rootActivityShow;
        setJPushAlias();
    }

    public static void setIsAllHide(boolean isAllHide) {
        NotifyUtil.isAllHide = isAllHide;
        setJPushAlias();
    }

    private static void setJPushAlias() {


    }
}
