/*
 * Lets JavaScript, through the bridge module named AresDebug, read and change debug settings
 * (envId, sv, eid, a gray flag), passing any other key on to AresStorageModule. setDebugParams
 * checks the map, then dispatches on key; envId and sv are saved to AppConfig and then reapplied
 * together through loadAPPEnv, each using the other's stored value. getDebugParams reads sv, eid
 * and gray back, and enterPlayground opens DebugActivity.
 */
package com.telderix.bolt.rn.RNPackages.debug;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.alderia.PromiseResponse;
import com.telderix.bolt.base.AppConfig;
import com.telderix.bolt.base.CustomApplication;
import com.telderix.bolt.rn.RNPackages.storage.AresStorageModule;
import com.telderix.bolt.util.L;
import com.telderix.bolt.util.SPUtils;
import com.telderix.bolt.viewController.test.DebugActivity;

public class AresDebugModule extends ReactContextBaseJavaModule {
    private static final String KEY = "key";
    private static final String VALUE = "value";

    public AresDebugModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void setDebugParams(ReadableMap params, Promise promise) {
        // Both checks run before the try, so a missing field resolves with a fail response; errors
        // are reported by resolving, never by rejecting.
        if (!params.hasKey(KEY)) {
            promise.resolve(PromiseResponse.getFailResponse("缺少参数key"));
            return;
        }
        if (!params.hasKey(VALUE)) {
            promise.resolve(PromiseResponse.getFailResponse("缺少参数value"));
            return;
        }
        try {
            String key = params.getString(KEY);
            switch (key) {
                case "envId":
                    int envId = params.getInt(VALUE);
                    AppConfig.setEnvId(String.valueOf(envId));
                    // For example, value 2 stores "2" and reloads environment 2 with the currently
                    // stored sv.
                    CustomApplication.getInstance().loadAPPEnv(envId, false, AppConfig.getSV());
                    promise.resolve(PromiseResponse.getSuccessResponse(true));
                    break;
                case "sv":
                    int sv = params.getInt(VALUE);
                    AppConfig.setSV(String.valueOf(sv));
                    CustomApplication.getInstance().loadAPPEnv(
                            Integer.parseInt(AppConfig.getEnvId()), false, String.valueOf(sv));
                    promise.resolve(PromiseResponse.getSuccessResponse(true));
                    break;
                case "eid":
                    // Unlike envId and sv, eid only updates AppConfig and triggers no reload.
                    AppConfig.setEID(String.valueOf(params.getInt(VALUE)));
                    promise.resolve(PromiseResponse.getSuccessResponse(true));
                    break;
                case "gray":
                    int gray = params.getInt(VALUE);
                    // Only 1 stores true; any other integer, such as 0 or 2, stores false under
                    // the key getDebugParams reads.
                    SPUtils.put(getReactApplicationContext(), "KEY_GRAY", (gray == 1));
                    promise.resolve(PromiseResponse.getSuccessResponse(true));
                    break;
                default:
                    // The promise is handed over with the whole params map, and this branch does
                    // not resolve it itself.
                    AresStorageModule.saveReadableMap(
                            getReactApplicationContext(), key, params, VALUE, promise);
                    break;
            }
        } catch (Exception e) {
            // Catches wrong value types from getInt and a null key in the switch.
            promise.resolve(PromiseResponse.getFailResponse("setDebugParams--类型转换出错!"));
        }
    }

    @ReactMethod
    public void getDebugParams(Promise promise) {
        L.d("getDebugParams");
        WritableMap map = Arguments.createMap();
        PromiseResponse.addWritableMapValue(map, "sv", AppConfig.getSV());
        PromiseResponse.addWritableMapValue(map, "eid", AppConfig.getEID());
        PromiseResponse.addWritableMapValue(map, "gray", SPUtils
                .get(getReactApplicationContext(), "KEY_GRAY", false));
        promise.resolve(PromiseResponse.getSuccessResponse(map));
    }

    @ReactMethod
    public void isDev(Promise promise) {
        L.d("isDev");
        promise.resolve(PromiseResponse.getSuccessResponse(false));
    }

    @ReactMethod
    public void enterPlayground(Promise promise) {
        Activity currentActivity = getCurrentActivity();
        // With no current activity nothing opens, yet the promise still resolves true.
        if (currentActivity != null) {
            Intent intent = new Intent(currentActivity, DebugActivity.class);
            currentActivity.startActivity(intent);
        }
        promise.resolve(PromiseResponse.getSuccessResponse(true));
    }

    @Override
    public String getName() {
        return "AresDebug";
    }
}
