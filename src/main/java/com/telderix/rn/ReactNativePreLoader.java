/*
 * Keeps one started ReactRootView per device key in a static map, so a view can be built ahead of
 * time and fetched later. preLoad builds a ReactInstanceManager whose JS bundle file is the key
 * string, starts a root view that runs the key as the module name, and stores that view.
 * getReactRootView returns the stored view. deatchView removes the view from its current parent so
 * it can be attached to another container. preLoad has to run for a key before the other two calls
 * can find a view.
 */
package com.telderix.rn;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import com.eguma.barcodescanner.BarcodeScannerPackage;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactRootView;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.shell.MainReactPackage;
import com.imagepicker.ImagePickerPackage;
import com.microsoft.codepush.react.CodePush;
import com.oblador.vectoricons.VectorIconsPackage;
import com.telderix.rn.react.D2PReactPackage;

import java.util.HashMap;
import java.util.Map;

public class ReactNativePreLoader {

    /**
     * This is a plain HashMap with no locking. Entries are only added, never removed. Each stored
     * view keeps the Activity that was passed to preLoad as its context.
     */
    private static final Map<String, ReactRootView> CACHE = new HashMap<>();

    public static void preLoad(Activity context, String device) {

        // A repeat call for the same key returns here, so the first view and its instance manager
        // are kept and no second instance is started.
        if (CACHE.get(device) != null) {
            return;
        }

        // 初始化组件1
        ReactRootView view = new ReactRootView(context);
        // The key acts as the module name here and as the bundle path in getReactInstanceManager,
        // so it must be valid in both roles.
        view.startReactApplication(getReactInstanceManager(device, context),
                device,
                new Bundle()
        );
        CACHE.put(device, view);
    }

    public static ReactRootView getReactRootView(String key) {
        return CACHE.get(key);
    }

    /**
     * 解除ReactRootView绑定
     *
     * @param device
     */
    public static void deatchView(String device) {
        try {
            ReactRootView react = ReactNativePreLoader.getReactRootView(device);
            // If nothing was preloaded for the key, react is null and this throws; the catch below
            // only logs it.
            ViewGroup parent = ((ViewGroup) react.getParent());
            //父容器除去 视图
            if (parent != null) {
                parent.removeView(react);
            }
        } catch (Throwable e) {
            Log.e("ReactNativePreLoader", String.valueOf(e.getMessage()));
        }
    }

    private static ReactInstanceManager getReactInstanceManager(String device, final Activity activity) {
        ReactInstanceManagerBuilder builder = ReactInstanceManager.builder()
                .setApplication(activity.getApplication())
                .addPackage(new MainReactPackage())
                .addPackage(new ImagePickerPackage())
                .addPackage(new BarcodeScannerPackage())
                .addPackage(new D2PReactPackage())
                .addPackage(new VectorIconsPackage())
                .addPackage(new CodePush("YOUR_CODEPUSH_DEPLOYMENT_KEY", activity.getApplicationContext(),false))
                .setUseDeveloperSupport(false)
                .setInitialLifecycleState(LifecycleState.RESUMED);
        // The device string is used directly as the bundle file location.
        builder.setJSBundleFile(device);
        return builder.build();
    }
}
