/*
 * Draws progress as one filled rectangle from the left edge, its width scaled by process over max.
 * The fill color comes from the ProgressSeekBar styleable, and drawing uses whatever size
 * onMeasure last recorded.
 */
package com.telderix.bolt.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.telderix.bolt.R;

public class ProgressSeekBar extends View {

    private Paint paint;
    private int secondColor = Color.BLACK;
    private int width, height;
    private int max = 100;
    private int process = 0 ;

    public ProgressSeekBar(Context context) {
        super(context);
        paint = new Paint() ;
    }

    public ProgressSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint() ;
        init(attrs);
    }

    public ProgressSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint() ;
        init(attrs);

    }


    private void init(AttributeSet attrs) {
        TypedArray mTypedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ProgressSeekBar);
        // Index 0 is the first attribute declared in the ProgressSeekBar styleable; when it is
        // absent, the black default stays.
        secondColor = mTypedArray.getColor(0, secondColor);
        mTypedArray.recycle();
    }


    public int getMax() {
        return max;
    }

    /**
     * Unlike setProcess, this does not call invalidate, so a new max shows only at the next
     * redraw.
     */
    public void setMax(int max) {
        this.max = max;
    }

    public int getProcess() {
        return process;
    }

    public void setProcess(int process) {
        this.process = process;
        invalidate();
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = this.getMeasuredWidth() ;
        height = this.getMeasuredHeight() ;

    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(secondColor);
        // The right edge is width * process / max; for example, width 200, process 30 and max 100
        // give a 60-pixel rectangle. The float cast makes the division floating point.
        canvas.drawRect(new RectF(0f,0f,(float) (width*process)/max,height),paint);
    }
}
