/*
 * Lets a ListView grow to the full height of all its rows instead of scrolling inside a bounded
 * height.
 */
package com.telderix.bolt.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NoScrollListView extends ListView {

    public NoScrollListView(Context context) {
        super(context);
    }

    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only the height spec is replaced; MeasureSpec keeps the mode in the top two bits, so
     * MAX_VALUE >> 2 is the largest size that still fits.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        //以最大高度按 AT_MOST 测量，使列表完全展开，不再自身滚动
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

        //重绘宽高度
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
