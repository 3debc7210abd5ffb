/*
 * In-memory image cache for Volley's ImageLoader, keyed by URL, that evicts the least recently
 * used bitmaps once the total passes maxSize.
 */
package com.telderix.bolt.network;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * ImageLoader 的内存缓存，容量按字节计
 */
public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    public BitmapLruCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // Measures each entry by its pixel bytes, so maxSize must be given in bytes; for example,
        // a 100x100 ARGB_8888 bitmap counts as 40000.
        return value.getByteCount();
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
