/*
 * Exposes a barcode scanner and a comment dialog to JavaScript under the module name util. scan
 * opens the ZXing scanner with ScanQrCodeActivity as its screen and returns at once. The scanned
 * text arrives later through the activity event listener registered in the constructor, which
 * passes it to the callback saved in mCallBack. comment shows a dialog and settles the JS promise
 * from the dialog's success or fail callback.
 */
package com.telderix.bolt.rn.scan;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.alderia.PromiseResponse;
import com.telderix.ares.biz.widget.scan.ScanQrCodeActivity;
import com.telderix.bolt.widget.CommentDialog;

public class RNScanModule extends ReactContextBaseJavaModule {

    private ReactApplicationContext mReactApplicationContext;
    /**
     * Saved by scan and read by the activity result listener; a later scan replaces it.
     */
    private Callback mCallBack;

    private final ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {

        @Override
        public void onActivityResult(Activity activity, final int requestCode, final int resultCode, final Intent intent) {
            // The listener sees every activity result delivered to this React context; cancelled
            // or failed results are dropped, so the callback is not called for them.
            if (resultCode == Activity.RESULT_OK) {
                // parseActivityResult returns null for request codes that IntentIntegrator did not
                // start, which filters out other activities' results.
                IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
                if (result != null && !TextUtils.isEmpty(result.getContents())) {
                    Log.v("RNScanModule activity", "result content = " + result.getContents());
                    if (mCallBack != null) {
                        // Callback shape: null error first, scanned text second.
                        mCallBack.invoke(null, result.getContents());
                    }
                }
            }
        }
    };

    @ReactMethod
    public void scan(ReadableMap obj,Callback callback){
        // Set before the activity check, so even a call with no activity replaces the pending
        // callback.
        mCallBack = callback;
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }
        mCallBack = callback;
        IntentIntegrator intentIntegrator = new IntentIntegrator(activity);
        intentIntegrator.setCaptureActivity(ScanQrCodeActivity.class);
        // Accepts every format IntentIntegrator knows, not only QR codes; the lines below leave
        // orientation unlocked and turn the beep off.
        intentIntegrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
        intentIntegrator.setPrompt("");
        intentIntegrator.addExtra("data", "");
        intentIntegrator.setOrientationLocked(false);
        intentIntegrator.setBeepEnabled(false);
        intentIntegrator.initiateScan();
    }

    @ReactMethod
    public void comment(final Promise promise){
        // Without a current AppCompatActivity no dialog is shown and the promise is never settled.
        if(getCurrentActivity()!=null&&(getCurrentActivity() instanceof AppCompatActivity)){
            FragmentManager manager = ((AppCompatActivity)getCurrentActivity()).getSupportFragmentManager();
            FragmentTransaction ft = manager.beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            CommentDialog.CmDialog dialog = new CommentDialog()
                    .getDialog()
                    .setCallBack(new CommentDialog.CallBack() {
                        @Override
                        public void onSuccess() {
                            promise.resolve(PromiseResponse.getSuccessResponse("success"));
                        }
                        @Override
                        public void onFail() {
                            // Cancelling resolves rather than rejects, so JS must read the
                            // response to tell success from cancel.
                            promise.resolve(PromiseResponse.getFailResponse("cancel"));
                        }
                    });
            dialog.show(ft, "commentDialog");

        }
    }

    public RNScanModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactApplicationContext = reactContext;
        // This registration is what lets scan results reach mCallBack; without it the scanner's
        // result would never be delivered.
        reactContext.addActivityEventListener(mActivityEventListener);
    }

    @Override
    public String getName() {
        return "util";
    }
}
