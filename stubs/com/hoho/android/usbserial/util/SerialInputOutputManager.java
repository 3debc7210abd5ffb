/*
 * Stand-in for the usb-serial library fork the app uses (not served): the called members, on the
 * Android USB host API.
 */
package com.hoho.android.usbserial.util;

import com.hoho.android.usbserial.driver.UsbSerialPort;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;

/** Reads the port in a loop and hands each read to the listener; writes queued data between reads. */
public class SerialInputOutputManager implements Runnable {
    private final UsbSerialPort port;
    private final Listener listener;
    private final LinkedBlockingQueue<byte[]> writes = new LinkedBlockingQueue<>();
    private volatile boolean running;

    public interface Listener {
        void onNewData(byte[] data);

        void onRunError(Exception e);
    }

    public SerialInputOutputManager(UsbSerialPort port, Listener listener) {
        this.port = port;
        this.listener = listener;
    }

    public void writeAsync(byte[] data) {
        writes.add(data);
    }

    public void stop() {
        running = false;
    }

    @Override
    public void run() {
        running = true;
        byte[] buffer = new byte[4096];
        try {
            while (running) {
                byte[] out;
                while ((out = writes.poll()) != null) {
                    port.write(out, 200);
                }
                int n = port.read(buffer, 200);
                if (n > 0 && listener != null) {
                    listener.onNewData(Arrays.copyOf(buffer, n));
                }
            }
        } catch (IOException e) {
            if (listener != null) {
                listener.onRunError(e);
            }
        }
    }
}
