/*
 * Stand-in for Umeng's hybrid analytics SDK (not served; an outside analytics service): set-up only.
 */
package com.umeng.hybrid;

import android.content.Context;

public class UMHBCommonSDK {
    private static boolean sLogEnabled;

    public static void setLogEnabled(boolean enabled) {
        sLogEnabled = enabled;
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        if (channel == null) {
            throw new IllegalArgumentException("channel is null");
        }
    }
}
