/*
 * Listens for system Bluetooth broadcasts and forwards them to JavaScript as device events, and
 * wraps the default adapter for discovery, bonding and listing paired devices. from() must be
 * called first: it stores the React context, registers the receiver and fetches the adapter, and
 * the other methods rely on those fields. The receiver turns each broadcast into a map built by
 * device() and hands it to event(), which emits it through RCTDeviceEventEmitter under one of the
 * string constants. destroy() cancels any scan and unregisters the receiver.
 */
package com.telderix.hardwarekit.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

public class BluetoothDeviceFinder {

    private BluetoothDeviceFinder() {}

    /**
     * Each call returns a new finder, so a caller must keep the one it set up with from() in order
     * to unregister it later.
     */
    public static BluetoothDeviceFinder me() { return new BluetoothDeviceFinder(); }

    private ReactApplicationContext reactContext;

    private BluetoothAdapter mBluetoothAdapter = null;

    /**
     * Event names sent to JavaScript; BONDED is used both for bond changes and for ACL
     * connections, and DISCOUNT for ACL disconnects.
     */
    public static final String FOUNDED = "Bluetooth.device.founded";
    public static final String BONDED = "Bluetooth.device.bonded";
    public static final String DISCOUNT = "Bluetooth.discount";
    public static final String OFF = "Bluetooth.off";
    public static final String DISCOVERY_OVER = "Bluetooth.discovery.over";

    /**
     * Dispatches on the broadcast action; device is read up front but only used by the
     * device-level branches, not by discovery-finished or adapter-state changes.
     */
    private BroadcastReceiver mFindBlueToothReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

