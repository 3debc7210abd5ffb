/*
 * Loops a WaveView's waveShiftRatio from 0 to 1 once a second without end, so the waves scroll
 * sideways; start and cancel control the one animator built in the constructor.
 */
package com.telderix.bolt.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

/**
 * 让 WaveView 的水波不停地水平移动
 */
public class WaveHelper {
    private final ObjectAnimator mAnimator;

    public WaveHelper(WaveView waveView) {
        // Reaches WaveView.setWaveShiftRatio by the property name on each frame.
        mAnimator = ObjectAnimator.ofFloat(waveView, "waveShiftRatio", 0f, 1f);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setDuration(1000);
        // Linear timing keeps the scroll speed even, and since 1 and 0 draw the same wave, each
        // restart shows no jump.
        mAnimator.setInterpolator(new LinearInterpolator());
    }

    public void start() {
        mAnimator.start();
    }

    public void cancel() {
        mAnimator.cancel();
    }
}
