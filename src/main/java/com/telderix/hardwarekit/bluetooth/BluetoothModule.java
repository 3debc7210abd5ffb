/*
 * Exposes Bluetooth to JavaScript as the React Native module "Bluetooth". Scanning, bonding and
 * paired-device listing go through one lazily created BluetoothDeviceFinder, while connect,
 * disconnect and write pass the address to the shared BluetoothThreadPool. create() or a first
 * discovery() sets up the finder; until then bond, removeBond and cancelDiscovery reject with the
 * open-Bluetooth message. Promise results are maps with a "value" key. A first discovery() that
 * creates the finder also arms a 30-second timer that cancels the scan.
 */
package com.telderix.hardwarekit.bluetooth;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.telderix.sunmi.R;

import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class BluetoothModule extends ReactContextBaseJavaModule {
    public BluetoothModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Process-wide singleton, so sockets opened through this module outlive any one module
     * instance.
     */
    private BluetoothThreadPool pool = BluetoothThreadPool.instance();
    private BluetoothDeviceFinder mFinder;

    @Override
    public String getName() {
        return "Bluetooth";
    }

    /**
     * Three outcomes: no adapter only logs; a disabled adapter shows a dialog offering the system
     * settings and creates no finder; an enabled adapter creates the finder or, if it exists,
     * unregisters its receiver before from() registers it again, so it is not registered twice.
     */
    @ReactMethod
    public void create() {
        Log.d(getClass().getSimpleName(), "---- create bluetooth module ----");

        final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if(mBluetoothAdapter == null) {
            Log.d(getClass().getSimpleName(), "---- bluetooth off ----");
        }
        else if(!mBluetoothAdapter.isEnabled()) {

            Log.d(getClass().getSimpleName(), "---- check bluetooth ----");

            AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(getCurrentActivity());
            builder.setMessage(R.string.open_bluetooth_setting)
                    .setTitle(R.string.warning)
                    .setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            Log.d(getClass().getSimpleName(), "---- toBluetooth ----");
                            toBluetooth();
                        }
                    })
                    .setNegativeButton(R.string.setting_afterNow, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            // 创建AlertDialog
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
        else if(mFinder == null) {
            mFinder = BluetoothDeviceFinder.me().from(getReactApplicationContext());
        }
        else {
            mFinder.unReceiver();
            mFinder.from(getReactApplicationContext());
        }

    }

    @ReactMethod
    public void toBluetooth() {
        Log.d(getName(), "---- setting ----");
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
        // The application context is not an activity, so the settings screen has to be started as
        // a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getReactApplicationContext().startActivity(intent);
    }

    /**
     * Creates the finder on demand when the adapter is on, otherwise rejects. Resolves with
     * whether startDiscovery was accepted; an exception from the finder becomes value false rather
     * than a rejection.
     */
    @ReactMethod
    public void discovery(Promise promise) {
        if(mFinder == null) {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if(mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
                promise.reject("-1", getReactApplicationContext().getString(R.string.open_bluetooth_setting));
                return;
            }
            mFinder = BluetoothDeviceFinder.me().from(getReactApplicationContext());
            // Armed only when this call created the finder, so the 30000 ms auto-cancel covers the
            // first scan after startup and not a finder already made by create().
            cancelTimer = new Timer();
            cancelTimer.schedule(cancelTask, 30000);
        }

        WritableMap map = Arguments.createMap();
        try {
            map.putBoolean("value", mFinder.discovery());
        } catch (Exception e) {
            Log.d(getName(), String.valueOf(e.getLocalizedMessage()));
            map.putBoolean("value", false);
        }
        promise.resolve(map);
        Log.d(getName(), "---- discovery ----");
    }

    private Timer cancelTimer;

    /**
     * Runs on the timer thread: it cancels the timer so it fires once, then stops the scan through
     * the finder.
     */
    private TimerTask cancelTask = new TimerTask() {
        @Override
        public void run() {
            Log.d(getName(), "---- auto cancelDiscovery ----");
            cancelTimer.cancel();
            mFinder.cancelDiscovery();
        }
    };

    /**
     * Resolves with whether pairing could be started; the finished bond is reported later as a
     * BONDED event.
     */
    @ReactMethod
    public void bond(String address, Promise promise) {
        if(mFinder == null) {
            promise.reject("-1", getReactApplicationContext().getString(R.string.open_bluetooth_setting));
            return;
        }
        WritableMap map = Arguments.createMap();
        map.putBoolean("value", mFinder.bonded(address));
        promise.resolve(map);
        Log.d(getName(), "---- bond ----");
    }

    @ReactMethod
    public void removeBond(String address, Promise promise) {
        if(mFinder == null) {
            promise.reject("-1", getReactApplicationContext().getString(R.string.open_bluetooth_setting));
            return;
        }
        WritableMap map = Arguments.createMap();
        map.putBoolean("value", mFinder.removeBond(address));
        promise.resolve(map);
        Log.d(getName(), "---- removeBond ----");
    }

    @ReactMethod
    public void cancelDiscovery(Promise promise) {
        if(mFinder == null) {
            promise.reject("-1", getReactApplicationContext().getString(R.string.open_bluetooth_setting));
            return;
        }
        WritableMap map = Arguments.createMap();
        map.putBoolean("value", mFinder.cancelDiscovery());
        promise.resolve(map);
        Log.d(getName(), "---- cancelDiscovery ----");
    }

    /**
     * No promise is returned; an address with no stored socket is ignored by the pool.
     */
    @ReactMethod
    public void disconnect(String address) {
        Log.d(getClass().getSimpleName(), "disconnect bluetooth:"+ address);
        pool.disconnect(address);
    }

    /**
     * Any socket already stored for the address is closed first, because the pool's add() refuses
     * an address already present and the new connect would open nothing.
     */
    @ReactMethod
    public void connect(String address) {
        disconnect(address);
        Log.d(getClass().getSimpleName(), "connect bluetooth:"+ address);
        pool.connect(address);
    }

    /**
     * An empty or null charset makes the pool encode with GBK; nothing is sent when no socket is
     * stored for the address.
     */
    @ReactMethod
    public void write(String address, String text, String charset) {
        pool.write(address, text, charset);
    }

    /**
     * mFinder stays set, so after destroy the other methods still pass their null check and
     * create() can register the receiver again.
     */
    @ReactMethod
    public void destroy() {
        if(mFinder == null) {
            return;
        }

        mFinder.destroy();
        Log.d(getName(), "---- destroy ----");
    }

    //蓝牙设备
    @ReactMethod
    public void paired(Promise promise) {
        try {
            WritableMap writableMap = Arguments.createMap();

            WritableArray writableArray = new WritableNativeArray();

            Set<BluetoothDevice> devices = mFinder.paired();
            for (BluetoothDevice device : devices) {
                WritableMap map = Arguments.createMap();
                map.putString("name", device.getName());
                map.putString("address", device.getAddress());
                map.putString("bondState", String.valueOf(state(device.getBondState())));
                writableArray.pushMap(map);
            }
            writableMap.putArray("value", writableArray);
            promise.resolve(writableMap);
        }
        catch (Exception e)
        {
            promise.reject("-1", e.getMessage());
        }
        Log.d(getName(), "---- paired ----");
    }

    /**
     * Maps BOND_BONDED to 0 and every other value, BOND_BONDING included, to -1.
     */
    public static int state(int bondState) {
        switch (bondState) {
            case BluetoothDevice.BOND_BONDED:
                return 0;
            case BluetoothDevice.BOND_NONE:
                return -1;
            default:
                return -1;
        }
    }

}
