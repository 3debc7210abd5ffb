/*
 * Text view for corner labels; it adds only the two constructors, so it measures and draws exactly
 * like AppCompatTextView.
 */
package com.telderix.bolt.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 角标文字（如报表上的标签）
 */
public class SuperScriptTextView extends AppCompatTextView {

    public SuperScriptTextView(Context context) {
        super(context);
    }

    public SuperScriptTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
