/*
 * Holds one process-wide Volley request queue and image loader behind static getters. init must
 * run before either getter, which otherwise throws IllegalStateException; calling init again stops
 * the previous queue and replaces both objects.
 */
package com.telderix.bolt.network;

import android.app.ActivityManager;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class MyVolley {

    private MyVolley() {
    }

    private static RequestQueue mRequestQueue;
    private static ImageLoader mImageLoader;

    public static void init(Context context) {
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
        // Requests go out through OkHttpStack instead of Volley's default network stack.
        mRequestQueue = Volley.newRequestQueue(context, new OkHttpStack());
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int memClass = am.getMemoryClass();
        // The bitmap cache gets one eighth of the app's memory class in bytes, e.g. a memory class
        // of 64 gives 1024*1024*64/8 = 8 MB.
        int cacheSize = 1024 * 1024 * memClass / 8;
        mImageLoader = new ImageLoader(mRequestQueue, new BitmapLruCache(cacheSize));
    }

    public static RequestQueue getRequestQueue() {
        if (mRequestQueue != null) {
            return mRequestQueue;
        } else {
            throw new IllegalStateException("RequestQueue not initialized");
        }
    }

    public static ImageLoader getImageLoader() {
        if (mImageLoader != null) {
            return mImageLoader;
        } else {
            throw new IllegalStateException("ImageLoader not initialized");
        }
    }
}
