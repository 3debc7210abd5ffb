/*
 * Row holder for CommonAdapter. There is one instance per inflated row, stored as the row's tag so
 * that a recycled row gives back the same holder. It caches child views by id in a SparseArray, so
 * findViewById normally runs once per id per row. The set methods return this, so calls can be
 * chained.
 */
package com.telderix.bolt.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telderix.bolt.util.IconFont;

/**
 * CommonAdapter 的列表项：缓存项内的 view
 */
public class ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        // With attachToRoot false, parent only supplies layout params; the list view adds the row
        // itself.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // get reads this tag back when the row is recycled.
        mConvertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        // Assumes the recycled row was inflated by this class, so its tag is a ViewHolder; the
        // layoutId argument is not checked for a reused row.
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        // A lookup that returned null is cached as null, so findViewById runs again on the next
        // call for that id.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast to the caller's type; asking for the wrong view type fails at the
        // caller's assignment, not here.
        return (T) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setIconFontText(int viewId, String text) {
        TextView view = getView(viewId);
        // The icon typeface is set before the text, so the text is drawn with the icon font.
        view.setTypeface(IconFont.getTypeface(mConvertView.getContext()));
        view.setText(text);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    public ViewHolder setTextBackGround(int viewId, int drawableId) {
        // Takes a drawable resource id, not a color, and works on any view type.
        getView(viewId).setBackgroundResource(drawableId);
        return this;
    }

    public ViewHolder setViewVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public ViewHolder setViewBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }
}
