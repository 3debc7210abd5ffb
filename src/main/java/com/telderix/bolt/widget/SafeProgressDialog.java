/*
 * Progress dialog that skips show and dismiss when its context is an Activity that is finishing;
 * with any other kind of context both calls go through.
 */
package com.telderix.bolt.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 所在界面已结束时不再显示或关闭的加载框，免得窗口已失效而崩溃
 */
public class SafeProgressDialog extends ProgressDialog {
    private final Context mContext;

    public SafeProgressDialog(Context context) {
        super(context);
        mContext = context;
    }

    private boolean hostAlive() {
        return !(mContext instanceof Activity) || !((Activity) mContext).isFinishing();
    }

    @Override
    public void show() {
        if (hostAlive()) {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        // Dismiss also requires the dialog to be showing, so repeated calls do nothing.
        if (hostAlive() && isShowing()) {
            super.dismiss();
        }
    }
}
