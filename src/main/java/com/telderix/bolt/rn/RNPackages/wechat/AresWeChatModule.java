/*
 * React Native module "AresWeChat" that checks whether WeChat is installed, starts WeChat login
 * authorisation, and opens WeChat's store page. Every path resolves the promise with a
 * PromiseResponse success or fail object instead of rejecting it. auth resolves nothing itself. It
 * stores the promise in CallBackController under "getInfo", so the answer comes from whatever code
 * later takes it from there.
 */
package com.telderix.bolt.rn.RNPackages.wechat;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.alderia.PromiseResponse;
import com.telderix.bolt.R;
import com.telderix.bolt.rn.callback.CallBackController;
import com.telderix.bolt.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AresWeChatModule extends ReactContextBaseJavaModule {
    /**
     * One request object is shared by all auth calls, and its fields are overwritten each time.
     */
    final SendAuth.Req req = new SendAuth.Req();

    public AresWeChatModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void isInstalled(Promise promise) {
        // false means the SDK does not check the app signature.
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(this.getReactApplicationContext(), WXEntryActivity.APP_ID, false);        // 把返回结果返回给RN
        boolean wxAppInstalled = iwxapi.isWXAppInstalled();
        promise.resolve(PromiseResponse.getSuccessResponse(wxAppInstalled));
    }

    @ReactMethod
    public void auth(Promise promise) {
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(this.getReactApplicationContext(), WXEntryActivity.APP_ID, false);
        if (iwxapi.isWXAppInstalled()) {
            // The scope asks for user-info authorisation. The state string is sent back unchanged
            // in WeChat's response.
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            iwxapi.sendReq(req);
            // The promise stays pending until code holding the "getInfo" key resolves it.
            CallBackController.getInstance().addPromise("getInfo", promise);

        } else {
            // Without WeChat the request is never sent, and a localised fail message is returned.
            promise.resolve(PromiseResponse.getFailResponse(getReactApplicationContext().getString(R.string.do_not_install_wechart)));
        }
    }

    @ReactMethod
    public void toWechateDetail(Promise promise) {
        // startActivity needs a live activity. Without one the call fails early.
        if (getCurrentActivity() == null) {
            promise.resolve(PromiseResponse.getFailResponse("No current activity"));
            return;
        }
        try {
            // A market URI opens the installed app store's WeChat page. If no store can handle it,
            // startActivity throws and the catch reports failure.
            Uri uri = Uri.parse("market://details?id=com.tencent.mm");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Starts the store in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getCurrentActivity().startActivity(intent);
            promise.resolve(PromiseResponse.getSuccessResponse(true));
        } catch (Exception e) {
            Toast.makeText(this.getReactApplicationContext(), R.string.do_not_install_wechart, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            promise.resolve(PromiseResponse.getFailResponse(getReactApplicationContext().getString(R.string.do_not_install_wechart)));
        }
    }

    @Override
    public String getName() {
        return "AresWeChat";
    }
}
