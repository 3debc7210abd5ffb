/*
 * Shows a small message tip with an avatar image and a text line from the float_message_tip
 * layout. The three-argument constructor inflates the layout and fills it; addMessage can be
 * called again to refill it with a plain String or a styled Spanned message. Glide loads the image
 * asynchronously from the given string, and an empty image string hides the image view.
 */
package com.telderix.bolt.widget;

import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telderix.bolt.R;

public class FloatMessageTipView extends RelativeLayout {

    /**
     * Does not inflate the layout, so addMessage cannot find its views on an instance built this
     * way.
     */
    public FloatMessageTipView(Context context) {
        super(context);
    }

    public FloatMessageTipView(Context context, String imageHead, String messageContent) {
        super(context);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.float_message_tip, this);
        addMessage(context, imageHead, messageContent);
    }

    public FloatMessageTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.float_message_tip, this);
    }

    public void addMessage(Context context, String imageHead, String messageContent) {

        ImageView imageHeadView = (ImageView) findViewById(R.id.imageHead);
        if (!TextUtils.isEmpty(imageHead)) {
            // Glide caches both the source and the resized image on disk, shows img_default until
            // loading finishes, and first displays a thumbnail at one tenth of the size.
            Glide.with(context)
                    .load(imageHead)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .fitCenter()
                    .dontAnimate()
                    .placeholder(R.drawable.img_default)
                    .thumbnail(0.1f)
                    .into(imageHeadView);
        } else {
            // Once hidden the image view stays hidden; a later call with an image does not make it
            // visible again.
            imageHeadView.setVisibility(View.GONE);
        }

        // Empty or null text leaves the previous or layout text in place.
        if (!TextUtils.isEmpty(messageContent)) {
            TextView textMsgContent = (TextView) findViewById(R.id.msgContent);
            textMsgContent.setText(messageContent);
        }


    }

    /**
     * Same as the String version but keeps the message's spans.
     */
    public void addMessage(Context context, String imageHead, Spanned messageContent) {

        ImageView imageHeadView = (ImageView) findViewById(R.id.imageHead);
        if (!TextUtils.isEmpty(imageHead)) {
            Glide.with(context)
                    .load(imageHead)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .fitCenter()
                    .dontAnimate()
                    .placeholder(R.drawable.img_default)
                    .thumbnail(0.1f)
                    .into(imageHeadView);
        } else {
            imageHeadView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(messageContent)) {
            TextView textMsgContent = (TextView) findViewById(R.id.msgContent);
            textMsgContent.setText(messageContent);
        }


    }
}
