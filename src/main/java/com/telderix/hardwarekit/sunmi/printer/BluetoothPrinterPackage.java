/*
 * Registers no native modules and no view managers, so adding it to React Native changes nothing.
 */
package com.telderix.hardwarekit.sunmi.printer;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * 蓝牙打印机的 RN 包：打印由 BluetoothPackage 与 SPRTPrintPackage 的模块完成，本包不另加模块
 */
public class BluetoothPrinterPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Collections.emptyList is immutable, so nothing can be added to the returned list.
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
