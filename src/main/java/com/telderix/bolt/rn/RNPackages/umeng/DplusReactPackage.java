/*
 * Registers nothing: both factory methods return empty immutable lists, so adding this package
 * changes neither the modules nor the views that React Native sees.
 */
package com.telderix.bolt.rn.RNPackages.umeng;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * 友盟 Dplus 的 RN 包：其统计已由 UmengReactPackage 提供，本包不另加模块
 */
public class DplusReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Empty and immutable, so adding a module would need a new list.
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
