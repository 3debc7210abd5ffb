/*
 * Bridges a web-page call that shows a long, centered Toast. The payload's text and an optional
 * icon ("error" or "success", ignoring case) come from the JSON. The handler parses a
 * ToastBrideBean and calls showToast. It then replies with an empty success, or with an error on a
 * missing or unparseable payload.
 */
package com.telderix.ares.biz.widget.dialog;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.telderix.ares.R;
import com.telderix.ares.biz.bean.BaseBridgeBean;
import com.telderix.ares.biz.bean.CallBackResponseGenerator;
import com.telderix.ares.biz.bean.ErrorCode;
import com.telderix.ares.jsbridge.BridgeHandler;
import com.telderix.ares.jsbridge.BridgeWidget;
import com.telderix.ares.jsbridge.BridgeWidgetList;
import com.telderix.ares.jsbridge.CallBackFunction;
import com.telderix.ares.utils.GsonHelper;
import com.tencent.smtt.sdk.WebView;

/**
 *  toast 插件
 *     device.notification.toast
 */
public class ToastBridgeWidget extends BridgeWidgetList {
    public static final String SHOW_TOAST = "device.notification.toast";
    @Override
    public String[] onSaveMethodNames() {
        return new String[]{
                SHOW_TOAST
        };
    }

    /**
     * An empty or null text returns without showing anything. The handler still replies with
     * success.
     */
    private void showToast(WebView webView, ToastBrideBean toastBrideBean) {
        if (TextUtils.isEmpty(toastBrideBean.getText())) return;
        Toast toast = Toast.makeText(webView.getContext(), toastBrideBean.getText(), Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        // For a recognised icon, a view from R.layout.load is inflated against the WebView without
        // being attached. Its imgTip image is set, and the view is inserted at index 0 of the
        // toast's default view, above the text. That default view is cast to LinearLayout. Any
        // other icon value adds nothing.
        if (toastBrideBean.getIcon() != null) {
            View view = LayoutInflater.from(webView.getContext()).inflate(R.layout.load, webView, false);
            LinearLayout toastView = (LinearLayout) toast.getView();
            ImageView imageView = (ImageView) view.findViewById(R.id.imgTip);
            if (toastBrideBean.getIcon().equalsIgnoreCase("error")) {
                imageView.setImageResource(R.drawable.error);
                toastView.addView(view, 0);
            } else if (toastBrideBean.getIcon().equalsIgnoreCase("success")) {
                imageView.setImageResource(R.drawable.success);
                toastView.addView(view, 0);
            }
        }
        toast.show();
    }

    @Override
    public BridgeWidget addWidget(final String methodName) {
        return new BridgeWidget() {
            @Override
            public String getHandlerName() {
                return methodName;
            }

            @Override
            public BridgeHandler getHandler(final WebView webView) {
                return new BridgeHandler() {

                    @Override
                    public void handler(String data, CallBackFunction callBack) {
                        try {
                            ToastBrideBean toastBrideBean = GsonHelper.getInstance().fromJson(data, ToastBrideBean.class);
                            if (toastBrideBean !=null) {
                                // Success is sent right after show is requested, without waiting
                                // for the toast to appear.
                                showToast(webView, toastBrideBean);
                                callBack.onCallBack(CallBackResponseGenerator.getInstance().getSuccessEmpty());
                            } else {
                                callBack.onCallBack(CallBackResponseGenerator.getInstance().getError(ErrorCode.PARAM_ERROR));
                            }
                        } catch (Exception e) {
                            // Unlike the other widgets, no stack trace is printed here before
                            // replying with PARAM_FORMAT_ERROR.
                            callBack.onCallBack(CallBackResponseGenerator.getInstance().getError(ErrorCode.PARAM_FORMAT_ERROR));
                        }
                    }
                };
            }
        };
    }

    /**
     * Gson fills all four fields. showToast reads only icon and text, and the toast length is
     * always LENGTH_LONG.
     */
    class ToastBrideBean extends BaseBridgeBean {
        private String icon;
        private String text;
        private int duration;
        private int delay;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public int getDelay() {
            return delay;
        }

        public void setDelay(int delay) {
            this.delay = delay;
        }
    }
}
