/*
 * A ViewPager that catches IllegalArgumentException thrown during touch interception and treats
 * the event as not intercepted, so one bad event does not crash the touch dispatch.
 */
package com.telderix.ares.biz.widget.image;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 图片预览的 ViewPager：缩放手势与翻页冲突时 ViewPager 抛出的越界异常不再打断触摸
 */
public class PhotoViewPager extends ViewPager {

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
