/*
 * Makes the grid measure to the full height of all its rows instead of scrolling, so it can sit
 * inside another scrolling container.
 */
package com.telderix.bolt.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * items全部加载和显示的grid
 */
public class FullGridView extends LineGridView {

	public FullGridView(Context context) {
		super(context);
	}

	public FullGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FullGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps the mode in the top two bits, so shifting right by two keeps the size
		// in range; AT_MOST with that size lets every row be measured.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
