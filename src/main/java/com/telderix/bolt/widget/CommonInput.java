/*
 * Builds a labeled text field from the common_input layout: a title, an icon-font button and an
 * EditText, with public setters and getters for each. Every constructor inflates the layout into
 * this RelativeLayout and binds the three views; constructors that receive XML attributes then
 * apply them through init. Subclasses reuse the protected title, icon and input views and the
 * iconVisibility and passwordVisibility flags to build account, password and verification-code
 * fields. getContent returns the typed text with all spaces removed.
 */
package com.telderix.bolt.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.annotation.ColorInt;
import android.support.annotation.StringRes;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telderix.bolt.R;
import com.telderix.bolt.util.IconFont;

/**
 * 图标输入组件
 */
public class CommonInput extends RelativeLayout {

    protected TextView title;
    protected TextView icon;
    protected EditText input;

    /**
     * Read from XML attributes only; later setIconVisibility calls do not update it.
     */
    protected boolean iconVisibility;
    protected boolean passwordVisibility;

    /**
     * Stays 0, with no length filter installed, unless the XML supplies a value.
     */
    protected int maxLength;

    /**
     * Skips init, so a field built in code has no title, hint, icon or length limit until its
     * setters are called.
     */
    public CommonInput(Context context) {
        super(context);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.common_input, this);
        initViews();
    }

    public CommonInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.common_input, this);
        initViews();
        init(attrs);
    }

    public CommonInput(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.common_input, this);
        initViews();
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Attributes are read by raw index into the CommonInput styleable array, so these indices
        // must follow that array's order.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CommonInput);
        String inputTitle = typedArray.getString(2);
        title.setText(inputTitle);

        String iconFont = typedArray.getString(0);
        // setIconFontText forces the icon visible; the visibility attribute read next then
        // decides, defaulting to GONE.
        setIconFontText(iconFont);

        iconVisibility = typedArray.getBoolean(3, false);
        icon.setVisibility(iconVisibility ? VISIBLE : GONE);

        passwordVisibility = typedArray.getBoolean(5, false);

        // Only turns masking on; false leaves the layout's own input type unchanged.
        if (passwordVisibility) {
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

        String inputHint = typedArray.getString(1);
        input.setHint(inputHint);

        // Read as a string and parsed, so a non-numeric value makes Integer.parseInt throw
        // NumberFormatException during inflation; for example "11" installs a LengthFilter capping
        // input at 11 characters.
        String inputMaxLength = typedArray.getString(4);
        if(!TextUtils.isEmpty(inputMaxLength))
        {
            maxLength = Integer.parseInt(inputMaxLength);
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(maxLength);
            // Replaces any filters the layout defined with this single length filter.
            input.setFilters(filters);
        }


        // The TypedArray must be recycled after the last read.
        typedArray.recycle();
    }

    private void initViews() {
        title = (TextView) findViewById(R.id.title);
        icon = (TextView) findViewById(R.id.icon);
        input = (EditText) findViewById(R.id.input);
    }


    public void setTitle(@StringRes int resId) {
        title.setText(resId);
    }

    public void setTitle(String resText) {
        title.setText(resText);
    }

    /**
     * The text is passed through IconFont.encode and drawn with the icon typeface; the icon is
     * made visible on every call.
     */
    public void setIconFontText(String text) {
        Typeface typeface = IconFont.getTypeface(icon.getContext());
        icon.setTypeface(typeface);
        icon.setText(IconFont.encode(text));
        icon.setVisibility(VISIBLE);
    }

    public void setIconFontTextColor(@ColorInt int color) {
        icon.setTextColor(color);
    }

    public void setTitleVisibility(int visibility) {
        title.setVisibility(visibility);
    }

    public void setIconVisibility(int visibility) {
        icon.setVisibility(visibility);
    }

    public void setOnIconClickListener(OnClickListener listener) {
        icon.setOnClickListener(listener);
    }

    public String getContent() {
        // Removes every space, including those a subclass inserts for formatting; for example "138
        // 0013 8000" returns "13800138000".
        return input.getText().toString().replaceAll(" ", "");
    }

    public void setIconText(String iconText) {
        icon.setText(iconText);
    }

    public void setIconTextColor(int color) {
        icon.setTextColor(color);
    }

    public void setIconEnable(boolean enabled) {
        icon.setEnabled(enabled);
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getIcon() {
        return icon;
    }

    public EditText getInput() {
        return input;
    }

    public boolean isIconVisibility() {
        return iconVisibility;
    }

    public boolean isPasswordVisibility() {
        return passwordVisibility;
    }
}
