/*
 * Logging wrappers that write to android.util.Log only when Ares.DEBUG is true and silently drop
 * null messages. The one-argument forms use the fixed tag "Log".
 */
package com.telderix.ares.utils;

import android.util.Log;

import com.telderix.ares.Ares;

public class L {
    private static final String TAG = "Log";

    /**
     * Throwing here also blocks reflective instantiation of this static-only class.
     */
    private L() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static String getTag() {
        return TAG;
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (Ares.DEBUG) {
            if (msg == null) {
                return;
            }
            Log.i(tag, msg);
        }
    }

    /**
     * Unlike i and e, d has no tag overload and always logs under TAG.
     */
    public static void d(String msg) {
        if (Ares.DEBUG) {
            if (msg == null) {
                return;
            }
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (Ares.DEBUG) {
            if (msg == null) {
                return;
            }
            Log.e(tag, msg);
        }
    }
}
