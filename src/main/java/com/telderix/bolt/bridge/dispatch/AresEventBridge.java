/*
 * Connects web-page script to the app's EventBus in both directions through two bridge method
 * names. A post call parses its JSON argument, converts it with ReactCommon into a Bundle and
 * publishes it on the default EventBus. A register call only stores its callback in
 * mReceiveFunction. receiveData later sends each Bundle it is given back through that stored
 * callback, so only the most recent registrant receives data, and nothing is delivered before the
 * first registration.
 */
package com.telderix.bolt.bridge.dispatch;

import android.os.Bundle;

import com.google.gson.JsonObject;
import com.telderix.ReactCommon;
import com.telderix.ares.biz.bean.CallBackResponseGenerator;
import com.telderix.ares.jsbridge.BridgeHandler;
import com.telderix.ares.jsbridge.BridgeWidget;
import com.telderix.ares.jsbridge.BridgeWidgetList;
import com.telderix.ares.jsbridge.CallBackFunction;
import com.telderix.ares.utils.GsonHelper;
import com.tencent.smtt.sdk.WebView;

import org.greenrobot.eventbus.EventBus;

public class AresEventBridge extends BridgeWidgetList {
    public final static String BUTTER_FLY_RECEIVE = "extra.butterflyRegister";
    public final static String BUTTER_FLY_SEND = "extra.butterflyPost";

    /**
     * Set by the register handler and read by receiveData. A new registration replaces the
     * previous one, and while this is null, incoming data is dropped.
     */
    private CallBackFunction mReceiveFunction;

    @Override
    public String[] onSaveMethodNames() {
        return new String[]{BUTTER_FLY_RECEIVE, BUTTER_FLY_SEND};
    }

    @Override
    public BridgeWidget addWidget(final String methodName) {
        return new BridgeWidget() {
            @Override
            public String getHandlerName() {
                return methodName;
            }

            @Override
            public BridgeHandler getHandler(WebView view) {
                return new BridgeHandler() {
                    @Override
                    public void handler(String data, CallBackFunction function) {
                        switch (methodName) {
                            case BUTTER_FLY_SEND:
                                try {
                                    // Malformed JSON lands in the catch below, so a bad post is
                                    // only logged, nothing is published, and the caller's callback
                                    // is not answered on this path.
                                    JsonObject jsonObject = GsonHelper.getInstance().fromJson(data, JsonObject.class);
                                    Bundle bundle = ReactCommon.json2Bundle(jsonObject);
                                    EventBus.getDefault().post(bundle);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case BUTTER_FLY_RECEIVE:
                                // The callback is kept rather than answered here, so receiveData
                                // can use it later.
                                mReceiveFunction = function;
                                break;
                        }
                    }
                };
            }
        };
    }



    public void receiveData(Bundle data) {
        if (mReceiveFunction != null) {
            try {
                // The flag is written into the passed Bundle itself before conversion, so it is
                // part of the payload sent to script and the caller's Bundle is changed.
                data.putBoolean("keepLife", true);
                mReceiveFunction.onCallBack(CallBackResponseGenerator.getInstance().getSuccessClass(ReactCommon.convertReadableToJsonObject(
                        ReactCommon.fromBundle(data)
                )));
            } catch (Exception e) {
                e.printStackTrace();
                // When conversion fails, the registrant still gets an answer: error code -1 with
                // the message "error".
                mReceiveFunction.onCallBack(CallBackResponseGenerator.getInstance().getError(-1, "error"));
            }
        }
    }

}
