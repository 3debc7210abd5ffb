/*
 * Lets JavaScript start a payment through Alipay, WeChat Pay or the bank app reached through
 * BankABCCaller, and reports back through a JS callback. Each entry point needs a current activity
 * and returns without calling back when there is none. Otherwise it stores the callback in the
 * shared mCallBack field, so the latest call replaces any earlier one. Alipay passes every result
 * entry to JS, while WeChat and the bank app only report whether the request or app launch went
 * out.
 */
package com.telderix.bolt.rn.pay;

import android.app.Activity;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.example.caller.BankABCCaller;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.telderix.ares.utils.L;
import com.telderix.bolt.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Iterator;
import java.util.Map;

public class PayModule extends ReactContextBaseJavaModule {

    private ReactApplicationContext mReactApplicationContext;
    /**
     * Shared by all three methods and overwritten by each call, so only the most recent JS
     * callback receives a later result.
     */
    private Callback mCallBack;
    public PayModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactApplicationContext = reactContext;
    }

    @ReactMethod
    public void alipay(ReadableMap obj, Callback callback){
        Activity activity = getCurrentActivity();
        if(activity == null){
            return;
        }
        mCallBack = callback;
        // A null map, or one without payInfo, gets an error map as the first callback argument and
        // null as the second; success uses the opposite order.
        if(obj != null && obj.hasKey("payInfo")) {
            alipay(obj.getString("payInfo"), activity);
        }else{
            WritableMap writableMap = Arguments.createMap();
            writableMap.putString("error", "no payInfo");
            if(callback != null){
                callback.invoke(writableMap, null);
            }
        }
    }

    private void alipay(final String orderInfo, final Activity activity)
    {
        // Logs whether this runs on the main thread, since payV2 below holds the calling thread
        // until it returns the result map.
        L.d("是否主线程："+ (Looper.getMainLooper().getThread() == Thread.currentThread()));
        Map<String,String> result = new PayTask(activity).payV2(orderInfo, true);
        /**
         * 解析支付宝结果
         */
        WritableMap map = Arguments.createMap();
        // Every key and value is copied as a string; a null or empty result still calls back with
        // an empty map.
        if(result != null && !result.isEmpty()){
            Iterator<Map.Entry<String, String>> iterator = result.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> set = iterator.next();
                map.putString(set.getKey(), set.getValue());
            }
        }

        if(mCallBack != null){
            mCallBack.invoke(null, map);
        }

    }

    @Override
    public String getName() {
        return "pay";
    }

    /**
     * JS 传入的参数
     * {
     *     "appid": "",
     *     "partnerid": "",
     *     "prepayid": "",
     *     "noncestr": "",
     *     "timestamp": "",
     *     "package": "",
     *     "sign": ""
     * }
     * @param obj
     * @param callback
     */
    @ReactMethod
    public void wechatPay(ReadableMap obj, Callback callback){
        Activity activity = getCurrentActivity();
        if(activity == null){
            return;
        }
        mCallBack = callback;
        // Set to false when JS gives no usable appid; it is passed as createWXAPI's third
        // argument, so that argument is true only for a caller-supplied appid.
        boolean isFromBackend = true;
        String appId = obj.hasKey("appid") ? obj.getString("appid") : null;

        // A missing key and an empty string both fall back to WXEntryActivity.APP_ID, so {appid:
        // ""} is treated like no appid.
        if(appId == null || appId.length() <= 0){
            isFromBackend = false;
            appId = WXEntryActivity.APP_ID;
        }

        IWXAPI msgApi = WXAPIFactory.createWXAPI(activity, appId, isFromBackend);
        msgApi.registerApp(appId);

        // Without WeChat installed, the callback gets a message string and false, and no request
        // is built.
        if(!msgApi.isWXAppInstalled()){

            if(callback != null){
                mCallBack.invoke("支付失败，请先安装微信", false);
            }
            return;
        }
        String partnerId = obj.getString("partnerid");
        String prepayId = obj.getString("prepayid");
        String nonceStr = obj.getString("noncestr");
        String timeStamp = obj.getString("timestamp");
        String packageValue = obj.getString("package");
        String sign = obj.getString("sign");

        PayReq payReq = new PayReq();

        payReq.appId = appId;
        payReq.partnerId = partnerId;
        payReq.prepayId = prepayId;
        payReq.packageValue = packageValue;
        payReq.nonceStr = nonceStr;
        payReq.timeStamp = timeStamp;
        payReq.sign = sign;

        // sendReq reports whether the request was handed to WeChat, not the payment outcome, and
        // that boolean goes straight back as the second argument.
        boolean reuslt = msgApi.sendReq(payReq);

        if(callback != null){
            mCallBack.invoke(null,reuslt);
        }
    }

    @ReactMethod
    public void abcPay(ReadableMap obj, Callback callback){

        Activity topActivity = getCurrentActivity();
        if (topActivity == null){
            return;
        }
        mCallBack = callback;
        String tokenId = obj.getString("tokenId");

        String src = topActivity.getPackageName();
        boolean result = false;
        // result stays false when the bank app is not available; true means only that the app was
        // launched with the token, the source package and the return activity name.
        if (BankABCCaller.isBankABCAvaiable(topActivity)) {
            BankABCCaller.startBankABC(topActivity, src, "com.telderix.bolt.rn.QMReactActivity", "pay", tokenId);
            result = true;
        }
        if(callback!=null){
            WritableMap map = Arguments.createMap();
            map.putBoolean("result",result);
            // Unlike the other two methods, this passes a single map holding the result boolean.
            callback.invoke(map);
        }
    }

}
