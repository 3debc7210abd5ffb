/*
 * Exposes navigation to JavaScript as the native module "AresRouter". It opens web pages and pad
 * or DSD screens, looks up router entries, pushes native screens through Dispatcher and finishes
 * the current screen. Most methods need the current Activity and return at once when there is
 * none, leaving their Promise or callback unanswered. push stores its Promise in mPromise and
 * registers mActivityEventListener. That Promise is resolved later in onActivityResult, for
 * request code 1005 with the returned bundle as a map and for 1004 with a picked place. setResult
 * is the other side of this: a screen hands a bundle back and finishes.
 */
package com.telderix.bolt.rn.RNPackages.router;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.amap.api.services.core.PoiItem;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.alderia.PromiseResponse;
import com.telderix.ReactCommon;
import com.telderix.ares.router.bean.Property;
import com.telderix.ares.router.bean.Router;
import com.telderix.ares.router.manager.RouterManager;
import com.telderix.ares.utils.GsonHelper;
import com.telderix.ares.utils.L;
import com.telderix.bolt.base.AppConfig;
import com.telderix.bolt.base.CustomApplication;
import com.telderix.bolt.pad.PadWebViewActivity;
import com.telderix.bolt.viewController.mainPage.Dispatcher;
import com.telderix.bolt.viewController.webview.WebViewActivity;
import com.telderix.hardwarekit.sunmi.dsd.DsdWebActivity;

public class AresRouterModule extends ReactContextBaseJavaModule {

    /**
     * Holds the Promise of the latest push. A newer push overwrites it, so a result can only reach
     * the most recent caller.
     */
    private Promise mPromise;
    private ReactApplicationContext mReactApplicationContext;

    public AresRouterModule(ReactApplicationContext reactContext) {
        super(reactContext); //required by React Native
        this.mReactApplicationContext = reactContext;
    }

    @ReactMethod
    public void openLink(ReadableMap data, Callback callback) {
        final Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }
        try {
            Bundle bundle = ReactCommon.toBundle(data);
            Intent intent = new Intent(activity, WebViewActivity.class);
            // The value is cast to Boolean, so a non-boolean "clearTop" throws. The catch below
            // absorbs it and no page opens.
            if (bundle != null && bundle.containsKey("clearTop") && (Boolean) bundle.get("clearTop")) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            // JS keys map onto differently named extras: "actionBar" to "actionbar", "autoPlay" to
            // "video_auto_pay" and "url" to "intent_url". When a key is absent, the action bar is
            // shown, autoplay is off and the URL is empty.
            intent.putExtra("actionbar", bundle.getBoolean("actionBar", true));
            intent.putExtra("video_auto_pay", bundle.getBoolean("autoPlay", false));
            intent.putExtra("intent_url", bundle.getString("url", ""));
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always resolves and never rejects. A known name gives a success response with the file
     * fields, uri, version and properties, and an unknown name gives a failure response that
     * includes the name.
     */
    @ReactMethod
    public void getRouter(String name, Promise promise) {
        Router router = RouterManager.getInstance().getRouter(name);
        if (router != null) {
            WritableMap writableMap = Arguments.createMap();

            L.d("router--" + GsonHelper.getInstance().toJson(router));
            writableMap.putString("remote_file", router.getRemote_file());
            writableMap.putString("uri", router.getUri());
            writableMap.putString("vendor_file", router.getVendor_file());
            writableMap.putString("version", router.getVersion());

            Property properties = router.getProperties();
            WritableMap propertiesMap = Arguments.createMap();
            // With no properties the empty map is still attached, so JS always finds a
            // "properties" object.
            if (properties != null) {
                propertiesMap.putBoolean("actionBar", properties.getActionbar());
                propertiesMap.putBoolean("diff", properties.isDiff());
                propertiesMap.putBoolean("fullscreen", properties.isFullscreen());
                propertiesMap.putBoolean("offline", properties.isOffline());
                propertiesMap.putBoolean("lifecycleLock", properties.isLifecyclelock());
            }
            writableMap.putMap("properties", propertiesMap);
            promise.resolve(PromiseResponse.getSuccessResponse(writableMap));
        } else {
            promise.resolve(PromiseResponse.getFailResponse("无此模块：" + name));
        }

    }

    @ReactMethod
    public void launchPadWebview(ReadableMap options, Promise promise) {
        final Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }
        // The Intent is built with the application context but started from the Activity, so the
        // page opens in the current task.
        Intent intent = new Intent(CustomApplication.getInstance(), PadWebViewActivity.class);
        // Falls back to PC_SHOP_URL, which is the same page launchPadWeb opens.
        if (options.hasKey("url")) {
            intent.putExtra("intent_url", options.getString("url"));
        } else {
            intent.putExtra("intent_url", AppConfig.PC_SHOP_URL);
        }
        activity.startActivity(intent);
        promise.resolve(PromiseResponse.getSuccessResponse(true));
    }

    @ReactMethod
    public void launchPadWeb(Promise promise) {
        final Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(CustomApplication.getInstance(), PadWebViewActivity.class);
        intent.putExtra("intent_url", AppConfig.PC_SHOP_URL);
        activity.startActivity(intent);
        promise.resolve(PromiseResponse.getSuccessResponse(true));
    }

