/*
 * Hands React Native a single payment module and no view managers; each call builds a new
 * SfPaymentModule bound to the given context.
 */
package com.telderix.shengpay;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 商米 L3（盛付通）收款
 */
public class SfPaymentPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A fixed-size list of one from Arrays.asList; it can't be added to.
        return Arrays.<NativeModule>asList(
                new SfPaymentModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
