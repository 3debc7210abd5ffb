/*
 * Exposes basic app identity to JavaScript over the React Native bridge. Each method reads from
 * the CustomApplication singleton, AppUtils or string resources and resolves its promise with a
 * success response wrapping the result; no path calls reject. get bundles every single-value
 * lookup plus the login logo resource into one map, so a caller needing several fields makes one
 * call.
 */
package com.telderix.bolt.rn.RNPackages.appInfo;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.alderia.PromiseResponse;
import com.telderix.bolt.R;
import com.telderix.bolt.base.CustomApplication;
import com.telderix.bolt.util.AppUtils;

public class AppInfoModule extends ReactContextBaseJavaModule {
    public AppInfoModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void getProjectId(Promise promise) {
        promise.resolve(PromiseResponse.getSuccessResponse(
                CustomApplication.getInstance().getProjectId()));
    }

    @ReactMethod
    public void getPackageName(Promise promise) {
        promise.resolve(PromiseResponse.getSuccessResponse(
                CustomApplication.getInstance().getPackageName()));
    }

    @ReactMethod
    public void getVersion(Promise promise) {
        String version = AppUtils.getVersionName(getReactApplicationContext());
        promise.resolve(PromiseResponse.getSuccessResponse(version));
    }

    @ReactMethod
    public void get(Promise promise) {
        WritableMap map = Arguments.createMap();
        // pid goes in with putInt while the other fields are strings; these key names are what the
        // JavaScript side reads from the map.
        map.putInt("pid", CustomApplication.getInstance().getProjectId());
        map.putString("packageName", CustomApplication.getInstance().getPackageName());
        map.putString("name", AppUtils.getAppName(getReactApplicationContext()));
        map.putString("version", AppUtils.getVersionName(getReactApplicationContext()));
        map.putString("loginLogo", getReactApplicationContext().getString(R.string.login_logo));
        promise.resolve(PromiseResponse.getSuccessResponse(map));
    }

    @Override
    public String getName() {
        // JavaScript finds this module under this name.
        return "AppInfo";
    }
}
