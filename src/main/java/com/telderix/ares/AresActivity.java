/*
 * A base activity that swaps the support action bar's content for an inflated toolbar view with a
 * title, a back button, a close button and a right-hand menu button, and routes their taps.
 * onCreate builds the toolbar, so the title, visibility and menu setters need onCreate to have run
 * first. Callers set it up with setActionBar, setMenu and the three listener setters. Back presses
 * go to a registered OnBackListener, or else to the onBackMonitor hook. The right button either
 * reports the single menu item's id or opens a popup list of items, and scanner results from
 * onActivityResult are passed on as text to the scan listener.
 */
package com.telderix.ares;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.joanzapata.iconify.IconDrawable;
import com.telderix.ares.biz.bean.MenuItem;
import com.telderix.ares.biz.bean.MenuItemList;
import com.telderix.ares.biz.widget.navigation.MenuItemSelectListener;
import com.telderix.ares.biz.widget.navigation.NavigationBridgeWidget;
import com.telderix.ares.biz.widget.navigation.OnBackListener;
import com.telderix.ares.biz.widget.scan.ScanCodeListener;
import com.telderix.ares.utils.IconFont;
import com.telderix.ares.utils.L;

import java.util.List;

public class AresActivity extends AppCompatActivity {

    IconDrawable iconDrawable;

    private ActionBar mActionBar;
    private View mToolBar;

    protected TextView mToolBar_title;
    private TextView mToolBar_left;
    protected TextView mToolBar_close;
    private TextView mToolBar_right;

    /**
     * Listeners are public but normally set through the setters below; each one stays null until
     * set, and every call site checks for null first.
     */
    public MenuItemSelectListener mItemSelectListener;
    public OnBackListener mOnBackListener;
    public ScanCodeListener mScanCodeListener;