            if (BluetoothDevice.ACTION_FOUND.equals(action)) {

                // Devices found without a name are skipped, so JavaScript only sees named devices.
                if (!TextUtils.isEmpty(device.getName())) {
                    Log.d(BluetoothDeviceFinder.class.getSimpleName(), "ACTION_FOUND -> name: "+ device.getName() + " address: " + device.getAddress());
                    event(FOUNDED, device(device));
                }
            }
            else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                int bondState = device.getBondState();
                Log.d(BluetoothDeviceFinder.class.getSimpleName(), "ACTION_BOND_STATE_CHANGED -> name: "+ device.getName() + " address: " + device.getAddress());
                // Only end states are forwarded; a change to BOND_BONDING emits nothing.
                if (bondState == BluetoothDevice.BOND_NONE
                        || bondState == BluetoothDevice.BOND_BONDED) {
                    event(BONDED, device(device));
                }
            }
            else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                event(DISCOVERY_OVER, null);
            }
            else if(BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)
                    || BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED.equals(action)) { // 接收用户断开连接的请求与用户断开的广播
                event(DISCOUNT, device(device));
            }
            else if(BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                // An ACL connection is reported under the same BONDED name as a finished bond, so
                // listeners cannot tell the two apart by event name.
                event(BluetoothDeviceFinder.BONDED, device(device));
            }
            else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                // Only STATE_OFF emits; every other adapter state is ignored.
                if (BluetoothAdapter.STATE_OFF == state) {
                    event(OFF, null);
                }
            }
        }
    };

    public BluetoothDeviceFinder from(ReactApplicationContext react) {
        this.reactContext = react;

        // The receiver is registered even when the device has no adapter; BluetoothModule.create
        // calls unReceiver before calling from() again on an existing finder.
        inReceiver();

        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // A scan already running is cancelled so the next discovery() starts a fresh one.
        if(mBluetoothAdapter != null && mBluetoothAdapter.isDiscovering())
            mBluetoothAdapter.cancelDiscovery();

        return this;
    }

    /**
     * Starts pairing through the hidden createBond method via reflection, but only for an unbonded
     * device; a bonded or bonding device returns true without action. False means the reflective
     * call failed or returned false. The later outcome arrives through the receiver's bond-state
     * branch.
     */
    boolean bonded(String address) {
        boolean result = true;

        BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = mAdapter.getRemoteDevice(address); //根据地址获取设备
        int bondState = device.getBondState();
        if (bondState == BluetoothDevice.BOND_NONE) {
            try {
                Method createBondMethod = BluetoothDevice.class.getMethod("createBond");
                result = (Boolean) createBondMethod.invoke(device);
            } catch (Exception e) {
                result = false;
                e.printStackTrace();
            }
        }

        Log.d(getClass().getSimpleName(), "bluetooth address:"+address+" bonded .");
        return result;
    }

    /**
     * Same pattern as bonded(): only a BOND_BONDED device gets the hidden removeBond call, and any
     * other state returns true untouched.
     */
    boolean removeBond(String address) {
        boolean result = true;

        BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = mAdapter.getRemoteDevice(address); //根据地址获取设备
        int bondState = device.getBondState();
        if (bondState == BluetoothDevice.BOND_BONDED) {
            try {
                Method createBondMethod = BluetoothDevice.class.getMethod("removeBond");
                result = (Boolean) createBondMethod.invoke(device);
            } catch (Exception e) {
                result = false;
                e.printStackTrace();
            }
        }

        Log.d(getClass().getSimpleName(), "bluetooth address:"+address+" bonded .");
        return result;
    }

    /**
     * A running scan is cancelled so startDiscovery begins a new one; false when there is no
     * adapter. Results arrive as FOUNDED events and the end as DISCOVERY_OVER.
     */
    boolean discovery() {
        if(mBluetoothAdapter == null) return false;
        if(mBluetoothAdapter.isDiscovering())
            mBluetoothAdapter.cancelDiscovery();
        return mBluetoothAdapter.startDiscovery();
    }

    /**
     * Short-circuits: false with no adapter or no running scan, so true only when a scan was
     * running and cancelDiscovery accepted the request.
     */
    boolean cancelDiscovery() {
        return mBluetoothAdapter != null
                && mBluetoothAdapter.isDiscovering()
                && mBluetoothAdapter.cancelDiscovery();
    }

    //蓝牙已配对设备
    Set<BluetoothDevice> paired() {
        // An empty set stands in when there is no adapter, so callers can iterate without a null
        // check.
        return mBluetoothAdapter != null ? mBluetoothAdapter.getBondedDevices() : new HashSet<BluetoothDevice>();
    }

    /**
     * Leaves reactContext and the adapter set, so from() can register the receiver again later.
     */
    void destroy() {
        if(mBluetoothAdapter != null)
            mBluetoothAdapter.cancelDiscovery();
        unReceiver();
    }

    protected void inReceiver() {
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED); // 扫描完成
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED); // 蓝牙关闭
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
        reactContext.registerReceiver(mFindBlueToothReceiver, filter);
    }

    /**
     * Unregistering a receiver that is not registered throws; that is caught and logged, so this
     * may be called more than once.
     */
    protected void unReceiver() {
        try {
            if(mFindBlueToothReceiver != null)
                reactContext.unregisterReceiver(mFindBlueToothReceiver);
        }
        catch (Exception e) {
            Log.e(getClass().getSimpleName(), e.toString());
        }
    }

    /**
     * bondState is sent as a string: "1" for bonded, "-1" for none, "0" for anything else such as
     * bonding.
     */
    protected WritableMap device(BluetoothDevice device) {
        WritableMap map = Arguments.createMap();
        map.putString("name", device.getName());
        map.putString("address", device.getAddress());
        map.putString("bondState", String.valueOf(BluetoothDevice.BOND_BONDED == device.getBondState() ? 1 :
                (BluetoothDevice.BOND_NONE == device.getBondState() ? -1 :0)));

        return map;
    }

    /**
     * Emits nothing until from() has set the context; a null map becomes an empty one so
     * JavaScript always receives an object.
     */
    protected void event(String name, @Nullable WritableMap map) {
        if(reactContext == null)
            return;
        if(map == null)
            map = Arguments.createMap();
        Log.d(BluetoothDeviceFinder.class.getSimpleName(), "event -> name: "+ name +" writableMap: " + map.toString());
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(name, map);
    }
}
