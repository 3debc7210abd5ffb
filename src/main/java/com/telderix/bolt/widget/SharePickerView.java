/*
 * Shows a list dialog of the two share targets and passes the tapped row's index to the callback;
 * the dialog is kept so dismiss can close it.
 */
package com.telderix.bolt.widget;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 分享方式的选择框
 */
public class SharePickerView {
    private static final String[] ITEMS = {"微信好友", "朋友圈"};
    private AlertDialog mDialog;

    public interface ClickCallBack {
        void click(int position);
    }

    public void startShow(Context context, final ClickCallBack callBack) {
        // which is the row index, 0 for the first item and 1 for the second; Cancel has no
        // listener and just closes. Each call replaces mDialog, so dismiss reaches only the newest
        // dialog.
        mDialog = new AlertDialog.Builder(context)
                .setItems(ITEMS, (dialog, which) -> callBack.click(which))
                .setNegativeButton("取消", null)
                .show();
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
