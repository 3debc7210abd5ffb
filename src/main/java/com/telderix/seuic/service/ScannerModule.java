/*
 * Bridges a scanner service to JavaScript as the module named Scanner. create registers a
 * broadcast receiver for the service's ACTION and starts the service. The receiver reads the
 * barcode, type and length extras from each broadcast, logs them, and forwards only the barcode as
 * a "code" event whose map holds it under "value". destroy unregisters the receiver and stops the
 * service, and it also runs when the React instance is torn down.
 */
package com.telderix.seuic.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class ScannerModule extends ReactContextBaseJavaModule {

    private ScanReceiver scanReceiver = null;
    public static final String _SCANNER_RESULT_CODE = "code";
    private Intent mScannerServiceIntent;

    public ScannerModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mScannerServiceIntent = new Intent(getReactApplicationContext(), ScannerService.class);
    }

    @ReactMethod
    public void create() {
        // Running destroy first tears down any earlier receiver and service, so repeated create
        // calls do not stack receivers.
        destroy();
        scanReceiver = new ScanReceiver();
        getReactApplicationContext().registerReceiver(scanReceiver, new IntentFilter(ScannerService.ACTION));
        getReactApplicationContext().startService(mScannerServiceIntent);
    }

    @ReactMethod
    public void destroy() {
        // Any exception from unregistering or stopping, such as unregistering a receiver that is
        // no longer registered, is printed and swallowed, so teardown never throws back into the
        // bridge.
        try {
            if (scanReceiver != null) {
                getReactApplicationContext().unregisterReceiver(scanReceiver);
            }
            getReactApplicationContext().stopService(mScannerServiceIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void event(String args0) {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("value", args0);
        getReactApplicationContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(_SCANNER_RESULT_CODE, writableMap);
    }

    @Override
    public String getName() {
        return "Scanner";
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        destroy();
    }

    public class ScanReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                return;
            }
            String valueBarCode = bundle.getString(ScannerService.BAR_CODE);
            String valueCodeType = bundle.getString(ScannerService.CODE_TYPE);
            // getInt yields 0 when the length extra is absent.
            int valueCodeLength = bundle.getInt(ScannerService.LENGTH);
            // 展示结果
            String valueDisplay = "barcode: " + valueBarCode + "\ntype: " + valueCodeType
                    + "\nlength: " + valueCodeLength + "\n";
            Log.d(this.getClass().getSimpleName(), valueDisplay);
            event(valueBarCode);
        }
    }
}
