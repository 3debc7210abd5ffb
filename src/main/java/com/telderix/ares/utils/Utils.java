/*
 * API-level checks that return true when the device runs Android 4.1 or newer, or Android 5.0 or
 * newer.
 */
package com.telderix.ares.utils;

import android.os.Build;

public class Utils {

    public static boolean hasJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean hasLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