    private ListView moreList;
    private PopupWindow window;
    private View popupView;
    /**
     * Holds the items from the last setMenu call; popup list positions index straight into this
     * list, because formatMenuItem keeps the same order.
     */
    public List<MenuItem> itemList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCustomView(this);
    }

    /**
     * The toolbar back button also lands here. A listener whose isAlways() is false is used once
     * and then cleared, so the next back press falls through to onBackMonitor.
     */
    @Override
    public void onBackPressed() {
        if (mOnBackListener != null) {
            mOnBackListener.OnBackPressed();
            if (!mOnBackListener.isAlways()) {
                mOnBackListener = null;
            }
        } else {
            onBackMonitor();
        }
    }

    /**
     * Empty by default and super.onBackPressed is never called, so back does not finish the
     * activity unless a subclass does it here.
     */
    protected void onBackMonitor() {
    }


    private void setCustomView(final Context mContext) {

        mActionBar = getSupportActionBar();

        // Inflated with no parent; the layout params that fill the bar are passed along with it in
        // setCustomView below.
        mToolBar = LayoutInflater.from(mContext).inflate(R.layout.toolbar, null);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        mActionBar.setDisplayShowHomeEnabled(false);//去掉返回按钮
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setCustomView(mToolBar, layoutParams);

        // The support action bar hosts the custom view directly inside a Toolbar, so its parent is
        // cast and its content insets are set to zero, letting the custom view span the full
        // width.
        final Toolbar toolbar = (Toolbar) mToolBar.getParent();
        toolbar.setContentInsetsAbsolute(0, 0);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mActionBar.setElevation(0);
        }

        mToolBar_title = mToolBar.findViewById(R.id.toolbar_title);
        mToolBar_title.setSelected(true);
        mToolBar_left = mToolBar.findViewById(R.id.toolbar_left);
        mToolBar_close = mToolBar.findViewById(R.id.toolbar_close);
        mToolBar_right = mToolBar.findViewById(R.id.toolbar_right);
        IconFont.encodeView("e747", mToolBar_left);
        IconFont.encodeView("e776", mToolBar_close);

        // A separate listener instance goes to each button; onClickMonitor tells them apart by
        // view id.
        mToolBar_left.setOnClickListener(new onClickMonitor());
        mToolBar_close.setOnClickListener(new onClickMonitor());
        mToolBar_right.setOnClickListener(new onClickMonitor());
    }

    public void setTitle(String str) {
        ((TextView) mToolBar.findViewById(R.id.toolbar_title)).setText(str);
    }

    @Override
    public void setTitle(CharSequence str) {
        ((TextView) mToolBar.findViewById(R.id.toolbar_title)).setText(str);
    }

    @Override
    public void setTitleColor(int color) {
        super.setTitleColor(color);
        ((TextView) mToolBar.findViewById(R.id.toolbar_title)).setTextColor(color);
    }

    /**
     * A null bean changes nothing. Each colour string goes through Color.parseColor, which throws
     * IllegalArgumentException for a format it does not recognise.
     */
    public void setActionBar(NavigationBridgeWidget.NavigationBridgeBean bean) {

        if (bean == null) {
            return;
        }

        if (bean.isShow()) {
            mActionBar.show();
            mActionBar.setDisplayHomeAsUpEnabled(false);
            if (bean.isBack()) {
                mToolBar_left.setVisibility(View.VISIBLE);
            } else {
                mToolBar_left.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(bean.getBackColor())) {
                int color = Color.parseColor(bean.getBackColor());
                mToolBar_left.setTextColor(color);
            }

            // The close button is only ever hidden here, never shown again; setClose is the way to
            // bring it back.
            if (!bean.isClose()) {
                mToolBar_close.setVisibility(View.GONE);
            }
            // The back colour is reused for the close button, so both icons always share one
            // colour.
            if (!TextUtils.isEmpty(bean.getBackColor())) {
                int color = Color.parseColor(bean.getBackColor());
                mToolBar_close.setTextColor(color);
            }

            // Paints the LinearLayout inside the inflated view rather than the ActionBar itself.
            if (!TextUtils.isEmpty(bean.getBackgroundColor())) {
                int color = Color.parseColor(bean.getBackgroundColor());
                LinearLayout toolbar = mToolBar.findViewById(R.id.toolbar);
                toolbar.setBackgroundColor(color);
            }

        } else {
            mActionBar.hide();
        }

    }

    public void setClose(boolean visible) {
        mToolBar_close.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * menuItemList must not be null. A null or empty list blanks and disables the right button, so
     * later taps do nothing.
     */
    public void setMenu(MenuItemList menuItemList) {
        itemList = menuItemList.getItems();

        if (itemList == null || itemList.isEmpty()) {
            mToolBar_right.setText("");
            mToolBar_right.setEnabled(false);
            return;
        } else {
            mToolBar_right.setEnabled(true);
        }

        // One item shows its icon when it has an icon id, otherwise its text; two or more show a
        // single overflow glyph that opens the popup.
        if (itemList.size() == 1) {
            if (!TextUtils.isEmpty(itemList.get(0).getIconId())){
                IconFont.encodeView(itemList.get(0).getIconId(), mToolBar_right);
            }else {
                mToolBar_right.setText(itemList.get(0).getText());
            }
        } else if (itemList.size() > 1) {
            IconFont.encodeView("e905", mToolBar_right);
        }

        // Only the first item's colour is used, and getColor() must not return null. Example: two
        // items whose first colour is "#FF0000" give a red overflow glyph.
        if (!itemList.get(0).getColor().isEmpty()) {
            mToolBar_right.setTextColor(Color.parseColor(itemList.get(0).getColor()));
        }
    }

    public void setOnBackListener(OnBackListener listener) {
        this.mOnBackListener = listener;
    }

    public void setItemSelectListener(MenuItemSelectListener listener) {
        mItemSelectListener = listener;
    }

    public void setScanCodeListener(ScanCodeListener listener) {
        mScanCodeListener = listener;
    }

    /**
     * Non-OK results are ignored. parseActivityResult returns null for request codes that are not
     * the scanner's, so unrelated results never reach the listener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        L.d("resultCode =" + resultCode);
        if (resultCode == Activity.RESULT_OK) {
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (result != null && !TextUtils.isEmpty(result.getContents())) {
                Log.v("MainActivity", "result content = " + result.getContents());
                if (mScanCodeListener != null) {
                    mScanCodeListener.scan(result.getContents());
                }
            }
        }
    }

    /**
     * Dispatches the toolbar buttons by id: left goes through onBackPressed, close finishes the
     * activity, and right either fires selectItem or opens the popup.
     */
    private class onClickMonitor implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            int id = v.getId();
            if (id == R.id.toolbar_left) {
                onBackPressed();
            } else if (id == R.id.toolbar_close) {
                finish();
            } else if (id == R.id.toolbar_right) {
                if (itemList != null) {
                    if (itemList.size() == 1) {
                        if (mItemSelectListener != null) {
                            // Item ids are stored as strings and parsed here, so a non-numeric id
                            // throws NumberFormatException.
                            mItemSelectListener.selectItem(Integer.parseInt(itemList.get(0).getId()));
                        }
                    } else if (itemList.size() > 1) {

                        String[] items = formatMenuItem();

                        // The view, list and window are rebuilt on every tap and overwrite the
                        // fields, so onItemClickMonitor always dismisses the most recent window.
                        popupView = getLayoutInflater().inflate(R.layout.popupwindow, null);
                        // 绑定listview
                        moreList = popupView.findViewById(R.id.more);
                        moreList.setAdapter(new ArrayAdapter<String>(
                                AresActivity.this,
                                android.R.layout.simple_list_item_1, items));

                        moreList.setOnItemClickListener(new onItemClickMonitor());

                        // 构造popupwindow
                        window = new PopupWindow(popupView, 400, ViewGroup.LayoutParams.WRAP_CONTENT);

                        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F8F8")));
                        // With a background drawable set, being focusable and outside-touchable
                        // lets a tap outside the popup, or the back key, close it.
                        window.setFocusable(true);
                        window.setOutsideTouchable(true);
                        window.update();
                        window.showAsDropDown(mToolBar_right, 0, 0);
                    }
                }
            }
        }

    }

    private class onItemClickMonitor implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The popup is dismissed only when a listener is registered; with none, tapping an
            // item leaves it open.
            if (mItemSelectListener != null) {
                mItemSelectListener.selectItem(Integer.parseInt(itemList.get(position).getId()));
                window.dismiss();
            }
        }
    }

    /**
     * Returns null for a null or empty list, but its only caller runs when there are two or more
     * items, so there it always gets an array of texts.
     */
    private String[] formatMenuItem() {
        String[] items = null;
        if (itemList != null && !itemList.isEmpty()) {
            items = new String[itemList.size()];
            for (int i = 0; i < itemList.size(); i++) {
                items[i] = itemList.get(i).getText();
            }
        }
        return items;
    }
}
