/*
 * Exposes the application's session store to React Native under the module name sessionStorage.
 * Results use callbacks with an error map first and the result second.
 */
package com.telderix.bolt.bridge.dispatch;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.telderix.bolt.base.CustomApplication;

public class QMSessionModule extends ReactContextBaseJavaModule {

    public QMSessionModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "sessionStorage";
    }

    // sessionStorage.setItem('key', 'value')
    @ReactMethod
    public void set(ReadableMap value, Callback callback) {
        // Both "key" and "value" are required. On success the callback gets (null, null); if
        // either is missing, nothing is stored and the first argument is an error map.
        WritableMap  result = Arguments.createMap();
        if (value.hasKey("key") && value.hasKey("value")) {
            CustomApplication.getInstance().putSession(value.getString("key"), value.getString("value"));
            callback.invoke(null, null);
        } else {
            result.putString("error", "need set a key or value");
            callback.invoke(result, null);
        }

    }

    // sessionStorage.getItem("key")
    @ReactMethod
    public void get(ReadableMap key,Callback callback) {
        WritableMap  result = Arguments.createMap();
        if (key.hasKey("key")) {
            // Whatever getSession returns for the key is passed on as the second argument. A
            // missing "key" field gives an error map instead.
            callback.invoke(null, CustomApplication.getInstance().getSession(key.getString("key")));
        } else {
            result.putString("error", "need set a key");
            callback.invoke(result, null);
        }
    }
}
