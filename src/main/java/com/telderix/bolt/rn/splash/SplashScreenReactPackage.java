/*
 * Bridge package with one native module, SplashScreenModule, built from the React context that
 * React Native passes in; it adds no view managers.
 */
package com.telderix.bolt.rn.splash;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * SplashScreen：加载框
 */
public class SplashScreenReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.<NativeModule>asList(
                new SplashScreenModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Empty immutable list, since this package renders no native views.
        return Collections.emptyList();
    }
}
