/*
 * Hands React Native a single scanner module and no view managers; each call builds a new
 * ScannerModule bound to the given context.
 */
package com.telderix.seuic.service;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 东大集成 PDA 扫描头
 */
public class ScannerPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A fixed-size list of one from Arrays.asList; it can't be added to.
        return Arrays.<NativeModule>asList(
                new ScannerModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
