/*
 * Lazily builds one ReactInstanceManager with a fixed set of native packages and keeps it in
 * static fields. The JS bundle comes from an asset name or a file path, depending on isAsset. Once
 * built, the arguments of later calls are ignored and the same manager is returned.
 */
package com.telderix.rn;

import android.app.Activity;

import com.eguma.barcodescanner.BarcodeScannerPackage;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.shell.MainReactPackage;
import com.imagepicker.ImagePickerPackage;
import com.microsoft.codepush.react.CodePush;
import com.oblador.vectoricons.VectorIconsPackage;
import com.telderix.rn.react.D2PReactPackage;

class ReactInstanceHolder {
    private static ReactInstanceHolder sInstance;
    private static ReactInstanceManager sManager;

    /**
     * The first call creates both the holder and the manager; later calls return the same holder
     * whatever arguments they pass.
     */
    public static ReactInstanceHolder getInstance(Activity activity, boolean isAsset, String bundlePath) {
        if (sInstance == null) {
            sInstance = new ReactInstanceHolder();
            sManager = createReactInstanceManager(activity, isAsset, bundlePath);
        }
        return sInstance;
    }

    /**
     * Builds the manager only if no earlier getInstance or getManager call has done so.
     */
    public static ReactInstanceManager getManager(Activity activity, boolean isAsset, String bundlePath) {
        if (sManager == null) {
            sManager = createReactInstanceManager(activity, isAsset, bundlePath);
        }
        return sManager;
    }

    private static ReactInstanceManager createReactInstanceManager(Activity activity, boolean isAsset, String bundlePath) {
        ReactInstanceManagerBuilder builder = ReactInstanceManager.builder()
                .setApplication(activity.getApplication())
                .addPackage(new MainReactPackage())
                .addPackage(new ImagePickerPackage())
                .addPackage(new BarcodeScannerPackage())
                .addPackage(new D2PReactPackage())
                .addPackage(new VectorIconsPackage())
                .addPackage(new CodePush("YOUR_CODEPUSH_DEPLOYMENT_KEY", activity.getApplicationContext(), false))
                .setUseDeveloperSupport(false)
                .setUseDeveloperSupport(false)
                .setInitialLifecycleState(LifecycleState.BEFORE_RESUME);
        // With isAsset set, bundlePath is read as an asset name inside the APK; otherwise it is a
        // filesystem path to the JS bundle.
        if (isAsset) {
            builder.setBundleAssetName(bundlePath);
        } else {
            builder.setJSBundleFile(bundlePath);
        }
        return builder.build();
    }


}
