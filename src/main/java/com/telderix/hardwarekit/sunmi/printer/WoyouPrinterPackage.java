/*
 * Exposes one native module, WoyouPrinterModule, to React Native for the given context, and no
 * view managers.
 */
package com.telderix.hardwarekit.sunmi.printer;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 商米内置打印机
 */
public class WoyouPrinterPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A fixed-size list of one; a new module object is made on each call.
        return Arrays.<NativeModule>asList(
                new WoyouPrinterModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
