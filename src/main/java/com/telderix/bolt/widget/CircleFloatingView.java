/*
 * Draws a filled, anti-aliased circle in the primary colour, centred and as large as the view's
 * shorter side allows.
 */
package com.telderix.bolt.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.telderix.bolt.R;

/**
 * 首页悬浮的圆形按钮
 */
public class CircleFloatingView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleFloatingView(Context context) {
        this(context, null);
    }

    public CircleFloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(getResources().getColor(R.color.color_primary));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Radius is half the shorter side, e.g. a 120x80 view gives radius 40 centred at (60, 40).
        float r = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, mPaint);
    }
}
