/*
 * Stand-in for the Purong USB printer driver (a device; not served). It opens the first USB device
 * attached; the printer keeps the bytes written to it (printedOn).
 */
package com.printsdk.usbsdk;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

public class UsbDriver {
    private final UsbManager usbManager;
    private static final Map<UsbDevice, ByteArrayOutputStream> PRINTED = new HashMap<>();
    private UsbDevice device;

    public UsbDriver(UsbManager usbManager, Context context) {
        this.usbManager = usbManager;
    }

    public boolean openUsbDevice(int baudRate) {
        if (device == null && usbManager != null) {
            for (UsbDevice attached : usbManager.getDeviceList().values()) {
                device = attached;
                break;
            }
        }
        return device != null;
    }

    public boolean isConnected() {
        return device != null;
    }

    public void closeUsbDevice() {
        device = null;
    }

    public int write(byte[] data) {
        if (device == null) {
            return -1;
        }
        synchronized (PRINTED) {
            PRINTED.computeIfAbsent(device, d -> new ByteArrayOutputStream()).write(data, 0, data.length);
        }
        return data.length;
    }

    /** What the printer on that USB device has received. */
    public static byte[] printedOn(UsbDevice device) {
        synchronized (PRINTED) {
            ByteArrayOutputStream printed = PRINTED.get(device);
            return printed == null ? new byte[0] : printed.toByteArray();
        }
    }

    public void usbAttached(Intent intent) {
        UsbDevice attached = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
        if (attached != null) {
            device = attached;
        }
    }

    public void usbDetached(Intent intent) {
        UsbDevice detached = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
        if (detached != null && detached.equals(device)) {
            device = null;
        }
    }
}
