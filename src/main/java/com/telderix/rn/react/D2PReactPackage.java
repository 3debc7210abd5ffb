/*
 * Hands React Native two native modules, one for logging and one for picking dates, and no view
 * managers; each call builds new instances bound to the given context.
 */
package com.telderix.rn.react;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.telderix.rn.react.util.LogNativeModule;
import com.telderix.rn.react.view.datepicker.DatePickerModule;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 日志与日期选择的 RN 模块
 */
public class D2PReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A fixed-size list from Arrays.asList; add or remove on it throws
        // UnsupportedOperationException.
        return Arrays.<NativeModule>asList(
                new LogNativeModule(reactContext),
                new DatePickerModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
