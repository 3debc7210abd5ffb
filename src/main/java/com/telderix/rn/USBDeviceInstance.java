/*
 * A single shared registry, reached through instance(), of open serial ports and of their I/O
 * managers under string keys; the getters return the live collections, so callers add, look up and
 * remove entries on them directly.
 */
package com.telderix.rn;

import com.hoho.android.usbserial.driver.UsbSerialPort;
import com.hoho.android.usbserial.util.SerialInputOutputManager;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 已连接的 USB 串口，以及按 "vendorId:productId" 记下的读写管理
 */
public class USBDeviceInstance {
    private static final USBDeviceInstance INSTANCE = new USBDeviceInstance();
    /**
     * Copy-on-write, so iterating the ports while another thread adds or removes one never throws
     * ConcurrentModificationException.
     */
    private final Set<UsbSerialPort> connectDrivers = new CopyOnWriteArraySet<>();
    private final Map<String, SerialInputOutputManager> serialInputOutputManagers = new ConcurrentHashMap<>();

    public static USBDeviceInstance instance() {
        return INSTANCE;
    }

    public Set<UsbSerialPort> getConnectDrivers() {
        return connectDrivers;
    }

    public Map<String, SerialInputOutputManager> getSerialInputOutputManagers() {
        return serialInputOutputManagers;
    }
}
