/*
 * Makes CommonInput a masked password field whose icon toggles between hidden and visible text.
 * passwordVisibility tracks the current state, starts false whatever the XML said, and each icon
 * tap flips it and swaps both the icon glyph and the input type.
 */
package com.telderix.bolt.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;

public class CommonInputPassword extends CommonInput {

    public CommonInputPassword(Context context) {
        super(context);
        initViews();
    }

    public CommonInputPassword(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CommonInputPassword(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        // Overrides any value set from the XML attribute in CommonInput.init so the field always
        // starts masked.
        passwordVisibility = false;
        setIconVisibility(View.VISIBLE);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        setIconFontText("e90b");
        icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordVisibility = !passwordVisibility;
                // Glyph and input type change together so the icon always matches the current
                // masking state.
                if (passwordVisibility) {
                    setIconFontText("e8f3");
                    input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    setIconFontText("e90b");
                    input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
    }
}
