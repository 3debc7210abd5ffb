/*
 * Exposes the JS method biz.util.scan as a bridge widget. Each call hands the hosting AresActivity
 * a ScanCodeListener tied to that call's callback, then starts the zxing scanner with
 * ScanQrCodeActivity as the capture screen. The activity later passes the decoded text to the
 * listener, which returns it to JS as a success.
 */
package com.telderix.ares.biz.widget.scan;

import com.google.zxing.integration.android.IntentIntegrator;
import com.telderix.ares.AresActivity;
import com.telderix.ares.biz.bean.CallBackResponseGenerator;
import com.telderix.ares.biz.bean.ErrorCode;
import com.telderix.ares.jsbridge.BridgeHandler;
import com.telderix.ares.jsbridge.BridgeWidget;
import com.telderix.ares.jsbridge.BridgeWidgetList;
import com.telderix.ares.jsbridge.CallBackFunction;
import com.tencent.smtt.sdk.WebView;

/**
 * 类功能描述：js 调起扫码（biz.util.scan），扫到的内容回给 js
 */
public class ScanBridgeWidget extends BridgeWidgetList {

    /**
     * The single method name this widget list declares.
     */
    private final String SCAN = "biz.util.scan";

    @Override
    public String[] onSaveMethodNames() {
        return new String[]{SCAN};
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
                    public void handler(String data, final CallBackFunction function) {
                        // The scan needs an AresActivity both to hold the listener and to start
                        // the scanner from. Any other context answers at once with DEFAULT_ERROR
                        // (-1) and starts no scan.
                        if (!(webView.getContext() instanceof AresActivity)) {
                            function.onCallBack(CallBackResponseGenerator.getInstance().getError(ErrorCode.DEFAULT_ERROR));
                            return;
                        }
                        AresActivity activity = (AresActivity) webView.getContext();
                        // The listener captures this call's CallBackFunction, so the code is
                        // delivered as a success to the JS call that started the scan. It is set
                        // before initiateScan starts the scan.
                        activity.setScanCodeListener(new ScanCodeListener() {
                            @Override
                            public void scan(String code) {
                                function.onCallBack(CallBackResponseGenerator.getInstance().getSuccess(code));
                            }
                        });
                        IntentIntegrator integrator = new IntentIntegrator(activity);
                        // Uses the custom capture activity, accepts every barcode format and
                        // leaves orientation unlocked so the scanner can rotate with the device.
                        integrator.setCaptureActivity(ScanQrCodeActivity.class);
                        integrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
                        integrator.setOrientationLocked(false);
                        integrator.initiateScan();
                    }
                };
            }
        };
    }
}
