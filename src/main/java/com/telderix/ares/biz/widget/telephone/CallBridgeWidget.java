/*
 * Exposes biz.telephone.call to JavaScript: the handler parses the request into a bean holding a
 * phone number, asks the user to confirm in an alert dialog, and on confirmation opens the dialer
 * with that number. The success reply is sent as soon as the dialog is shown, so it does not
 * report whether the user confirmed or whether a dialer existed.
 */
package com.telderix.ares.biz.widget.telephone;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.telderix.ares.biz.bean.BaseBridgeBean;
import com.telderix.ares.biz.bean.CallBackResponseGenerator;
import com.telderix.ares.biz.bean.ErrorCode;
import com.telderix.ares.jsbridge.BridgeHandler;
import com.telderix.ares.jsbridge.BridgeWidget;
import com.telderix.ares.jsbridge.BridgeWidgetList;
import com.telderix.ares.jsbridge.CallBackFunction;
import com.telderix.ares.utils.GsonHelper;
import com.tencent.smtt.sdk.WebView;

public class CallBridgeWidget extends BridgeWidgetList {

    public static final String CALL = "biz.telephone.call";

    @Override
    public String[] onSaveMethodNames() {
        return new String[]{CALL};
    }

    @Override
    public BridgeWidget addWidget(String methodName) {

        return new BridgeWidget() {
            @Override
            public String getHandlerName() {
                return methodName;
            }

            @Override
            public BridgeHandler getHandler(final WebView webView) {
                return new BridgeHandler() {
                    @Override
                    public void handler(String s, CallBackFunction callBackFunction) {
                        try {
                            // A null parse result answers PARAM_ERROR, while any exception,
                            // whether from parsing or from call, answers PARAM_FORMAT_ERROR
                            // instead.
                            CallBrideBean callBrideBean = GsonHelper.getInstance().fromJson(s, CallBrideBean.class);
                            if (callBrideBean != null) {
                                call(webView, callBrideBean.getPhone());
                                callBackFunction.onCallBack(CallBackResponseGenerator.getInstance().getSuccessEmpty());
                            } else {
                                callBackFunction.onCallBack(CallBackResponseGenerator.getInstance().getError(ErrorCode.PARAM_ERROR));
                            }
                        } catch (Exception e) {
                            callBackFunction.onCallBack(CallBackResponseGenerator.getInstance().getError(ErrorCode.PARAM_FORMAT_ERROR));
                        }
                    }
                };
            }
        };
    }

    /**
     * Requires the WebView's context to be an Activity, since the cast below and the dialog both
     * depend on it; the dialog shows the number in its message and nothing further happens until a
     * button is pressed.
     */
    private void call(final WebView webView, final String phone) {
        final Activity activity = (Activity) webView.getContext();

        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("确定拨打电话：" + phone + " 吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // still places the call there, so no call permission is involved.
                        Intent call = new Intent(Intent.ACTION_DIAL);
                        call.setData(Uri.parse("tel:" + phone));
                        // 检查一下是否有打电话的包
                        if (call.resolveActivity(activity.getPackageManager()) != null) {
                            // Reached only when some activity resolves the tel: intent; otherwise
                            // the confirm click silently does nothing, and the JavaScript side has
                            // already been told success.
                            activity.startActivity(call);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Request shape for this method: only phone is read, and it is concatenated into the tel: URI
     * and the dialog message as is, so a null phone shows as the text null.
     */
    class CallBrideBean extends BaseBridgeBean {
        private String phone;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
