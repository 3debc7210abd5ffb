/*
 * React Native module, named "SerialCom" for JavaScript, that opens one serial port at a time and
 * forwards its traffic as device events. create closes any earlier port, sets open-status and data
 * listeners on a fresh manager, then opens the port and resolves the promise with whether opening
 * succeeded. Open results are emitted as "serialcomm" events, and received bytes are emitted as
 * hex strings in "serialcomm:data" events. destroy closes the current port. All events go through
 * event, which emits them on RCTDeviceEventEmitter.
 */
package com.telderix.rn;

import android.support.annotation.Nullable;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.hoho.android.usbserial.util.HexDump;
import com.kongqw.serialportlibrary.SerialPortManager;
import com.kongqw.serialportlibrary.listener.OnOpenSerialPortListener;
import com.kongqw.serialportlibrary.listener.OnSerialPortDataListener;

import java.io.File;

public class SerialComModule extends ReactContextBaseJavaModule {

    /**
     * Set in the constructor and replaced on each create call. Only non-null values are assigned.
     */
    private SerialPortManager mSerialPortManager;

    public SerialComModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.mSerialPortManager = new SerialPortManager();
    }

    @Override
    public String getName() {
        return "SerialCom";
    }

    /**
     * 串口连接
     *
     * @param path
     * @param baudRate
     */
    @ReactMethod
    public void create(String path, Integer baudRate, final Promise promise) {

        // Closes the earlier port and starts from a new manager, so the old manager's listeners
        // are not carried over to the new port.
        if (mSerialPortManager != null) {
            mSerialPortManager.closeSerialPort();
            mSerialPortManager = new SerialPortManager();
        }

        // 打开串口
        mSerialPortManager.setOnOpenSerialPortListener(new OnOpenSerialPortListener() {
            @Override
            public void onSuccess(File device) {
                // 串口打开成功
                WritableMap writableMap = Arguments.createMap();
                writableMap.putString("device", device.getAbsolutePath());
                writableMap.putBoolean("value", true);

                event("serialcomm", writableMap);
            }

            @Override
            public void onFail(File device, Status status) {
                // 串口打开失败
                WritableMap writableMap = Arguments.createMap();
                // The failure event carries the same keys as success, with value false. The Status
                // argument is not forwarded.
                writableMap.putString("device", device.getAbsolutePath());
                writableMap.putBoolean("value", false);

                event("serialcomm", writableMap);
            }
        });

        // 读取串口数据
        mSerialPortManager.setOnSerialPortDataListener(new OnSerialPortDataListener() {
            @Override
            public void onDataReceived(byte[] bytes) {
                WritableMap writableMap = Arguments.createMap();
                // Bytes are sent as a hex string; for example, bytes 0x01 and 0xAB become "01AB".
                writableMap.putString("value", HexDump.toHexString(bytes));
                event("serialcomm:data", writableMap);
            }

            @Override
            public void onDataSent(byte[] bytes) {
                // 发送串口数据
                Log.d(getName(), "onDataSent" + HexDump.toHexString(bytes));
            }
        });

        // 打开串口
        WritableMap writableMap = Arguments.createMap();
        writableMap.putBoolean("value", mSerialPortManager.openSerialPort(new File(path), baudRate));

        // The promise is only ever resolved, never rejected; a failed open shows up as value
        // false.
        promise.resolve(writableMap);
    }

    /**
     * 关闭串口连接
     */
    @ReactMethod
    public void destroy() {
        // The manager is not replaced here; a later create closes it again and then builds a new
        // one.
        mSerialPortManager.closeSerialPort();
    }

    /**
     * A null payload is replaced by an empty map, so emit always receives a map. Nothing is sent
     * while no React context is available.
     */
    private void event(String callBack, @Nullable WritableMap writableMap) {
        if (getReactApplicationContext() != null) {
            if (writableMap == null) {
                writableMap = Arguments.createMap();
            }
            Log.d(getClass().getSimpleName(), "event -> name: " + callBack + " writableMap: " + writableMap.toString());
            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(callBack, writableMap);
        }
    }
}
