/*
 * Returns the current process's name through the platform call, which exists from API level 28.
 */
package com.telderix.bolt.util;

import android.app.Application;

public class ProcessUtil {

    /**
     * 当前进程名，如 com.telderix.bolt 或 com.telderix.bolt:filedownloader
     */
    public static String getProcessName() {
        return Application.getProcessName();
    }
}
