/*
 * Exposes one native module, SPRTPrintModule, to React Native for the given context, and no view
 * managers.
 */
package com.telderix.hardwarekit.sprt;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 思普瑞特蓝牙小票打印
 */
public class SPRTPrintPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A fixed-size list of one; a new module object is made on each call.
        return Arrays.<NativeModule>asList(
                new SPRTPrintModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
