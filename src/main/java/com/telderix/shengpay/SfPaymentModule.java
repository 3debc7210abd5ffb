/*
 * Lets JavaScript start a payment through another app with an implicit intent and receive the
 * result as an event. consume fills an intent with this app's package name and the transaction
 * fields, then starts whichever activity handles it, or shows a toast when none does. create
 * registers a receiver for the result action, which copies the result extras into a map and emits
 * it to JavaScript under that same action name. destroy unregisters the receiver, so create must
 * come before destroy.
 */
package com.telderix.shengpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.telderix.sunmi.R;

import java.util.List;

class SfPaymentModule extends ReactContextBaseJavaModule {

    /**
     * This string is both the broadcast filter action and the JavaScript event name, so listeners
     * in JavaScript subscribe to exactly this value.
     */
    private final static String _L3_RESULT = "sunmi.payment.L3.RESULT";

    SfPaymentModule(ReactApplicationContext reactContext1) {
        super(reactContext1);
    }

    @ReactMethod
    public void create() {
        IntentFilter intentFilter = new IntentFilter(_L3_RESULT);
        getReactApplicationContext().registerReceiver(mBroadcastReceiver, intentFilter);
    }

    @ReactMethod
    public void destroy() {
        getReactApplicationContext().unregisterReceiver(mBroadcastReceiver);
    }

    @ReactMethod
    public void consume(final String transId, final int paymentType, final int transType, final String amount) {
// [step1]新建一个Intent实例“intent”，action为 “sunmi.payment.L3”。
        Log.d(this.getClass().getSimpleName(), "start consume -> transId:" + transId + "  paymentType:" + paymentType + " transType:" + transType + " amount:" + amount);

        Intent i = new Intent("sunmi.payment.L3");
        // FLAG_ACTIVITY_NEW_TASK is required because the intent is started from the application
        // context rather than from an activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // [step2]将appId,transId设置进“intent”。
        i.putExtra("appId", getReactApplicationContext().getPackageName());
        i.putExtra("transId", transId);

        // [step3]将transType,paymentType,amount设置进“intent”。
        i.putExtra("transType", transType);
        i.putExtra("paymentType", paymentType);
        // amount arrives as a string and is sent as a long extra, so it must be whole digits. For
        // example, "1250" becomes 1250L, while "12.50" throws NumberFormatException.
        i.putExtra("amount", Long.valueOf(amount));

        // [step4]调用“startActivity(intent)”，拉起L3支付APP。
        if (this.exist(i, getReactApplicationContext())) {
            getReactApplicationContext().startActivity(i);
        } else {
            Toast.makeText(getCurrentActivity(), R.string.msg_l3_no_exist_app, Toast.LENGTH_SHORT).show();
        }
    }

    private boolean exist(Intent intent, Context context) {
        PackageManager pm = context.getPackageManager();
        // MATCH_DEFAULT_ONLY keeps only activities that declare the default category, which
        // matches what startActivity resolves for an implicit intent.
        List list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return !list.isEmpty();
    }

    @Override
    public String getName() {
        return "SfPayment";
    }


    /**
     * 该BroadcastReceiver需要在该界面destroy时unregister掉。
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String receiverAction = intent.getAction();
            String logTag = this.getClass().getSimpleName();
            Log.d(logTag, "action = " + receiverAction);
            // Only the result action produces an event; any other action is just logged.
            if (receiverAction.equals(SfPaymentModule._L3_RESULT)) {
                WritableMap writableMap = Arguments.createMap();
                // Missing extras fall back to defaults: resultCode -1, paymentType -2, amount,
                // balance, counts and errorCode 0, and string fields null.
                writableMap.putInt("resultCode", intent.getIntExtra("resultCode", -1));
                // amount is read as a long extra and stored as a double, so 1250L reaches
                // JavaScript as the number 1250.
                writableMap.putDouble("amount", intent.getLongExtra("amount", 0));
                writableMap.putString("voucherNo", intent.getStringExtra("voucherNo"));
                writableMap.putString("referenceNo", intent.getStringExtra("referenceNo"));
                writableMap.putString("transDate", intent.getStringExtra("transDate"));
                writableMap.putString("transId", intent.getStringExtra("transId"));
                writableMap.putString("batchNo", intent.getStringExtra("batchNo"));

                writableMap.putString("cardNo", intent.getStringExtra("cardNo"));
                writableMap.putString("cardType", intent.getStringExtra("cardType"));
                writableMap.putString("issue", intent.getStringExtra("issue"));
                writableMap.putString("terminalId", intent.getStringExtra("terminalId"));
                writableMap.putString("merchantId", intent.getStringExtra("merchantId"));
                writableMap.putString("merchantName", intent.getStringExtra("merchantName"));
                writableMap.putString("merchantNameEn", intent.getStringExtra("merchantNameEn"));
                writableMap.putInt("paymentType", intent.getIntExtra("paymentType", -2));

                writableMap.putString("transTime", intent.getStringExtra("transTime"));
                writableMap.putString("errorMsg", intent.getStringExtra("errorMsg"));
                writableMap.putDouble("balance", intent.getDoubleExtra("balance", 0.00));
                writableMap.putInt("errorCode", intent.getIntExtra("errorCode", 0));
                writableMap.putInt("transNum", intent.getIntExtra("transNum", 0));
                writableMap.putDouble("totalAmount", intent.getDoubleExtra("totalAmount", 0.00));
                getReactApplicationContext()
                        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit(SfPaymentModule._L3_RESULT, writableMap);
            }
        }
    };

}
