/*
 * Holds one process-wide ContextWrapper around the application context. init sets it and
 * getInstance reads it, and getInstance throws IllegalStateException until init has run with a
 * non-null context.
 */
package com.telderix.ares.utils;

import android.content.Context;
import android.content.ContextWrapper;

public class AppContext extends ContextWrapper {

    private static AppContext sInstance;

    public static void init(Context appContext) {
        if (appContext == null) {
            return;
        }
        // The wrapper takes getApplicationContext rather than the argument itself, so no Activity
        // is held. A second call replaces the stored instance.
        sInstance = new AppContext(appContext.getApplicationContext());
    }

    public static AppContext getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("AppContext must be initialized first!");
        }
        return sInstance;
    }

    public AppContext(Context context) {
        super(context);
    }
}
