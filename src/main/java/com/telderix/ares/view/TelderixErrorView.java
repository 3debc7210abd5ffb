/*
 * Error panel that inflates its layout lazily on the first show call, then sets an optional
 * message and makes itself visible. The reload image and title fields are assigned only by that
 * first show.
 */
package com.telderix.ares.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telderix.ares.R;

public class TelderixErrorView extends LinearLayout {


    ImageView mReloadImage;
    TextView mErrorMessage;

    public TelderixErrorView(Context context) {
        super(context);
    }

    public TelderixErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TelderixErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initIfNeeded() {
        // Any existing child counts as proof that the layout was inflated, so later shows reuse
        // the same views.
        if (getChildCount() > 0) {
            return;
        }
        LayoutInflater.from(getContext()).inflate(R.layout.view_error, this, true);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mReloadImage = (ImageView) findViewById(R.id.refresh_img);
        mErrorMessage = (TextView) findViewById(R.id.error_title);
        // Keeps the other paddings and replaces the bottom padding with the error_padding_bottom
        // dimension.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getResources().getDimensionPixelOffset(R.dimen.error_padding_bottom));
    }

    public void show() {
        show(null);
    }

    public void show(String errorMessage) {
        initIfNeeded();
        // A null or empty message leaves the title's current text, either the layout default or an
        // earlier message.
        if (!TextUtils.isEmpty(errorMessage)) {
            mErrorMessage.setText(errorMessage);
        }
        // Stops any animation running on the reload image before the panel is shown.
        mReloadImage.clearAnimation();
        setVisibility(VISIBLE);

    }

}
