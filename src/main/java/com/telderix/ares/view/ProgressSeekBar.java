/*
 * A progress bar that fills a rectangle from the left edge in one color, with a width proportional
 * to process out of max. The size cached in onMeasure is used by onDraw.
 */
package com.telderix.ares.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.View;

public class ProgressSeekBar extends View {

    /**
     * The default fill is RGB 84,146,223.
     */
    @ColorInt
    private int secondColor = Color.rgb(84, 146, 223);
    private int max = 100;
    private int process = 0;

    private int width;
    private int height;
    private Paint paint = new Paint();

    public ProgressSeekBar(Context context) {
        super(context);
    }

    public ProgressSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getMax() {
        return max;
    }

    /**
     * Neither setMax nor setColor redraws. Their change shows on the next draw, for example after
     * setProcess, which calls invalidate.
     */
    public void setMax(int mMax) {
        max = mMax;
    }

    public int getProcess() {
        return process;
    }

    public void setProcess(int progress) {
        process = progress;
        invalidate();
    }

    public void setColor(@ColorInt int color) {
        secondColor = color;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached here because onDraw scales the fill against the full measured width and height.
        width = this.getMeasuredWidth();
        height = this.getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(secondColor);
        // width*process is computed in int before the float division. Width 300, process 25 and
        // max 100 give a 75-pixel fill over the full height.
        canvas.drawRect(new RectF(0, 0, (float) (width * process) / max, height), paint);
    }
}
