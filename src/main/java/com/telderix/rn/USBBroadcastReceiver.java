/*
 * Turns USB attach and detach broadcasts into calls on the Callback given to the constructor,
 * passing the UsbDevice from the intent's EXTRA_DEVICE extra; a broadcast with any other action
 * calls nothing.
 */
package com.telderix.rn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

/**
 * USB 设备插拔的广播
 */
public class USBBroadcastReceiver extends BroadcastReceiver {

    public interface Callback {
        void detached(UsbDevice usbDevice);

        void attached(UsbDevice usbDevice);
    }

    private final Callback callback;

    public USBBroadcastReceiver(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Read before the action is checked, so the same device value goes to whichever callback
        // runs.
        UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
        if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(intent.getAction())) {
            callback.attached(device);
        } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(intent.getAction())) {
            callback.detached(device);
        }
    }
}
