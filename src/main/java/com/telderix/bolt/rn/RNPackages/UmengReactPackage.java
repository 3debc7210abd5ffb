/*
 * Exposes one analytics module, UmengUtils, to React Native and adds no views; both lists are
 * built anew on each call.
 */
package com.telderix.bolt.rn.RNPackages;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.telderix.rn.react.util.UmengUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 友盟统计的 RN 模块
 */
public class UmengReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // One-element fixed-size list, so callers cannot add further modules to it.
        return Arrays.<NativeModule>asList(
                new UmengUtils(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
