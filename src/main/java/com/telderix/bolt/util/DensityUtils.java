/*
 * Converts dp to pixels by delegating to ScreenUtils.dip2px, which rounds.
 */
package com.telderix.bolt.util;

import android.content.Context;

public class DensityUtils {

    public static int dp2px(Context context, float dpVal) {
        return ScreenUtils.dip2px(context, dpVal);
    }
}
