/*
 * Exposes a React Native module named NLPayment that starts a payment through the NLPay library
 * and reports the outcome to JavaScript as an NlCode device event. JavaScript should call create
 * before pay so the activity-result listener is registered. pay decodes the JSON order into
 * BalanceRechargeBill, builds a ConsumeRequest and hands it to consume with the current activity.
 * The listener turns a returned NLResult into an event map, and destroy unregisters it.
 */
package com.telderix.mpos;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;
import com.newland.jsums.paylib.NLPay;
import com.newland.jsums.paylib.model.ConsumeRequest;
import com.newland.jsums.paylib.model.NLResult;
import com.newland.jsums.paylib.model.OrderInfo;

class NLPaymentModule extends ReactContextBaseJavaModule {

    /**
     * Success, other result codes and pay errors all emit under this one name, so JavaScript tells
     * them apart by whether the map has keys.
     */
    private static final String _NL_RESULT_CODE = "NlCode";

    NLPaymentModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Only registered by create; before that, or after destroy, payment results produce no event.
     */
    private final ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {

        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

            // requestCode and resultCode are not checked, so any activity result with an NLResult
            // under the result extra emits an event; results lacking one emit nothing.
            if (data == null) {
                return;
            }

            NLResult result = data.getParcelableExtra("result");
            if (result == null) {
                return;
            }

            WritableMap params = Arguments.createMap();

            // 6000: payment succeeded; otherwise an empty map is emitted
            if (result.getData() != null && result.getResultCode() == 6000) {
                // A 6000 result's data is taken to be an OrderInfo; values the library leaves null
                // are stored as null entries.
                OrderInfo orderInfo = (OrderInfo) result.getData();

                params.putString("orderNo", orderInfo.getOrderNo());
                params.putString("amount", orderInfo.getAmount());
                params.putString("extOrderNo", orderInfo.getExtOrderNo());
                params.putString("currency", orderInfo.getCurrency());
                params.putString("flowNo", orderInfo.getFlowNo());
                params.putString("issBankCode", orderInfo.getIssBankCode());
                params.putString("mrchName", orderInfo.getMrchName());
                params.putString("mrchNo", orderInfo.getMrchNo());
                params.putString("mrchOrderNo", orderInfo.getMrchOrderNo());
                params.putString("orderStatus", orderInfo.getOrderStatus());
                params.putString("orderTime", orderInfo.getOrderTime());
                params.putString("mrchOrderNo", orderInfo.getMrchOrderNo());
                getReactApplicationContext()
                        .getJSModule(DeviceEventManagerModule
                                .RCTDeviceEventEmitter.class)
                        .emit(_NL_RESULT_CODE, params);

            } else {
                getReactApplicationContext()
                        .getJSModule(DeviceEventManagerModule
                                .RCTDeviceEventEmitter.class)
                        .emit(_NL_RESULT_CODE, params);
            }
        }
    };

    @ReactMethod
    public void create() {
        getReactApplicationContext().addActivityEventListener(mActivityEventListener);
    }

    @ReactMethod
    public void destroy() {
        getReactApplicationContext().removeActivityEventListener(mActivityEventListener);
    }

    @ReactMethod
    public void pay(String data) {

        Gson gson = new Gson();
        // A null string decodes to null, and the getter calls then throw inside the try, so
        // nothing starts and an empty map is emitted instead.
        BalanceRechargeBill transaction = gson.fromJson(data, BalanceRechargeBill.class);
        try {
            NLPay nlPay = NLPay.getInstance();
            ConsumeRequest request = new ConsumeRequest();

            request.setAppAccessKeyId(transaction.getAppAccessKeyId());
            request.setMrchNo(transaction.getMrchNo());
            request.setCurrency(transaction.getCurrency());
            // The amount string from the JSON goes through unchanged.
            request.setAmount(transaction.getAmount());
            request.setExtOrderNo(transaction.getExtOrderNo());
            request.setExt01(transaction.getExt01());
            request.setExt02(transaction.getExt02());
            request.setExt03(transaction.getExt03());
            // signData becomes the request's signature, so the JSON must carry it under the key
            // signData.
            request.setSignature(transaction.getSignData());

            Log.i(getName(), "----------request:"+gson.toJson(request));
            Activity activity = getCurrentActivity();
            // With no current activity nothing starts and no event is emitted, so JavaScript gets
            // no reply at all.
            if (activity != null) {
                nlPay.consume(activity, request);
            }
        } catch (Exception e) {
            // A failure while building or starting the request emits one empty map, the same shape
            // as a non-6000 result.
            getReactApplicationContext()
                    .getJSModule(DeviceEventManagerModule
                            .RCTDeviceEventEmitter.class)
                    .emit(_NL_RESULT_CODE, Arguments.createMap());
            // String.valueOf turns a null message into the text null, so the log call always gets
            // a string.
            Log.e(getName(), String.valueOf(e.getLocalizedMessage()));
        }
    }

    @Override
    public String getName() {
        // JavaScript looks the module up by this name, and it is also the log tag in pay, so
        // renaming it breaks the JavaScript calls.
        return "NLPayment";
    }
}