    @ReactMethod
    public void launchPadAppWeb(Promise promise) {
        final Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(CustomApplication.getInstance(), PadWebViewActivity.class);
        intent.putExtra("intent_url", AppConfig.PC_APP_SHOP_URL);
        activity.startActivity(intent);
        promise.resolve(PromiseResponse.getSuccessResponse(true));
    }

    @ReactMethod
    public void launchDsdWebActivity(Promise promise) {
        final Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, DsdWebActivity.class));
        promise.resolve(PromiseResponse.getSuccessResponse(true));
    }

    /**
     * A nested "value" map is used as the bundle when present; otherwise the whole data map is
     * used. "key" names the Dispatcher route. If "key" is missing or conversion fails, the catch
     * resolves a failure instead of leaving the Promise open.
     */
    @ReactMethod
    public void push(ReadableMap data, Promise promise) {

        final Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }
        mPromise = promise;

        try {
            Bundle bundle;
            if(data.hasKey("value")) {
               bundle = ReactCommon.toBundle(data.getMap("value"));
            }else{
               bundle = ReactCommon.toBundle(data);
            }
            // Registered before dispatching so a result from the launched screen reaches
            // onActivityResult. setResult is the only place that removes it.
            mReactApplicationContext.addActivityEventListener(mActivityEventListener);//注册监听
            Dispatcher.getInstance().dispatcher(activity, data.getString("key"), bundle,"");
        }catch (Exception e){
            e.printStackTrace();
            mPromise.resolve(PromiseResponse.getFailResponse("数据类型出错"));
        }

    }

    /**
     * Resolves true even when there is no Activity to finish.
     */
    @ReactMethod
    public void pop(Promise promise){
        final Activity activity = getCurrentActivity();
        if (activity != null) {
            activity.finish();
        }
        promise.resolve(PromiseResponse.getSuccessResponse(true));
    }

    @ReactMethod
    public void popToRoot(Promise promise){
        CustomApplication.getInstance().gotControl();
        promise.resolve(PromiseResponse.getSuccessResponse(true));
    }

    /**
     * If converting the data fails, the catch skips setResult and the Activity still finishes, so
     * the caller sees Android's default cancelled result. The listener is removed before
     * finishing.
     */
    @ReactMethod
    public void setResult(ReadableMap data) {
        final Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        try {
            intent.putExtras(ReactCommon.toBundle(data));
            activity.setResult(Activity.RESULT_OK, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mReactApplicationContext.removeActivityEventListener(mActivityEventListener);
        activity.finish();
    }
	
    @Override
    public String getName() {
        return "AresRouter";
    }
    /**
     * React Native calls the four-argument overload, which handles the two request codes used by
     * pushed screens. The three-argument overload only logs.
     */
    private final ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {
        @Override
        public void onActivityResult (Activity activity, int requestCode, int resultCode, Intent intent) {
            // Request 1005 resolves only when the result is OK, a push has set mPromise and the
            // Intent has extras. A cancel or missing extras leaves the Promise pending. A
            // conversion error resolves a failure whose message starts with "error".
            if(requestCode==1005){
                if (resultCode == Activity.RESULT_OK){
                    if(mPromise == null){
                        return;
                    }
                    Bundle bundle = intent.getExtras();
                    if(bundle != null){
                        try {
                                mPromise.resolve(PromiseResponse.getSuccessResponse(ReactCommon.fromBundle(bundle)));
                        }catch (Exception e){
                            e.printStackTrace();
                            L.e("error"+e.getMessage());
                            mPromise.resolve(PromiseResponse.getFailResponse("error"+e.getMessage()));
                        }

                    }

                }else{
                    L.d("cancel");
                }
                return;
            }
            // Unlike 1005, this resolves the raw map without the PromiseResponse wrapper. For
            // example, a POI without a LatLonPoint gives {latitude: 0, longitude: 0} plus
            // "address" only when that extra is non-empty.
            if(requestCode == 1004){  //站点定位
                if (resultCode == Activity.RESULT_OK){
                    try {
                        WritableMap  mReactNativePoiItem = Arguments.createMap();
                        PoiItem poiItem = (PoiItem)(intent.getParcelableExtra("intent_poi_item"));

                        if (poiItem != null && poiItem.getLatLonPoint() != null) {
                            mReactNativePoiItem.putDouble("latitude",poiItem.getLatLonPoint().getLatitude());
                            mReactNativePoiItem.putDouble("longitude",poiItem.getLatLonPoint().getLongitude());
                            mReactNativePoiItem.putString("city",poiItem.getCityName());
                            mReactNativePoiItem.putString("adcode",poiItem.getAdCode());
                            mReactNativePoiItem.putString("province",poiItem.getProvinceName());
                            mReactNativePoiItem.putString("adName",poiItem.getAdName());
                            mReactNativePoiItem.putString("title",poiItem.getTitle());

                        }else{
                            mReactNativePoiItem.putDouble("latitude",0);
                            mReactNativePoiItem.putDouble("longitude",0);
                        }
                        String address =  intent.getStringExtra("address");
                        if(!TextUtils.isEmpty(address))
                            mReactNativePoiItem.putString("address",address);
                        if(mPromise != null){
                            mPromise.resolve(mReactNativePoiItem);
                        }
                    }catch (Exception e){
                        L.e("error"+e.getMessage());
                    }

                }else{
                    L.d("cancel");
                }
                return;
            }
            // Any other request code only logs.
            L.d("fail");
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            L.d("fail sssssssssss");
        }
    };

}
