/*
 * Registers the given receiver for USB attach and detach broadcasts on the context, then returns
 * the driver it was passed, unchanged.
 */
package com.telderix.hardwarekit.purong;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;

import com.printsdk.usbsdk.UsbDriver;

/**
 * 普荣 USB 打印机：监听 USB 设备的插拔，交给 receiver 处理
 */
public class Utils {

    public static UsbDriver getDriver(UsbDriver driver, BroadcastReceiver receiver, Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        // The receiver stays registered until the caller unregisters it from the same context.
        context.registerReceiver(receiver, filter);
        return driver;
    }
}
