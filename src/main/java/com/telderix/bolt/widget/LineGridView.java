/*
 * A GridView that draws thin divider lines over its content after the children are drawn. Vertical
 * lines split the full width into equal column slices, and horizontal lines split the full height
 * into equal row slices. The row count comes from the currently attached children. The stroke
 * paint is built lazily on the first draw that has children.
 */
package com.telderix.bolt.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.GridView;

import com.telderix.bolt.util.ScreenUtils;

/**
 * 功能描述：自定义网格gridview
 */
public class LineGridView extends GridView {

    /**
     * Null until dispatchDraw first sees at least one child, and it is then kept for later draws.
     */
    Paint localPaint;

    public LineGridView(Context context) {
        super(context);
    }

    public LineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void initPaint() {
        localPaint = new Paint();
        // 画笔为画线类型
        localPaint.setStyle(Paint.Style.STROKE);
        // 设置画笔的宽度
        localPaint.setStrokeWidth(ScreenUtils.dip2px(getContext(), 0.5f));
        // 设置画笔颜色
        localPaint.setColor(Color.GRAY);
        // 设置画笔透明度（非必须）
        localPaint.setAlpha(50);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int columns = getNumColumns(); // 获取一共有多少列
        int childCount = getChildCount(); // 获取所有子控件的个数 ,数据集数量
        // Example: 7 children in 3 columns gives ceil(7 / 3.0) = 3 rows. getChildCount counts only
        // attached views, not every adapter item.
        int rows = (int) Math.ceil(childCount / (double) columns); // 计算多少行
        // Returning here, before the paint is built, means an empty grid draws no lines.
        if (childCount == 0) {
            return;
        }
        if (localPaint == null) {
            initPaint();
        }
        // 绘制
        int width = getWidth();
        int height = getHeight();
        if (columns > 1) {
            // 绘制纵向分割线
            for (int i = 1; i <= columns - 1; i++) {
                // The value is an x coordinate computed in integer math before the cast: width
                // 1000 with 3 columns puts lines at x 333 and 666.
                float top = (float) (width * i / (columns));
                canvas.drawLine(top, 0, top, height, localPaint);
            }
        }
        if (rows > 1) {
            // 绘制横向分割线
           for (int i = 1; i <= rows - 1; i++) {
                // Rows are spaced by the whole view height, not by child height: height 600 with 3
                // rows gives lines at y 200 and 400.
                float left = (float) (height * i / (rows));
                canvas.drawLine(0, left, width, left, localPaint);
            }
        }
    }
}
