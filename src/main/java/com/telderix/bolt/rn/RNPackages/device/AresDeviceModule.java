/*
 * Exposes phone details and location-tracking control to the React Native JavaScript side as the
 * native module "AresDevice". Each method answers through the given Promise and wraps its value
 * with PromiseResponse. Failures such as a missing or unknown option are also delivered by
 * resolve, not reject, so callers must inspect the returned response. Starting and stopping
 * location tracking goes to the QMServiceLocationController singleton, which the map package also
 * uses.
 */
package com.telderix.bolt.rn.RNPackages.device;

import android.app.Activity;
import android.os.Build;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.alderia.PromiseResponse;
import com.telderix.bolt.rn.RNPackages.map.QMServiceLocationController;
import com.telderix.bolt.util.AppUtils;
import com.telderix.bolt.util.L;

import java.lang.reflect.Field;

/**
 * This module provides physical information of current phone
 */
public class AresDeviceModule extends ReactContextBaseJavaModule {
    public AresDeviceModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript looks the module up by this name, so changing it breaks every caller on that
        // side.
        return "AresDevice";
    }

    @ReactMethod
    public void getDevice(Promise promise) {
        WritableMap map = Arguments.createMap();
        // The id comes from AppUtils.getUniqueId and is returned under the key "uuid" in a
        // one-entry map.
        String uuid = AppUtils.getUniqueId(getReactApplicationContext());
        map.putString("uuid", uuid);
        promise.resolve(PromiseResponse.getSuccessResponse(map));
    }

    @ReactMethod
    public void getModel(Promise promise){
        promise.resolve(PromiseResponse.getSuccessResponse(android.os.Build.MODEL));
    }

    @ReactMethod
    public void positionTrace(ReadableMap options,Promise promise){
        if(options.hasKey("task")){
            String task = options.getString("task");
            // Only "start" and "end" act on the controller and resolve true; any other string
            // resolves a failure response that carries the received value.
            switch (task){
                case "start":
                    QMServiceLocationController.getInstance().startLocate();
                    promise.resolve(PromiseResponse.getSuccessResponse(true));
                    break ;
                case "end":
                    QMServiceLocationController.getInstance().stopLocate();
                    promise.resolve(PromiseResponse.getSuccessResponse(true));
                    break ;
                default:
                    promise.resolve(PromiseResponse.getFailResponse("不认识的task："+task));
                    break ;
            }
        }else{
            promise.resolve(PromiseResponse.getFailResponse("缺少参数task"));
        }
    }

    /**
     * 通过获取Framework的资源来得到状态栏高度，获取失败时返回50。
     */
    @ReactMethod
    public void getStatusHeight(Promise promise) {
        Activity activity = getCurrentActivity() ;
        int statusBarHeight2 = 50;
        try {
            // The height is read through reflection. The field status_bar_height in the platform's
            // internal dimen class holds a resource id, which is parsed from its string form and
            // resolved against the current activity's resources. Any exception in these steps,
            // including having no current activity, keeps the default of 50.
            Class<?> myObjectClass = Class.forName("com.android.internal.R$dimen");
            Object myObjectInstance = myObjectClass.newInstance();
            Field field = myObjectClass.getField("status_bar_height");
            int resourceId = Integer.parseInt(field.get(myObjectInstance).toString());
            statusBarHeight2 = activity.getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        promise.resolve(PromiseResponse.getSuccessResponse(statusBarHeight2));
        L.d("状态栏-方法2:" + statusBarHeight2);
    }
}
