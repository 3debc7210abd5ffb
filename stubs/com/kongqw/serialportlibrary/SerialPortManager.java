/*
 * Stand-in for the kongqw serial-port library (native; not served). It opens the device node as a
 * file (the baud rate is the line's own setting here) and reads it on a thread.
 */
package com.kongqw.serialportlibrary;

import com.kongqw.serialportlibrary.listener.OnOpenSerialPortListener;
import com.kongqw.serialportlibrary.listener.OnSerialPortDataListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class SerialPortManager {
    private OnOpenSerialPortListener openListener;
    private OnSerialPortDataListener dataListener;
    private FileInputStream in;
    private FileOutputStream out;
    private Thread readThread;

    public SerialPortManager setOnOpenSerialPortListener(OnOpenSerialPortListener listener) {
        openListener = listener;
        return this;
    }

    public SerialPortManager setOnSerialPortDataListener(OnSerialPortDataListener listener) {
        dataListener = listener;
        return this;
    }

    public boolean openSerialPort(final File device, int baudRate) {
        if (!device.canRead() || !device.canWrite()) {
            if (openListener != null) {
                openListener.onFail(device, OnOpenSerialPortListener.Status.NO_READ_WRITE_PERMISSION);
            }
            return false;
        }
        try {
            in = new FileInputStream(device);
            out = new FileOutputStream(device);
        } catch (IOException e) {
            if (openListener != null) {
                openListener.onFail(device, OnOpenSerialPortListener.Status.OPEN_FAIL);
            }
            return false;
        }
        if (openListener != null) {
            openListener.onSuccess(device);
        }
        final FileInputStream input = in;
        readThread = new Thread(() -> {
            byte[] buffer = new byte[1024];
            try {
                int n;
                while ((n = input.read(buffer)) > 0) {
                    if (dataListener != null) {
                        dataListener.onDataReceived(Arrays.copyOf(buffer, n));
                    }
                }
            } catch (IOException ignored) {
            }
        });
        readThread.start();
        return true;
    }

    public void closeSerialPort() {
        try {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        } catch (IOException ignored) {
        }
        in = null;
        out = null;
    }
}
