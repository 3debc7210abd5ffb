/*
 * Registers two bridge methods: biz.util.openLink, which parses a URL from JSON and opens it in a
 * new web activity, and biz.util.open, whose handler does nothing. addWidget picks a widget by
 * method name, and each handler captures the WebView it is built for. startNewUrl chooses the
 * activity class, using Ares.WebviewClass when set and otherwise the class of the WebView's own
 * context, and passes the URL as the intent_url extra.
 */
package com.telderix.ares.biz.widget.jump;

import android.content.Context;
import android.content.Intent;

import com.telderix.ares.Ares;
import com.telderix.ares.biz.bean.CallBackResponseGenerator;
import com.telderix.ares.biz.bean.ErrorCode;
import com.telderix.ares.jsbridge.BridgeHandler;
import com.telderix.ares.jsbridge.BridgeWidget;
import com.telderix.ares.jsbridge.BridgeWidgetList;
import com.telderix.ares.jsbridge.CallBackFunction;
import com.telderix.ares.utils.GsonHelper;
import com.tencent.smtt.sdk.WebView;

public class JumpBridgeWidget extends BridgeWidgetList {
    public static final String OPEN = "biz.util.open";
    public static final String OPEN_LINK = "biz.util.openLink";


    @Override
    public String[] onSaveMethodNames() {
        return new String[]{OPEN, OPEN_LINK};
    }

    @Override
    public BridgeWidget addWidget(final String methodName) {
        switch (methodName) {
            case OPEN:
                return new BridgeWidget() {
                    @Override
                    public String getHandlerName() {
                        return methodName;
                    }

                    @Override
                    public BridgeHandler getHandler(WebView webView) {
                        // The OPEN handler ignores data and never calls function, so the page gets
                        // no reply.
                        return new BridgeHandler() {
                            @Override
                            public void handler(String data, CallBackFunction function) {
                            }
                        };
                    }
                };
            case OPEN_LINK:
                return new BridgeWidget() {
                    @Override
                    public String getHandlerName() {
                        return methodName;
                    }

                    @Override
                    public BridgeHandler getHandler(final WebView webView) {
                        return new BridgeHandler() {
                            @Override
                            public void handler(String data, CallBackFunction function) {
                                try {
                                    // A parse exception gives PARAM_FORMAT_ERROR and a null bean
                                    // gives PARAM_ERROR; a parsed bean is used even if its URL is
                                    // null, which then reaches the intent extra as null.
                                    LinkBrigetBean bean = GsonHelper.getInstance().fromJson(data, LinkBrigetBean.class);
                                    if (null != bean) {
                                        // No success callback follows the launch; an exception
                                        // from startActivity is caught below as
                                        // PARAM_FORMAT_ERROR.
                                        startNewUrl(webView, bean.getUrl());
                                    } else {
                                        function.onCallBack(CallBackResponseGenerator.getInstance().getError(ErrorCode.PARAM_ERROR));
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    function.onCallBack(CallBackResponseGenerator.getInstance().getError(ErrorCode.PARAM_FORMAT_ERROR));
                                }
                            }
                        };
                    }
                };
            default:
                // Any other method name gets a handler that, like OPEN, does nothing.
                return new BridgeWidget() {
                    @Override
                    public String getHandlerName() {
                        return methodName;
                    }

                    @Override
                    public BridgeHandler getHandler(WebView webView) {
                        return new BridgeHandler() {
                            @Override
                            public void handler(String data, CallBackFunction function) {
                            }
                        };
                    }
                };
        }
    }


    public void startNewUrl(WebView webView, String url) {
        Context context = webView.getContext();
        Intent intent = null;

        // Without a configured class, the new intent targets the same class as the WebView's
        // context, so the URL opens in another instance of that screen.
        if (Ares.WebviewClass != null) {
            intent = new Intent(context, Ares.WebviewClass);
        } else {
            intent = new Intent(context, webView.getContext().getClass());
        }

        intent.putExtra("intent_url", url);
        context.startActivity(intent);
    }
}
