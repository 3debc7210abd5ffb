/*
 * Builds and caches one ReactInstanceManager behind a synchronized accessor. In repack mode it
 * loads the "index.android" module with developer support enabled. Otherwise it requires
 * bundlePath to name a file at the root of the APK assets and returns null when that file is
 * absent. Because a null result is not cached, each later call retries the build until it
 * succeeds, and from then on the first successful instance is always returned.
 */
package com.telderix.rn;

import android.app.Activity;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.Log;

import com.eguma.barcodescanner.BarcodeScannerPackage;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.shell.MainReactPackage;
import com.imagepicker.ImagePickerPackage;
import com.lwansbrough.RCTCamera.RCTCameraPackage;
import com.microsoft.codepush.react.CodePush;
import com.oblador.vectoricons.VectorIconsPackage;
import com.telderix.rn.react.D2PReactPackage;
import com.reactnativecomponent.barcode.RCTCapturePackage;

import java.io.IOException;

import org.pgsqlite.SQLitePluginPackage;

public class ReactInstanceManagerHolder {
    private static final String TAG = "ReactInstanceHolder";
    private static ReactInstanceManager sInstance;
    /**
     * Synchronized so that concurrent first calls cannot build two managers.
     */
    public static synchronized ReactInstanceManager getInstance(Activity activity, String bundlePath, boolean isRepack){
        if (sInstance == null){
            sInstance = createReactInstanceManager(activity, bundlePath, isRepack);
        }
        return sInstance;
    }

    private static ReactInstanceManager createReactInstanceManager(Activity activity, String bundlePath,boolean isRepack) {
        ReactInstanceManagerBuilder builder = ReactInstanceManager.builder()
                .setApplication(activity.getApplication())
                .addPackage(new MainReactPackage())
                .addPackage(new ImagePickerPackage())
                .addPackage(new BarcodeScannerPackage())
                .addPackage(new D2PReactPackage())
                .addPackage(new VectorIconsPackage())
                .addPackage(new RCTCameraPackage())
                .addPackage(new RCTCapturePackage())
                .addPackage(new SQLitePluginPackage())
                .addPackage(new CodePush("YOUR_CODEPUSH_DEPLOYMENT_KEY", activity.getApplicationContext(), false));
        // Developer support loads the JS from the development server rather than from bundlePath,
        // which this branch does not use.
        if (isRepack){
            builder.setJSMainModuleName("index.android");//用于调试RN
            builder.setUseDeveloperSupport(true);
        } else{
            builder.setInitialLifecycleState(LifecycleState.RESUMED);
            // A missing asset returns null before build, leaving sInstance null so the next
            // getInstance tries again.
            if (!hasAssetFile(activity,bundlePath)){
                return null;
            }
            builder.setBundleAssetName(bundlePath);

        }
        return builder.build();
    }

    private static boolean hasAssetFile(Activity activity,String fileName) {
        Resources res = activity.getApplicationContext().getResources();
        AssetManager am = res.getAssets();

        boolean has = false;
        try {
            // list("") covers only the top level of the assets folder, so a name containing a
            // directory such as "js/main.bundle" never matches. A listing failure is logged and
            // counts as not found.
            String [] fileList = am.list("");
            for (String file: fileList){
                if (file.equals(fileName)){
                    has = true;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.d(TAG, "asset file can not found : " + fileName);
        }
        return has;
    }
}
