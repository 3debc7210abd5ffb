/*
 * Hands React Native three native modules, for USB serial, serial communication and USB printing,
 * and no view managers; each call builds new module instances bound to the given context.
 */
package com.telderix.rn;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.telderix.hardwarekit.purong.UsbPrintModule;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * USB 串口、串口通讯与普荣 USB 打印机
 */
public class UsbSerialPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Arrays.asList returns a fixed-size list, so adding to it or removing from it throws
        // UnsupportedOperationException.
        return Arrays.<NativeModule>asList(
                new UsbSerialModule(reactContext),
                new SerialComModule(reactContext),
                new UsbPrintModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
