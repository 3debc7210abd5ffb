/*
 * Registers one JavaScript bridge method, biz.util.previewImage, which parses a JSON list of image
 * URLs and an optional current URL and opens PreviewActivity to show them. addWidget builds a
 * widget whose handler captures the WebView and routes by method name to previewImage. Errors go
 * back through the callback with a parameter error code, and a successful launch sends no callback
 * here.
 */
package com.telderix.ares.biz.widget.image;

import android.content.Intent;

import com.telderix.ares.biz.bean.BaseBridgeBean;
import com.telderix.ares.biz.bean.CallBackResponseGenerator;
import com.telderix.ares.biz.bean.ErrorCode;
import com.telderix.ares.jsbridge.BridgeHandler;
import com.telderix.ares.jsbridge.BridgeWidget;
import com.telderix.ares.jsbridge.BridgeWidgetList;
import com.telderix.ares.jsbridge.CallBackFunction;
import com.telderix.ares.utils.GsonHelper;
import com.telderix.ares.utils.L;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImageBridgeWidget extends BridgeWidgetList {
    public static final String PREVIEW_IMAGE = "biz.util.previewImage";

    @Override
    public String[] onSaveMethodNames() {
        return new String[]{PREVIEW_IMAGE};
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
                    public void handler(String data, CallBackFunction function) {
                        // Names other than PREVIEW_IMAGE match no case and leave function
                        // uncalled.
                        switch (methodName) {
                            case PREVIEW_IMAGE:
                                previewImage(webView, data, function);
                                break;
                        }
                    }
                };
            }
        };
    }

    private void previewImage(WebView webView, String params, CallBackFunction function) {
        L.d("preview = " + params);

        try {
            // Malformed JSON throws into the catch, which reports PARAM_FORMAT_ERROR; a parse that
            // yields null reports PARAM_ERROR instead.
            PreviewImagesBean images = GsonHelper.getInstance().fromJson(params, PreviewImagesBean.class);
            if (null != images) {

                Intent intent = new Intent(webView.getContext(), PreviewActivity.class);
                if (null != images.getUrls()) {
                    intent.putExtra(PreviewActivity.INTENT_IMAGES, images.getUrls());
                    List<String> imageList = Arrays.asList(images.getUrls());
                    ArrayList<String> arrayList = new ArrayList<String>();
                    arrayList.addAll(imageList);
                    intent.putStringArrayListExtra(PreviewActivity.INTENT_IMAGES, arrayList);
                }
                if (null != images.getCurrent()) {
                    intent.putExtra(PreviewActivity.CURRENT_IMAGE, images.getCurrent());
                }
                // INTENT_IMAGES is written three times and each putExtra replaces the previous
                // value, so the activity receives the String[] from this last line, which is null
                // when urls was absent; PreviewActivity then falls back to the current URL alone.
                intent.putExtra(PreviewActivity.INTENT_IMAGES, images.getUrls());
                // A failure to start the activity is also caught below and reported as
                // PARAM_FORMAT_ERROR.
                webView.getContext().startActivity(intent);
            } else {
                function.onCallBack(CallBackResponseGenerator.getInstance().getError(ErrorCode.PARAM_ERROR));
            }

        } catch (Exception e) {
            e.printStackTrace();
            function.onCallBack(CallBackResponseGenerator.getInstance().getError(ErrorCode.PARAM_FORMAT_ERROR));
        }

    }

    /**
     * Gson target for the call's JSON: urls is the full gallery and current is the URL to open
     * first.
     */
    class PreviewImagesBean extends BaseBridgeBean {
        private String[] urls;
        private String current;

        public String[] getUrls() {
            return urls;
        }

        public void setUrls(String[] urls) {
            this.urls = urls;
        }

        public String getCurrent() {
            return current;
        }

        public void setCurrent(String current) {
            this.current = current;
        }
    }
}
