/*
 * Registers the app's own native modules and view managers with React Native, which calls the two
 * factory methods when it builds a bridge. Every module gets the same React context in its
 * constructor, while the view managers are built without one.
 */
package com.telderix.bolt.rn.RNPackages;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.telderix.bolt.bridge.dispatch.QMSessionModule;
import com.telderix.bolt.rn.RNPackages.appInfo.AppInfoModule;
import com.telderix.bolt.rn.RNPackages.device.AresDeviceModule;
import com.telderix.bolt.rn.RNPackages.security.AresSecurityModule;
import com.telderix.bolt.rn.RNPackages.view.AresWebViewManager;
import com.telderix.bolt.rn.RNPackages.view.ReactLocalImageManager;
import com.telderix.bolt.rn.RNPackages.view.mapview.AresMapViewManager;
import com.telderix.bolt.rn.RNPackages.wechat.AresWeChatModule;
import com.telderix.bolt.rn.pay.PayModule;
import com.telderix.bolt.rn.scan.RNScanModule;

import java.util.Arrays;
import java.util.List;

/**
 * 应用的 RN 模块（应用信息、设备、加解密、微信、支付、扫码、会话存储）和视图
 */
public class QMReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Fixed-size list of seven modules; a module is reachable from JavaScript only if it is
        // listed here.
        return Arrays.<NativeModule>asList(
                new AppInfoModule(reactContext),
                new AresDeviceModule(reactContext),
                new AresSecurityModule(reactContext),
                new AresWeChatModule(reactContext),
                new PayModule(reactContext),
                new RNScanModule(reactContext),
                new QMSessionModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Three view managers; JavaScript can render one of these native views only if its manager
        // appears in this list.
        return Arrays.<ViewManager>asList(
                new AresWebViewManager(),
                new ReactLocalImageManager(),
                new AresMapViewManager());
    }
}
