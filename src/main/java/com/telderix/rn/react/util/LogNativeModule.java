/*
 * Exposes Android logcat to JavaScript as a React Native module registered under NAME. Each bridge
 * method passes the tag and message straight to the matching android.util.Log priority, so the
 * script picks the level by which method it calls.
 */
package com.telderix.rn.react.util;

import android.content.Context;
import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class LogNativeModule extends ReactContextBaseJavaModule {

   private Context mContext;
   /**
    * getName returns this string, so JavaScript reaches the module only by this exact name.
    */
   public static final String NAME = "LogNativeModule";

   public LogNativeModule(ReactApplicationContext reactContext) {
      super(reactContext);
      mContext = reactContext;
   }

   @ReactMethod
   public void i(String tag, String msg) {
      Log.i(tag, msg);
   }

   @ReactMethod
   public void d(String tag, String msg) {
      Log.d(tag, msg);
   }

   @ReactMethod
   public void e(String tag, String msg) {
      Log.e(tag, msg);
   }

   @ReactMethod
   public void w(String tag, String msg) {
      Log.w(tag, msg);
   }

   @ReactMethod
   public void v(String tag, String msg) {
      Log.v(tag, msg);
   }


   @Override
   public String getName() {
      return NAME;
   }
}
