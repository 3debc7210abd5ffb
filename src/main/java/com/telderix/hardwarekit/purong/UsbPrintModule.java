/*
 * Exposes a USB receipt printer to React Native JavaScript, with one bridge method per printer
 * action. Each print method asks PrintCmd to build a command and writes it straight to the shared
 * UsbDriver held in mSerial. That driver is created lazily by create(), and every print call made
 * while it is still null is silently dropped. A broadcast receiver keeps the driver in step with
 * device attach and detach events.
 */
package com.telderix.hardwarekit.purong;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.printsdk.cmd.PrintCmd;
import com.printsdk.usbsdk.UsbDriver;

public class UsbPrintModule extends ReactContextBaseJavaModule {
    /**
     * Null until the first create(); it is never reset to null afterwards, so it also survives
     * destroy().
     */
    private UsbDriver mSerial;

    public UsbPrintModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript reaches this module under this name through React Native's NativeModules.
        return "PurongUsbPrintModule";
    }

    @ReactMethod
    public void create() {
        Log.d(getClass().getSimpleName(), "-- create --");
        // Only the first call builds the driver. Later calls reopen the device if it is closed,
        // for example after destroy().
        getFTDriverService();
    }

    @ReactMethod
    public void destroy() {
        Log.d(getClass().getSimpleName(), "-- destroy --");
        // The driver stays assigned after closing. A later create() or an attach broadcast opens
        // the device again.
        if (mSerial != null && mSerial.isConnected()) {
            mSerial.closeUsbDevice();
        }
    }

    @ReactMethod
    public void printAlignLeft() {
        Log.d(getClass().getSimpleName(), "-- printAlignLeft --");
        if (mSerial != null) {
            // The alignment codes used in this module are 0 here, 2 in printAlignRight and 1 in
            // printAlignCenter; reset() reuses 0.
            mSerial.write(PrintCmd.SetAlignment(0));
        }
    }

    @ReactMethod
    public void printQrCode(String msg) {
        Log.d(getClass().getSimpleName(), "-- printQrCode --");
        if (mSerial != null) {
            // Only the text comes from JavaScript; the other three arguments are the same on every
            // call.
            mSerial.write(PrintCmd.PrintQrcode(
                msg,
                5,
                1,
                0
            ));
        }
    }
    @ReactMethod
    public void printAlignRight() {
        Log.d(getClass().getSimpleName(), "-- printAlignRight --");
        if (mSerial != null) {
            mSerial.write(PrintCmd.SetAlignment(2));
        }
    }

    @ReactMethod
    public void setBold(Integer index) {
        Log.d(getClass().getSimpleName(), "-- setBold --");
        if (mSerial != null) {
            mSerial.write(PrintCmd.SetBold(index));
        }
    }

    @ReactMethod
    public void setSizeText(Integer index1, Integer index2) {
        Log.d(getClass().getSimpleName(), "-- setSizeText --");
        if (mSerial != null) {
            mSerial.write(PrintCmd.SetSizetext(index1, index2));
        }
    }

    @ReactMethod
    public void cut() {
        Log.d(getClass().getSimpleName(), "-- cut --");
        if (mSerial != null) {
            // The feed, cut and clean commands are written as three separate writes in this order.
            // The feed goes out before the cut, and the final SetClean is the same command that
            // clean() sends on its own.
            mSerial.write(PrintCmd.PrintFeedline(5));
            mSerial.write(PrintCmd.PrintCutpaper(1));
            mSerial.write(PrintCmd.SetClean());
        }
    }

    @ReactMethod
    public void lineWrap(Integer lines) {
        Log.d(getClass().getSimpleName(), "-- lineWrap --");
        if (mSerial != null) {
            mSerial.write(PrintCmd.PrintFeedline(lines));
        }
    }

    @ReactMethod
    public void printAlignCenter() {
        Log.d(getClass().getSimpleName(), "-- printAlignCenter --");
        if (mSerial != null) {
            mSerial.write(PrintCmd.SetAlignment(1));
        }
    }

    @ReactMethod
    public void printText(String msg) {
        Log.d(getClass().getSimpleName(), "-- printlnText --");
        if (mSerial != null) {
            // Sends the text with no line ending, so it can be continued on the same line;
            // printlnText appends "\n" to the same command.
            mSerial.write(PrintCmd.PrintString(msg, 0));
        }
    }

    @ReactMethod
    public void setLineSpace(Integer index) {
        Log.d(getClass().getSimpleName(), "-- setLineSpace --");
        if (mSerial != null) {
            mSerial.write(PrintCmd.SetLinespace(index));
        }
    }

    @ReactMethod
    public void printlnText(String msg) {
        Log.d(getClass().getSimpleName(), "-- printTextln --");
        if (mSerial != null) {
            mSerial.write(PrintCmd.PrintString(msg + "\n", 0));
        }
    }
    @ReactMethod
    public void reset() {
        Log.d(getClass().getSimpleName(), "-- reset --");
        if (mSerial == null) {
            return;
        }
        // This sends the same three commands as setBold(0), printAlignLeft() and setSizeText(0, 0)
        // called in turn. Line spacing is not touched.
        mSerial.write(PrintCmd.SetBold(0));
        mSerial.write(PrintCmd.SetAlignment(0));
        mSerial.write(PrintCmd.SetSizetext(0, 0));
    }
    @ReactMethod
    public void clean() {
        Log.d(getClass().getSimpleName(), "-- clean --");
        if (mSerial == null) {
            return;
        }
        mSerial.write(PrintCmd.SetClean());
    }

    // Creates the driver once, registers the USB receiver and opens the device.
    private boolean getFTDriverService() {
        Log.d(getClass().getSimpleName(), "-- getFTDriverService --");
        if (mSerial == null) {
            mSerial = new UsbDriver((UsbManager) getReactApplicationContext().getSystemService(Context.USB_SERVICE), getReactApplicationContext());
            Utils.getDriver(mSerial, mUsbReceiver, getReactApplicationContext());
            // The result is false when the device fails to open, and also on a repeat call while connected.
            return mSerial.openUsbDevice(115200);
        }
        // Reached on every call after the first. A driver that destroy() or a detach left closed
        // is reopened here without building a new one or registering the receiver again.
        if (!mSerial.isConnected()) {
            return mSerial.openUsbDevice(115200);
        }
        return false;
    }

    private BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // On attach the driver is told about the device first and is then opened, so a
            // reconnected printer can be used without calling create() again.
            if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                mSerial.usbAttached(intent);
                mSerial.openUsbDevice(115200);

            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                mSerial.usbDetached(intent);
            }

        }
    };
}
