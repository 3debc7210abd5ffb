/*
 * Turns on JavaScript for a Tencent smtt WebSettings. First, on API level 17 only, it calls a
 * hidden accessibility manager method when accessibility is enabled. Every failure is printed and
 * swallowed, so neither method throws.
 */
package com.telderix.ares.utils;

import android.content.Context;
import android.os.Build;
import android.view.accessibility.AccessibilityManager;

import com.tencent.smtt.sdk.WebSettings;

import java.lang.reflect.Method;

public class WebViewCompatUtils {

    public static void enableJavaScriptForWebView(Context context, WebSettings settings) {
        if (settings == null) {
            return;
        }
        if (Build.VERSION.SDK_INT == 17) {//禁用4.2的无障碍模式
            disableAccessibility(context);
        }
        try {
            settings.setJavaScriptEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static void disableAccessibility(Context context) {
        // The version check is repeated here, so the method does nothing when called on any other
        // level.
        if (Build.VERSION.SDK_INT == 17) {
            if (context == null) {
                return;
            }
            try {
                AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context
                        .ACCESSIBILITY_SERVICE);
                // Nothing is changed when accessibility is already off.
                if (!accessibilityManager.isEnabled()) {
                    return;
                }
                // setState is not public, so it is found by reflection and made accessible before
                // being invoked with 0. A missing method or null service lands in the catch below.
                Method m = accessibilityManager.getClass().getDeclaredMethod("setState", int.class);
                m.setAccessible(true);
                m.invoke(accessibilityManager, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
