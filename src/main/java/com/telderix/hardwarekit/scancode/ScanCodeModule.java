/*
 * Bridges scanner input to React Native. create registers a receiver for the local broadcast that
 * Cache sends on Enter. The receiver reads the code extra and emits it to JS as an event named
 * after KEY_SCAN_CODE, with the code under "value". destroy unregisters the receiver. create must
 * run before any scan can reach JS.
 */
package com.telderix.hardwarekit.scancode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * 扫描枪
 */
public class ScanCodeModule extends ReactContextBaseJavaModule {

  /**
   * The action and the extra key must match what Cache puts on its intent, or the receiver never
   * fires or reads null.
   */
  public static final String ACTION_SCAN_CODE = "scanCode.action";
  public static final String KEY_SCAN_CODE = "code";

  private ScanCodeReceiver mScanCodeReceiver;

  public ScanCodeModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @ReactMethod
  public void create() {
    Log.d(getName(), "create scanner code notify");
    //注册扫码广播接收者
    mScanCodeReceiver = new ScanCodeReceiver();
    IntentFilter intentFilter = new IntentFilter(ACTION_SCAN_CODE);
    LocalBroadcastManager.getInstance(getReactApplicationContext()).registerReceiver(mScanCodeReceiver, intentFilter);
  }

  @ReactMethod
  public void destroy() {
    // destroy does nothing without an earlier create, or when called twice, because the field is
    // cleared after unregistering.
    if (null != mScanCodeReceiver) {
      LocalBroadcastManager.getInstance(getReactApplicationContext()).unregisterReceiver(mScanCodeReceiver);
      mScanCodeReceiver = null;
    }
  }

  /**
   * 发后台事件回rn
   */
  protected void event(String name, @Nullable WritableMap map) {
    if (getReactApplicationContext() != null) {
      // Listeners get an empty map when the caller passes null.
      if (null == map) {
        map = Arguments.createMap();
      }
      Log.d(getClass().getSimpleName(), "event -> name: " + name);
      getReactApplicationContext()
          .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
          .emit(name, map);
    }
  }


  class ScanCodeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      // Example: a scan of 123 followed by Enter arrives here as code "123" and reaches JS as
      // event "code" with {value: "123"}.
      if (intent.getAction().equals(ACTION_SCAN_CODE)) {
        String code = intent.getStringExtra(KEY_SCAN_CODE);
        WritableMap param = Arguments.createMap();
        param.putString("value", code);
        event(KEY_SCAN_CODE, param);
        Log.d("ScanCodeModule", "onReceive: " + code);
      }
    }
  }


  @Override
  public String getName() {
    return "ScanCode";
  }


}
