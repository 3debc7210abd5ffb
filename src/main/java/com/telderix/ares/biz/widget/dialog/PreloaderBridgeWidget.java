/*
 * Bridges web-page calls that show and hide a single spinner progress dialog. One ProgressDialog
 * is created lazily and reused, and the instance flag sShowing records whether it is on screen.
 * Show is skipped while the flag is set, and hide is skipped while it is clear, so repeated show
 * or hide calls have no effect. Only a show payload that is missing or fails to parse gets a
 * reply.
 */
package com.telderix.ares.biz.widget.dialog;

import android.app.ProgressDialog;
import android.content.DialogInterface;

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
 * Preloader插件
 *    - SHOW_PRELOADER      device.notification.showPreloader
 *    - HIDE_PRELOADER     device.notification.hidePreloader
 */
public class PreloaderBridgeWidget extends BridgeWidgetList {

    public static final String SHOW_PRELOADER = "device.notification.showPreloader";
    public static final String HIDE_PRELOADER = "device.notification.hidePreloader";

    private ProgressDialog mProgressDialog;
    /**
     * An instance flag, unlike the static one in DialogBridgeWidget. Show sets it, and hide or a
     * cancel clears it.
     */
    private boolean sShowing = false;

    @Override
    public String[] onSaveMethodNames() {
        return new String[]{SHOW_PRELOADER, HIDE_PRELOADER};
    }

    @Override
    public BridgeWidget addWidget(final String methodName) {
        // Matching ignores case. Any other name, not only HIDE_PRELOADER, gets the hide widget
        // below.
        if (methodName.equalsIgnoreCase(SHOW_PRELOADER)) {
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
                                PreloaderBean preloaderBean = GsonHelper.getInstance().fromJson(data, PreloaderBean.class);
                                if (preloaderBean != null) {
                                    // A successful show sends no callback. The callback is used
                                    // only for errors.
                                    showDialog(webView, preloaderBean);
                                } else {
                                    callBack.onCallBack(CallBackResponseGenerator.getInstance().getError(ErrorCode.PARAM_ERROR));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                callBack.onCallBack(CallBackResponseGenerator.getInstance().getError(ErrorCode.PARAM_FORMAT_ERROR));
                            }
                        }
                    };
                }
            };
        } else {

            return new BridgeWidget() {
                @Override
                public BridgeHandler getHandler(WebView webView) {
                    return new BridgeHandler() {
                        @Override
                        public void handler(String data, CallBackFunction callBack) {
                            hodeDialog();
                        }
                    };
                }

                @Override
                public String getHandlerName() {
                    // Returns the constant rather than the given method name, so the handler is
                    // registered as hide whatever name was passed in.
                    return HIDE_PRELOADER;
                }
            };

        }
    }

    private void showDialog(WebView webView, PreloaderBean preloaderBean) {
        if (sShowing) return;
        // The dialog and its message are set only when the dialog is first created. A later show
        // reuses it, so its text is not applied.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(webView.getContext());
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setMessage(preloaderBean.getText());
            mProgressDialog.setCancelable(false);
        }
        sShowing = true;
        mProgressDialog.show();
        // The listener is reattached on every show and clears the flag if the dialog is cancelled.
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                sShowing = false;
            }
        });
    }

    private void hodeDialog() {
        // If show was never called, both guards stop here. A hide sent twice dismisses only once.
        if (!sShowing) return;
        if (mProgressDialog == null) return;

        mProgressDialog.dismiss();
        sShowing = false;
    }

    /**
     * Gson fills this from the show payload. Only text is read, and showIcon is not used.
     */
    class PreloaderBean extends BaseBridgeBean {
        private String text;
        private boolean showIcon;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public boolean isShowIcon() {
            return showIcon;
        }

        public void setShowIcon(boolean showIcon) {
            this.showIcon = showIcon;
        }
    }

}
