/*
 * Exposes the shared SplashScreen overlay to JavaScript as the module SplashScreen, with show and
 * hide acting on whatever activity is current at call time.
 */
package com.telderix.bolt.rn.splash;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * Splash Native Module
 *
 */
public class SplashScreenModule extends ReactContextBaseJavaModule {


    public SplashScreenModule(ReactApplicationContext reactContext) {
        super(reactContext);

    }

    @ReactMethod
    public void show() {
        // Shows the non-fullscreen, untitled form; with no current activity the call does nothing.
        SplashScreen.show(getCurrentActivity());
    }

    @ReactMethod
    public void hide() {
        // A null current activity makes hide fall back to the activity remembered by the last
        // show.
        SplashScreen.hide(getCurrentActivity());
    }


    private void nativeCallRn(int state) {
        WritableMap map = Arguments.createMap();
        map.putInt("state", state);
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("ServerState", map);
    }

    @Override
    public String getName() {
        return "SplashScreen";
    }
}
