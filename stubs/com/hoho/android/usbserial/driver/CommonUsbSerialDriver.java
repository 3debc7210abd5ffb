/*
 * Stand-in for the usb-serial library fork the app uses (not served): the called members, on the
 * Android USB host API.
 */
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/** A generic driver for a device with one interface of bulk in/out endpoints (USB printers). */
public class CommonUsbSerialDriver implements UsbSerialDriver {
    private final UsbDevice device;
    private final UsbSerialPort port = new CommonPort();

    public CommonUsbSerialDriver(UsbDevice device) {
        this.device = device;
    }

    @Override
    public UsbDevice getDevice() {
        return device;
    }

    @Override
    public List<UsbSerialPort> getPorts() {
        return Collections.singletonList(port);
    }

    private class CommonPort implements UsbSerialPort {
        private UsbDeviceConnection connection;
        private UsbInterface usbInterface;
        private UsbEndpoint in;
        private UsbEndpoint out;

        @Override
        public UsbSerialDriver getDriver() {
            return CommonUsbSerialDriver.this;
        }

        @Override
        public void open(UsbDeviceConnection connection) throws IOException {
            if (connection == null || device.getInterfaceCount() == 0) {
                throw new IOException("Cannot open " + device.getDeviceName());
            }
            usbInterface = device.getInterface(0);
            for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
                UsbEndpoint endpoint = usbInterface.getEndpoint(i);
                if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                    if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                        in = endpoint;
                    } else {
                        out = endpoint;
                    }
                }
            }
            if (out == null || !connection.claimInterface(usbInterface, true)) {
                throw new IOException("No bulk endpoint on " + device.getDeviceName());
            }
            this.connection = connection;
        }

        @Override
        public void setParameters(int baudRate, int dataBits, int stopBits, int parity) {
        }

        @Override
        public int read(byte[] dest, int timeoutMillis) throws IOException {
            if (connection == null || in == null) {
                throw new IOException("Not open");
            }
            int n = connection.bulkTransfer(in, dest, dest.length, timeoutMillis);
            return Math.max(n, 0);
        }

        @Override
        public int write(byte[] src, int timeoutMillis) throws IOException {
            if (connection == null) {
                throw new IOException("Not open");
            }
            int n = connection.bulkTransfer(out, src, src.length, timeoutMillis);
            if (n < 0) {
                throw new IOException("Write failed");
            }
            return n;
        }

        @Override
        public void close() {
            if (connection != null) {
                connection.releaseInterface(usbInterface);
                connection.close();
                connection = null;
            }
        }
    }
}
