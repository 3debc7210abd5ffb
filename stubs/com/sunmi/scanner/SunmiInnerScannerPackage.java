/*
 * Stand-in for the Sunmi inner-scanner RN package, an RN package from npm whose native part is not served for a JVM:
 * a ReactPackage with the constructor the app uses; its modules belong to the RN host.
 */
package com.sunmi.scanner;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class SunmiInnerScannerPackage implements ReactPackage {

    public SunmiInnerScannerPackage() {
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
