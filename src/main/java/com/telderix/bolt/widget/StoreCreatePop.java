/*
 * Bottom popup for creating a store, built entirely in code: a vertical white panel holding a
 * title and one create button wired to the caller's listener. isPurchasing changes only the title
 * text. The popup spans the full width and wraps its height, and the caller decides where to show
 * it.
 */
package com.telderix.bolt.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telderix.bolt.R;

/**
 * 底部弹出的创建门店框；采购角色创建的是采购门店
 */
public class StoreCreatePop extends PopupWindow {

    public StoreCreatePop(Context context, boolean isPurchasing, android.view.View.OnClickListener createListener) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        content.setBackgroundColor(context.getResources().getColor(R.color.white));
        TextView title = new TextView(context);
        title.setText(isPurchasing ? "创建采购门店" : "创建新门店");
        content.addView(title);
        Button create = new Button(context);
        create.setText(R.string.action_btn_text_create_shop);
        // The listener is the caller's own; the popup does not dismiss itself on click, so the
        // listener has to close it if needed.
        create.setOnClickListener(createListener);
        content.addView(create);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable with a non-null transparent background, so a tap outside
        // the panel closes the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }
}
