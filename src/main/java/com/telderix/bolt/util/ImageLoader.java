/*
 * Wraps Glide image requests for an ImageView and resolves drawable names to resource ids by
 * reflection. Each load method returns without a request when the context or view is null. All but
 * the resource-id overload also return when the source is empty, null or missing. The requests
 * share one chain: a disk cache strategy, mostly a placeholder, a tenth-size thumbnail shown
 * first, and a cross-fade in.
 */
package com.telderix.bolt.util;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telderix.bolt.R;

import java.io.File;
import java.lang.reflect.Field;

/**
 * 功能: 图片加载工具类
 */
public class ImageLoader {
    /**
     * Class of the generated drawable resources. The static field below is overwritten by every
     * getDrawable call.
     */
    private static Class drawable = R.drawable.class;
    private static Field field;

    private ImageLoader() {
    }

    @DrawableRes
    public static int getDrawable(String loaclIconName) {
        // Returns -1 when no public field has that name or reading it fails. The name must match
        // the drawable resource name exactly.
        int rId = -1;
        try {
            field = drawable.getField(loaclIconName);
            // Resource id fields are static, so the argument passed to getInt is ignored.
            rId = field.getInt(field.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rId;
    }

    public static void load(Context context, String imageLocalUrl, @DrawableRes int errorId, ImageView imageView, Transformation transformation) {
        if (context != null && !TextUtils.isEmpty(imageLocalUrl) && imageView != null) {
            // errorId is used as the placeholder shown while loading, and thumbnail(0.1f) first
            // shows a version at 10% of the size.
            Glide.with(context).load(imageLocalUrl).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().placeholder(errorId).thumbnail(0.1f).crossFade().transform(transformation).into(imageView);
        }
    }

    public static void load(Context context, String imageLocalUrl, @DrawableRes int errorId, ImageView imageView) {
        if (context != null && !TextUtils.isEmpty(imageLocalUrl) && imageView != null) {
            Glide.with(context).load(imageLocalUrl).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().placeholder(errorId).thumbnail(0.1f).crossFade().into(imageView);
        }
    }

    public static void load(Context context, String imageLocalUrl, ImageView imageView) {
        if (context != null && !TextUtils.isEmpty(imageLocalUrl) && imageView != null) {
            // Uses fitCenter and no placeholder, so the whole image is shown scaled inside the
            // view.
            Glide.with(context).load(imageLocalUrl).diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter().thumbnail(0.1f).crossFade().into(imageView);
        }
    }

    public static void loadWithNoCache(Context context, String imageLocalUrl, @DrawableRes int errorId, ImageView imageView, boolean needCache) {
        if (context != null && !TextUtils.isEmpty(imageLocalUrl) && imageView != null) {
            // Nothing is read from or written to the disk cache. skipMemoryCache(true) also skips
            // the memory cache, so passing needCache as true means no caching at all.
            Glide.with(context).load(imageLocalUrl).diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop().placeholder(errorId).thumbnail(0.1f).crossFade().skipMemoryCache(needCache).into(imageView);
        }
    }

    public static void load(Context context, @DrawableRes int resId, @DrawableRes int errorId, ImageView imageView) {
        if (context != null && imageView != null) {
            // Loads a drawable resource. Only the context and view are checked, so any int is
            // handed to Glide.
            Glide.with(context).load(resId).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().placeholder(errorId).thumbnail(0.1f).crossFade().into(imageView);
        }
    }

    public static void load(Context context, Uri uri, @DrawableRes int errorId, ImageView imageView) {
        if (context != null && imageView != null && uri != null) {
            Glide.with(context).load(uri).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().placeholder(errorId).thumbnail(0.1f).crossFade().into(imageView);
        }
    }

    /**
     * 加载本地图片
     */
    public static void load(Context context, File file, @DrawableRes int errorId, ImageView imageView) {
        // file is dereferenced without a null check, so it must not be null. A file that does not
        // exist is skipped.
        if (context != null && imageView != null && file.exists()) {
            Glide.with(context).load(file).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().placeholder(errorId).thumbnail(0.1f).crossFade().into(imageView);
        }
    }
}
