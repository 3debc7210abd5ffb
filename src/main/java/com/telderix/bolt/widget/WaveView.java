/*
 * Draws two filled sine waves, one behind the other, across the view, optionally clipped to a
 * circle. The phase is mWaveShiftRatio, which WaveHelper animates through setWaveShiftRatio; each
 * set redraws, and onDraw paints the back wave offset a quarter period from the front one, reusing
 * one Path for both.
 */
package com.telderix.bolt.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 水波：前后两层正弦波，waveShiftRatio 为水平移动的比例（0..1）
 */
public class WaveView extends View {

    public enum ShapeType {
        CIRCLE, SQUARE
    }

    private final Paint mBehindPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFrontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private ShapeType mShapeType = ShapeType.CIRCLE;
    /**
     * Phase as a fraction of one wavelength; each wave spans exactly one period across the width,
     * so 0 and 1 draw the same picture.
     */
    private float mWaveShiftRatio;
    private float mWaterLevelRatio = 0.5f;
    /**
     * Water sits at half the height and crests rise 5% of it: for height 200 the level is y 100
     * and the curve runs between 90 and 110.
     */
    private float mAmplitudeRatio = 0.05f;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWaveColor(0x28FFFFFF, 0x3CFFFFFF);
    }

    public void setShapeType(ShapeType shapeType) {
        mShapeType = shapeType;
        invalidate();
    }

    public void setWaveColor(int behindWaveColor, int frontWaveColor) {
        mBehindPaint.setColor(behindWaveColor);
        mFrontPaint.setColor(frontWaveColor);
        invalidate();
    }

    public float getWaveShiftRatio() {
        return mWaveShiftRatio;
    }

    /**
     * The animator finds this setter by the name waveShiftRatio, so renaming it stops the
     * animation.
     */
    public void setWaveShiftRatio(float waveShiftRatio) {
        mWaveShiftRatio = waveShiftRatio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // drawWave divides by the width, so nothing is drawn until layout gives the view a size.
        if (width == 0 || height == 0) {
            return;
        }
        // SQUARE skips clipping and fills the whole rectangle; CIRCLE clips to half the shorter
        // side, so a non-square view still shows a circle.
        if (mShapeType == ShapeType.CIRCLE) {
            Path clip = new Path();
            clip.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
            canvas.clipPath(clip);
        }
        // Adding 0.25 moves the back wave by a quarter of the width relative to the front.
        drawWave(canvas, mBehindPaint, mWaveShiftRatio + 0.25f);
        drawWave(canvas, mFrontPaint, mWaveShiftRatio);
    }

    private void drawWave(Canvas canvas, Paint paint, float shift) {
        int width = getWidth();
        int height = getHeight();
        float level = height * (1 - mWaterLevelRatio);
        float amplitude = height * mAmplitudeRatio;
        mPath.reset();
        mPath.moveTo(0, height);
        // Samples every 4 px starting from the bottom-left corner; when the width is not a
        // multiple of 4 the last sample falls short and the lineTo that follows reaches the right
        // edge.
        for (int x = 0; x <= width; x += 4) {
            double angle = 2 * Math.PI * ((double) x / width + shift);
            mPath.lineTo(x, (float) (level + amplitude * Math.sin(angle)));
        }
        mPath.lineTo(width, height);
        mPath.close();
        canvas.drawPath(mPath, paint);
    }
}
