/*
 * A TextView that, as each constructor finishes, reads the text it already holds (such as text
 * given in layout attributes) and, when that text is non-empty, hands it along with the view
 * itself to IconFont.encodeView.
 */
package com.telderix.bolt.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.telderix.bolt.util.IconFont;

public class IconTextView extends TextView {

    public IconTextView(Context context) {
        super(context);
        init();
    }

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Runs after super, so text from the AttributeSet is already applied; empty text leaves
        // the view unchanged.
        String tag = getText().toString();
        if (!TextUtils.isEmpty(tag)) {
            IconFont.encodeView(tag, this);
        }
    }
}
