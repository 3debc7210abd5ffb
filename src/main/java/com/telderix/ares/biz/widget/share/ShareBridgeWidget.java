/*
 * Registers one JavaScript bridge method, biz.util.share, whose handler passes the raw request
 * string and the WebView's context to Share.show along with a click listener. The reply comes only
 * from that listener when the sms item is chosen. A default error is sent if setting up the share
 * throws synchronously.
 */
package com.telderix.ares.biz.widget.share;

import com.telderix.ares.biz.bean.CallBackResponseGenerator;
import com.telderix.ares.biz.bean.ErrorCode;
import com.telderix.ares.jsbridge.BridgeHandler;
import com.telderix.ares.jsbridge.BridgeWidget;
import com.telderix.ares.jsbridge.BridgeWidgetList;
import com.telderix.ares.jsbridge.CallBackFunction;
import com.tencent.smtt.sdk.WebView;

public class ShareBridgeWidget extends BridgeWidgetList {


    public static final String SHARE = "biz.util.share";

    @Override
    public String[] onSaveMethodNames() {
        return new String[]{SHARE};
    }

    @Override
    public BridgeWidget addWidget(final String methodName) {
        // Each call builds a new widget bound to the given name; the WebView captured in
        // getHandler supplies the context used to show the share UI.
        return new BridgeWidget() {
            @Override
            public String getHandlerName() {
                return methodName;
            }

            @Override
            public BridgeHandler getHandler(final WebView webView) {
                return new BridgeHandler() {
                    @Override
                    public void handler(String data, final CallBackFunction function) {
                        try {
                            Share.OnShareItemClickListener onShareItemClickListener = new Share.OnShareItemClickListener() {
                                @Override
                                public void onClick(final String type) {
                                    // Only the sms type produces a reply, a success carrying type
                                    // sms and empty content; any other type leaves the callback
                                    // unanswered from here.
                                    if ("sms".equals(type)) {
                                        function.onCallBack(CallBackResponseGenerator.getInstance().getSuccessClass(new ShareResponse("sms", "")));
                                    }
                                }
                            };
                            Share.show(webView.getContext(), data, onShareItemClickListener);
                        } catch (Exception e) {
                            // Only exceptions thrown while building the listener or inside
                            // Share.show itself reach here; anything that happens after Share.show
                            // returns is outside this try.
                            function.onCallBack(CallBackResponseGenerator.getInstance().getError(ErrorCode.DEFAULT_ERROR));
                        }
                    }
                };
            }
        };
    }


    /**
     * Reply body for a share selection; the listener fills type with the chosen item and content
     * with an empty string.
     */
    private static class ShareResponse {
        String type;
        String content;

        public ShareResponse(String type, String content) {
            this.type = type;
            this.content = content;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
