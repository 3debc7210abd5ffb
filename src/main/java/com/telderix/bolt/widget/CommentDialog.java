/*
 * Shows a two-button rating prompt as a DialogFragment and reports the outcome through CallBack
 * once the dialog goes away. One button opens an app store and tells VisitorController to stop
 * asking; the other resets VisitorController and closes. Either button records the choice in
 * isSuccess and then dismisses, and onDismiss turns that flag into a single onSuccess or onFail
 * call. Callers get the fragment from getDialog, attach a CallBack with setCallBack, and then show
 * it.
 */
package com.telderix.bolt.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.telderix.bolt.R;
import com.telderix.bolt.base.Constant;
import com.telderix.bolt.base.CustomApplication;
import com.telderix.bolt.util.AppUtils;
import com.telderix.bolt.viewController.Visitor.VisitorController;

public class CommentDialog {

    /**
     * Created on the first getDialog call and then reused, so every later call returns the same
     * fragment and its callback state.
     */
    private CmDialog dialog = null;

    public CmDialog getDialog() {
        if (dialog == null) {
            dialog = new CmDialog();
        }
        return dialog;
    }

    public interface CallBack {
        void onSuccess();

        void onFail();
    }

    public static class CmDialog extends DialogFragment implements View.OnClickListener {

        private CallBack callBack;
        private View view;
        /**
         * Set by the button handlers before dismiss; stays false when the dialog is closed any
         * other way, such as a back press, so that path reports onFail.
         */
        private boolean isSuccess = false;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
            // 项目 14 使用云小店专用布局
            if (CustomApplication.getInstance().getProjectId() == 14) {
                view = inflater.inflate(R.layout.dialog_comment_yunxiaodian, container, false);
            } else {
                view = inflater.inflate(R.layout.dialog_comment, container, false);
            }

            TextView up = (TextView) view.findViewById(R.id.dialog_comment_go_coment);
            TextView exit = (TextView) view.findViewById(R.id.dialog_comment_exit);
            up.setOnClickListener(this);
            exit.setOnClickListener(this);

            // DialogFragment sets the dialog's content only after onCreateView returns, and
            // requestFeature must run before content is set, so the window is styled here; the
            // transparent background leaves only the inflated layout drawn.
            Window dialogWindow = getDialog().getWindow();
            if (dialogWindow != null) {
                dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialogWindow.requestFeature(STYLE_NO_TITLE);
            }

            return view;
        }

        /**
         * Returns this so the call can be chained after getDialog before showing.
         */
        public CmDialog setCallBack(CallBack callBack) {
            this.callBack = callBack;
            return this;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.dialog_comment_exit:
                    isSuccess = false;
                    exit();
                    break;
                case R.id.dialog_comment_go_coment:
                    isSuccess = true;
                    goToComment();
                    break;
            }
        }

        /**
         * Clearing callBack after reporting means a repeated dismiss will not report twice; a new
         * callback must be set before the next showing.
         */
        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            if (callBack != null) {
                if (isSuccess) {
                    callBack.onSuccess();
                } else {
                    callBack.onFail();
                }
                callBack = null;
            }
        }

        private void goToComment() {
            Context context = getContext();

            // Asks AppUtils for installed market packages using Constant.marketList, then opens
            // the store through AppUtils.goToMarketStore.
            AppUtils.getInstalledAppMarketPackageName(context, Constant.marketList);
            AppUtils.goToMarketStore(context);
            // 判断评论之后拒绝再提醒我们，以后不提示。
            VisitorController.getInstance(getContext()).setNeverShowAgain(getContext());

            // dismiss runs last so that onDismiss already sees isSuccess as true.
            dismiss();
        }

        /**
         * Resets VisitorController's prompt state before closing; isSuccess is already false here,
         * so onDismiss reports onFail.
         */
        private void exit() {
            VisitorController.getInstance(getContext()).reset(getContext());
            dismiss();
            Log.d("exit", "不评论");
        }
    }
}
