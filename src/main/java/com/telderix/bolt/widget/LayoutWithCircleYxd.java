/*
 * A LinearLayout that draws the same shapes as LayoutWithCircle in the same order, before its
 * children. These are a rounded rectangle over the whole view and a top-third band with rounded
 * top and square bottom corners. Unlike LayoutWithCircle, both fills here use the color resource
 * R.color.transparent.
 */
package com.telderix.bolt.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.telderix.bolt.R;

public class LayoutWithCircleYxd extends LinearLayout {

    /**
     * Shared by both fills, and it is recolored before each one.
     */
    private Paint paintRect;

    public LayoutWithCircleYxd(Context context) {
        super(context);
        paintRect = new Paint();
    }

    public LayoutWithCircleYxd(Context context, AttributeSet attrs) {
        super(context, attrs);
        paintRect = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Painting first places the shapes beneath the child views drawn by super.dispatchDraw.
        drawArc(canvas);
        super.dispatchDraw(canvas);
    }

    /**
     * 绘制圆角背景和顶部色块
     */
    private void drawArc(Canvas canvas) {
        int width = getWidth();
        paintRect.setAntiAlias(true);
        int height = getHeight();
        paintRect.setColor(getResources().getColor(R.color.transparent));
        // 背景圆环
        canvas.drawRoundRect(new RectF(0, 0, width,height), 30, 30, paintRect);
        paintRect.setColor(getResources().getColor(R.color.transparent));
        canvas.save();
        // Example: height 90 gives circleHeight 30. The rounded oval covers y 0 to 30, and rect
        // covers y 15 to 30 to square off its bottom.
        int circleHeight =  height / 3;
        RectF oval = new RectF(0, 0, width, circleHeight);
        Rect rect = new Rect(0, circleHeight / 2, width, circleHeight);
        canvas.restore();
        canvas.drawRoundRect(oval, 30, 30, paintRect);
        canvas.drawRect(rect, paintRect);

    }
}
