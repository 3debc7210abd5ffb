/*
 * Lays out a row with a left icon-font glyph, a title, a subtitle, a badge and an action view,
 * inflated from common_item_right_sub_title. Constructors with XML attributes set the title,
 * subtitle, their visibility, the action view's visibility and typeface, the title color and the
 * background. The subtitle read from XML is also kept in showText, which reset writes back into
 * the subtitle after code has changed it; setShowText replaces that saved value. The other setters
 * route to the individual views.
 */
package com.telderix.bolt.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telderix.bolt.R;
import com.telderix.bolt.util.IconFont;

/**
 * 显示标题及说明文字组件
 */
public class CommonItemRightSubTitle extends LinearLayout
{
	TextView tvTitleName;
	TextView tvSubTitleName;
	TextView badge;
	TextView ivAction;
	TextView ivLeft;
	/**
	 * Holds the subtitle from XML or from setShowText; stays null for rows built without
	 * attributes, so reset then sets the subtitle to null.
	 */
	private String showText;

	public CommonItemRightSubTitle(Context context)
	{
		super(context);
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.common_item_right_sub_title, this);
		initViews();
	}

	public CommonItemRightSubTitle(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.common_item_right_sub_title, this);
		initViews();
		init(attrs);
	}

	public CommonItemRightSubTitle(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.common_item_right_sub_title, this);
		initViews();
		init(attrs);
	}

	private void init(AttributeSet attrs)
	{
		// Values are read by raw index, so these indices depend on the order of the
		// CommonItemRightSubTitle styleable array; title and subtitle default to visible.
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CommonItemRightSubTitle);
		String title = typedArray.getString(6);
		boolean titleVisibility = typedArray.getBoolean(11, true);
		tvTitleName.setText(title);
		tvTitleName.setVisibility(titleVisibility ? VISIBLE : GONE);

		String subtitle = typedArray.getString(4);
		boolean subTitleVisibility = typedArray.getBoolean(10, true);
		tvSubTitleName.setText(subtitle);
		showText=subtitle;
		tvSubTitleName.setVisibility(subTitleVisibility ? VISIBLE : GONE);

		boolean actionVisibility = typedArray.getBoolean(0, true);
		// The action view gets the icon-font typeface here but no text, so its glyph comes from
		// the layout.
		Typeface typeface = IconFont.getTypeface(ivAction.getContext());
		ivAction.setTypeface(typeface);
		ivAction.setVisibility(actionVisibility ? VISIBLE : GONE);

		// Falls back to color_primary when the attribute is missing.
		int color = typedArray.getColor(5, getResources().getColor(R.color.color_primary));
		tvTitleName.setTextColor(color);
		Drawable drawable = typedArray.getDrawable(7);
		// With no drawable attribute this passes null and clears any background.
		setBackgroundDrawable(drawable);
		typedArray.recycle();
	}

	private void initViews()
	{
		tvTitleName = (TextView) findViewById(R.id.title);
		tvSubTitleName = (TextView) findViewById(R.id.sub_title);
		ivAction = (TextView) findViewById(R.id.action);
		ivLeft = (TextView) findViewById(R.id.imageLeft);
		badge = (TextView) findViewById(R.id.badge);
	}

	public void setBadge(int visibility)
	{
		badge.setVisibility(visibility);
	}

	public void setTitle(@StringRes int resId)
	{
		tvTitleName.setText(resId);
	}

	public void setTitle(String resText)
	{
		tvTitleName.setText(resText);
	}

	public void setSubTitle(@StringRes int resId)
	{
		tvSubTitleName.setText(resId);
	}

	/**
	 * Unlike the resource-id overload, this one also makes the subtitle visible.
	 */
	public void setSubTitle(String resText)
	{
		tvSubTitleName.setVisibility(VISIBLE);
		tvSubTitleName.setText(resText);
	}

	/**
	 * Targets the left glyph view, not the action view, and makes it visible.
	 */
	public void setIconFontText(String text)
	{
		Typeface typeface = IconFont.getTypeface(ivLeft.getContext());
		ivLeft.setTypeface(typeface);
		ivLeft.setText(IconFont.encode(text));
		ivLeft.setVisibility(VISIBLE);
	}

	public void setIconFontTextColor(@ColorInt int color)
	{
		ivLeft.setTextColor(color);
	}

	/**
	 * Takes a color resource id and resolves it, whereas setIconFontTextColor takes a color value.
	 */
	public void setSubTitleTextColor(@ColorRes int colorRes)
	{
		tvSubTitleName.setTextColor(getResources().getColor(colorRes));
	}

	public void setSubTitleVisibility(int subTitleVisibility)
	{
		tvSubTitleName.setVisibility(subTitleVisibility);
	}

	public void setTitleVisibility(int titleVisibility)
	{
		tvTitleName.setVisibility(titleVisibility);
	}

	public void setActionVisibility(int actionVisibility)
	{
		ivAction.setVisibility(actionVisibility);
	}

	public void setOnActionClickListener(OnClickListener listener)
	{
		ivAction.setOnClickListener(listener);
	}

	public void setOnActionLongClickListener(OnLongClickListener listener)
	{
		ivAction.setOnLongClickListener(listener);
	}

	/**
	 * Returns what is shown now, which can differ from showText.
	 */
	public String getContent()
	{
		return tvSubTitleName.getText().toString();
	}

	public TextView getTvSubTitleName() {
		return tvSubTitleName;
	}

	public void reset() {
		tvSubTitleName.setText(showText);
	}

	public String getShowText() {
		return showText;
	}

	public void setShowText(String showText) {
		this.showText = showText;
	}
}
