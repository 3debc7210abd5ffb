/*
 * Lets JavaScript publish events to native code: the module "AresButterfly" converts the given map
 * to a Bundle with ReactCommon.toBundle and posts it on the default EventBus, so native
 * subscribers must listen for Bundle events. The promise resolves true right after posting.
 */
package com.telderix.bolt.rn.RNPackages.event;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.alderia.PromiseResponse;
import com.telderix.ReactCommon;

import org.greenrobot.eventbus.EventBus;

public class AresEventModule extends ReactContextBaseJavaModule {
    public AresEventModule(ReactApplicationContext reactContext){
        super(reactContext);
    }

    @Override
    public String getName() {
        return "AresButterfly";
    }

    @ReactMethod
    public void post(ReadableMap map,Promise promise){
        EventBus.getDefault().post(ReactCommon.toBundle(map));
        promise.resolve(PromiseResponse.getSuccessResponse(true));
    }
}
