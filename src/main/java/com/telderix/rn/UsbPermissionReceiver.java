/*
 * One-shot receiver for the USB permission result. For the ACTION_USB_PERMISSION action, it passes
 * the device to the callback when permission was granted, or null when it was refused, and then
 * unregisters itself. Broadcasts with other actions are ignored.
 */
package com.telderix.rn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Log;

public class UsbPermissionReceiver extends BroadcastReceiver {

    interface Callback {
        void onCallback(UsbDevice device);
    }

    //usb授权
    protected static final String ACTION_USB_PERMISSION = "com.android.telderix.serial.USB_PERMISSION";
    private Callback mCallback;

    protected UsbPermissionReceiver(Callback callback) {
        this.mCallback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (ACTION_USB_PERMISSION.equals(action)) {

            // Returning here also skips unregisterReceiver below, so the receiver stays
            // registered.
            if (mCallback == null) {
                return;
            }

            synchronized (this) {
                UsbDevice usbDevice = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                Log.d(getClass().getSimpleName(), "permission denied for device " + usbDevice);
                // If permission is granted but the device extra is missing, the callback is not
                // called at all.
                if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                    if (usbDevice != null) {
                        mCallback.onCallback(usbDevice);
                    }
                } else {
                    mCallback.onCallback(null);
                }
            }

            // Unregistering after the first matching broadcast means each permission request needs
            // a new registration.
            context.unregisterReceiver(this);
        }
    }
}
