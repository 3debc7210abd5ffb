/*
 * React Native bridge module that finds USB serial devices, opens ports on request, streams their
 * input to JavaScript as events and writes text, command bytes and rendered codes to them. scan
 * probes attached devices once with the default probe table, then adds every device no known
 * driver claimed to that table under CommonUsbSerialDriver and probes again, collecting ports in
 * availableDrivers. connect opens a matching port from that set, records it in the shared
 * USBDeviceInstance connected list and starts a SerialInputOutputManager keyed "vendor:product";
 * send and stopIoManager find that manager by the same key. connect only searches
 * availableDrivers, so scan must run first, and scan also registers the attach/detach receiver.
 */
package com.telderix.rn;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.hoho.android.usbserial.driver.CommonUsbSerialDriver;
import com.hoho.android.usbserial.driver.ProbeTable;
import com.hoho.android.usbserial.driver.UsbSerialDriver;
import com.hoho.android.usbserial.driver.UsbSerialPort;
import com.hoho.android.usbserial.driver.UsbSerialProber;
import com.hoho.android.usbserial.util.HexDump;
import com.hoho.android.usbserial.util.PicFromPrintUtils;
import com.hoho.android.usbserial.util.SerialInputOutputManager;
import com.telderix.hardwarekit.bluetooth.PrinterCommands;
import com.telderix.hardwarekit.sunmi.printer.BytesUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 连接usb打印机的模块，连接前需要打开
 * connect:打开通道。。
 * disconnect。。关闭通道
 * send:发送普通的指令。。
 * sendcmd发送特定的指令
 */
public class UsbSerialModule extends ReactContextBaseJavaModule {
    /**
     * Event name emitted to JavaScript when a USB device is attached.
     */
    private static String EVENT_KEY_USB_ATTACHED = "usb.attached";
    /**
     * Event name emitted to JavaScript when a USB device is detached; the module also closes the
     * matching port.
     */
    private static String EVENT_KEY_USB_DETACHED = "usb.detached";
    /**
     * Each started io manager is submitted here and holds a task for as long as it runs; the pool
     * is created with 30 core threads.
     */
    private final ExecutorService mExecutor = Executors.newScheduledThreadPool(30);
    /**
     * Ports found by scan, which connect searches; scan only adds to it, so ports from earlier
     * scans stay in it.
     */
    private Set<UsbSerialPort> availableDrivers = new HashSet<>();

    public UsbSerialModule(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
        Log.d(this.getClass().getSimpleName(), "======= UsbSerialModule.create =======");
    }

    @ReactMethod
    public void scan() {
        Log.d(this.getClass().getSimpleName(), "======= UsbSerialModule.scan =======");

        // Re-registering on every scan is safe because registerUsbBroadcast first tries to
        // unregister the same receiver.
        registerUsbBroadcast();

        // Find all available drivers from attached devices.
        UsbManager manager = (UsbManager) getReactApplicationContext().getSystemService(Context.USB_SERVICE);
        // This table is extended in the loop below with devices no default driver recognised.
        ProbeTable customTable = UsbSerialProber.getDefaultProbeTable();

        UsbSerialProber prober = new UsbSerialProber(customTable);
        List<UsbSerialDriver> drivers = prober.findAllDrivers(manager);

        for (final UsbSerialDriver driver : drivers) {
            final List<UsbSerialPort> ports = driver.getPorts();
            Log.d(this.getClass().getSimpleName(), String.format("+ %s: %s port%s", driver, Integer.valueOf(ports.size()), ports.size() == 1 ? "" : ""));
            availableDrivers.addAll(ports);
        }
        // 未识别的设备以通用驱动加入探测表
        for (final UsbDevice usbDevice : manager.getDeviceList().values()) {
            // availableDrivers already holds the ports from the first probe, so only devices no
            // known driver claimed are added as generic devices.
            if (!isExist(usbDevice)) {
                customTable.addProduct(
                        usbDevice.getVendorId(),
                        usbDevice.getProductId(),
                        CommonUsbSerialDriver.class);
            }
        }
        // The second probe matches both the known drivers and the generic entries added above;
        // adding their ports to the set again does not create a second entry for a port the set
        // already holds as equal.
        UsbSerialProber prober1 = new UsbSerialProber(customTable);
        List<UsbSerialDriver> drivers1 = prober1.findAllDrivers(manager);
        for (final UsbSerialDriver driver : drivers1) {
            final List<UsbSerialPort> ports = driver.getPorts();
            // The cast keeps the low 16 bits, which is the full range of a USB vendor or product
            // id; every lookup in this module compares such hex strings with equalsIgnoreCase.
            String vendorId = HexDump.toHexString((short) driver.getDevice().getVendorId());
            String productId = HexDump.toHexString((short) driver.getDevice().getProductId());

            Log.d(this.getClass().getSimpleName(), String.format("productId=%s %s \n vendorId= %s %s  %s %s ",
                    productId,
                    driver.getDevice().getProductId(),
                    vendorId,
                    driver.getDevice().getVendorId(),
                    Integer.valueOf(ports.size()), ports.size() == 1 ? "" : ""));
            availableDrivers.addAll(ports);

        }
    }

    /**
     * Linear scan of availableDrivers comparing UsbDevice objects; it keeps looping after a match,
     * and the result is the same either way.
     */
    private boolean isExist(UsbDevice usbDevice) {
        boolean ext = false;
        for (UsbSerialPort driver : availableDrivers) {
            if (usbDevice.equals(driver.getDriver().getDevice())) {
                ext = true;
            }
        }
        return ext;
    }

    //USB打开设备
    @ReactMethod
    public void connect(final String vendorId, final String productId, final Integer baudRate, final Integer dataBits, final Integer stopBits, final Integer parity, final Promise promise) {
        // Opens the first port whose vendor and product hex strings match, applies the line
        // settings and starts its io manager. The promise always resolves and is never rejected;
        // value is true only when the port opened at once.
        Log.d(this.getClass().getSimpleName(), "======= UsbSerialModule.connect =======" + vendorId + "-" + productId);


        WritableMap param = Arguments.createMap();
        // Default result, kept when no port in availableDrivers matches.
        param.putBoolean("value", false);

        final UsbManager manager = (UsbManager) getReactApplicationContext().getSystemService(Context.USB_SERVICE);
        try {
            for (final UsbSerialPort port : availableDrivers) {
                UsbDevice usbDevice = port.getDriver().getDevice();
                final String vendor = HexDump.toHexString((short) usbDevice.getVendorId());
                final String product = HexDump.toHexString((short) usbDevice.getProductId());
                if (vendor.equalsIgnoreCase(vendorId) && product.equalsIgnoreCase(productId)) {

                    // A null connection means the app does not yet hold permission for this
                    // device.
                    UsbDeviceConnection usbDeviceConnection = manager.openDevice(usbDevice);
                    if (null == usbDeviceConnection) {
                        Log.d(this.getClass().getSimpleName(), "======= UsbSerialModule.connect ======= no connect");

                        // Permission path: the port is opened later in this callback once the
                        // permission broadcast arrives, so the promise has already resolved false;
                        // JavaScript can call alive afterwards to see whether the port joined the
                        // connected list.
                        getReactApplicationContext().registerReceiver(new UsbPermissionReceiver(new UsbPermissionReceiver.Callback() {
                            @Override
                            public void onCallback(UsbDevice device) {
                                if (device != null) {
                                    Log.d(this.getClass().getSimpleName(), "======= UsbSerialModule.connect ======= UsbPermissionReceiver");
                                    UsbDeviceConnection connection = manager.openDevice(device);
                                    try {

                                        Log.d(this.getClass().getSimpleName(), "======= UsbSerialModule.connect ======= UsbPermissionReceiver");

                                        // The port is opened with the connection obtained after
                                        // permission, then added through add, which skips ports
                                        // already listed.
                                        port.open(connection);
                                        port.setParameters(baudRate, dataBits, stopBits, parity);
                                        Log.d(this.getClass().getSimpleName(), String.format("Receiver Vendor %s Product %s", vendor, product));
                                        add(port);
                                        startIoManager(port);

                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    Log.d(this.getClass().getSimpleName(), "======= UsbSerialModule.connect ======= null == device");
                                }
                            }
                        }), new IntentFilter("com.android.telderix.serial.USB_PERMISSION"));

                        // The broadcast action here is the same string the receiver above filters
                        // on; without that match the callback would never fire.
                        manager.requestPermission(usbDevice, PendingIntent.getBroadcast(getReactApplicationContext(), 0, new Intent("com.android.telderix.serial.USB_PERMISSION"), 0));
                        param.putBoolean("value", false);
                        break;
                    } else {
                        Log.d(this.getClass().getSimpleName(), "======= UsbSerialModule.connect ======= connect");
                        Log.d(this.getClass().getSimpleName(), String.format("Vendor %s Product %s", vendor, product));
                        port.open(usbDeviceConnection);
                        port.setParameters(baudRate, dataBits, stopBits, parity);
                        // The port is added to the shared connected list before its io manager
                        // starts, so alive reports it right away.
                        USBDeviceInstance.instance().getConnectDrivers().add(port);
                        startIoManager(port);
                        param.putBoolean("value", true);
                        break;
                    }
                }

            }
        } catch (Exception e) {
            Log.d(this.getClass().getSimpleName(), "======= UsbSerialModule.connect ======= exception");
            // Closes any port with these ids that is already in the connected list, stopping its
            // io manager, so a failed setup is not reported as alive.
            this.close(vendorId, productId);
            param.putBoolean("value", false);
            Log.e(this.getClass().getSimpleName(), "Error setting up device: " + e.getMessage(), e);
        }
        promise.resolve(param);
    }

    @ReactMethod
    public void alive(final String vendorId, final String productId, final Promise promise) {
        Log.d(this.getClass().getSimpleName(), "======= UsbSerialModule.alive ======= alive");
        boolean isAlive = false;
        Log.d(this.getClass().getSimpleName(), "======= UsbSerialModule.alive ======= size :" + USBDeviceInstance.instance().getConnectDrivers().size());
        WritableMap param = Arguments.createMap();
        for (UsbSerialPort usbSerialPort : USBDeviceInstance.instance().getConnectDrivers()) {
            final String terminal = HexDump.toHexString((short) usbSerialPort.getDriver().getDevice().getVendorId());
            final String ter = HexDump.toHexString((short) usbSerialPort.getDriver().getDevice().getProductId());
            if (terminal.equalsIgnoreCase(vendorId) && ter.equalsIgnoreCase(productId)) {
                isAlive = true;
                break;
            }
        }
        param.putBoolean("value", isAlive);
        promise.resolve(param);
    }

    // 在已连接的串口中查找设备
    @ReactMethod
    public UsbDevice get(final String vendorId, final String productId) {

        for (final UsbSerialPort port : USBDeviceInstance.instance().getConnectDrivers()) {

            UsbDevice usbDevice = port.getDriver().getDevice();
            final String vendor = HexDump.toHexString((short) usbDevice.getVendorId());
            final String product = HexDump.toHexString((short) usbDevice.getProductId());
            if (vendor.equalsIgnoreCase(vendorId) && product.equalsIgnoreCase(productId)) {
                return port.getDriver().getDevice();
            }

        }
        return null;
    }

    //USB关闭设备
    @ReactMethod
    public void disconnect(final String vendorId, final String productId) {
        try {
            this.close(vendorId, productId);
        } catch (final Exception e) {
            Log.e(this.getClass().getSimpleName(), "disconnect: " + e.getMessage(), e);
        }
    }

    @ReactMethod
    public void send(final String vendorId, final String productId, final String text) throws UnsupportedEncodingException {
        // Same "vendor:product" key form that startIoManager stores managers under; the
        // case-insensitive match below lets callers use either hex case.
        final String ter = vendorId + ":" + productId;

        final byte[] data = text.getBytes("");
        for (Map.Entry<String, SerialInputOutputManager> entry : USBDeviceInstance.instance().getSerialInputOutputManagers().entrySet()) {
            if (entry.getKey().equalsIgnoreCase(ter)) {
                Log.i(this.getClass().getSimpleName(), ter + "send ..");
                // writeAsync hands the bytes to the port's io manager; if no manager has this key,
                // nothing is written and no error is reported.
                entry.getValue().writeAsync(data);
            }
        }
    }

    @ReactMethod
    public void sendCMD(final String vendorId, final String productId, final String text) throws UnsupportedEncodingException {

        String[] split = text.split(",");
        byte[] cmd = new byte[split.length];
        for (int i = 0; i < split.length; i++) {
            String s = split[i];
            if (!TextUtils.isEmpty(s)) {
                cmd[i] = Integer.valueOf(s).byteValue();
            }
        }
        String s = new String(cmd, "");
        send(vendorId, productId, s);
    }


    @ReactMethod
    public void printLeft(final String vendorId, final String productId) throws UnsupportedEncodingException {
        send(vendorId, productId, new String(new byte[]{}, ""));
    }


    @ReactMethod
    public void printCenter(final String vendorId, final String productId) throws UnsupportedEncodingException {
        send(vendorId, productId, new String(new byte[]{}, ""));
    }


    @ReactMethod
    public void printRight(final String vendorId, final String productId) throws UnsupportedEncodingException {
        send(vendorId, productId, new String(new byte[]{}, ""));
    }

    /**
     * Receiver registered by registerUsbBroadcast; both callbacks report the device ids to
     * JavaScript as hex strings.
     */
    private USBBroadcastReceiver usbBroadcastReceiver = new USBBroadcastReceiver(new USBBroadcastReceiver.Callback() {
        @Override
        public void detached(UsbDevice usbDevice) {
            Log.d(this.getClass().getSimpleName(), "======= UsbSerialModule.detached =======");
            if (usbDevice != null) {

                final String vendorId = HexDump.toHexString((short) usbDevice.getVendorId());
                final String productId = HexDump.toHexString((short) usbDevice.getProductId());
                final WritableMap request = Arguments.createMap();

                request.putString("vendorId", vendorId);
                request.putString("productId", productId);
                Log.d(this.getClass().getSimpleName(), "detached => vendorId = " + vendorId + ", product = " + productId);
                // The event is emitted before the port is closed, and close does nothing when no
                // connected port has these ids.
                event(EVENT_KEY_USB_DETACHED, request);
                close(vendorId, productId);
            }
        }

        @Override
        public void attached(UsbDevice usbDevice) {
            Log.d(this.getClass().getSimpleName(), "======= UsbSerialModule.attached =======");
            if (usbDevice != null) {

                final String vendorId = HexDump.toHexString((short) usbDevice.getVendorId());
                final String productId = HexDump.toHexString((short) usbDevice.getProductId());
                Log.d(this.getClass().getSimpleName(), "attached => vendorId = " + vendorId + ", product = " + productId);

                final WritableMap request = Arguments.createMap();

                request.putString("vendorId", vendorId);
                request.putString("productId", productId);
                // Attaching only notifies JavaScript; the device is not probed or opened until
                // scan and connect are called.
                event(EVENT_KEY_USB_ATTACHED, request);
            }
        }
    });

    private void registerUsbBroadcast() {

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(UsbManager.ACTION_USB_ACCESSORY_DETACHED);
        intentFilter.addAction(UsbManager.ACTION_USB_ACCESSORY_ATTACHED);
        intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        try {
            // unregisterReceiver throws if the receiver was never registered, as on the first
            // scan; that exception is ignored and the finally block registers it once, so repeated
            // scans never leave it registered twice.
            getReactApplicationContext().unregisterReceiver(usbBroadcastReceiver);
        } catch (Exception ignored) {
        } finally {
            getReactApplicationContext().registerReceiver(usbBroadcastReceiver, intentFilter);
        }
    }

    /**
     * Keeps the shared connected list free of duplicates when the permission callback opens a
     * port.
     */
    private void add(UsbSerialPort port) {
        if (!USBDeviceInstance.instance().getConnectDrivers().contains(port)) {
            USBDeviceInstance.instance().getConnectDrivers().add(port);
        }
    }

    /**
     * Closes the first connected port with these ids. Its io manager is stopped before the port
     * closes, so the reader stops before the port goes away. Removing the port from the list and
     * returning at once ends the iteration, so the for-each does not continue over a changed list.
     * If port.close throws, the port stays in the list.
     */
    private void close(final String vendorId, final String productId) {
        try {

            for (final UsbSerialPort port : USBDeviceInstance.instance().getConnectDrivers()) {

                final String vendor = HexDump.toHexString((short) port.getDriver().getDevice().getVendorId());
                final String product = HexDump.toHexString((short) port.getDriver().getDevice().getProductId());

                if (vendor.equalsIgnoreCase(vendorId) && product.equalsIgnoreCase(productId)) {
                    stopIoManager(vendor, product);
                    port.close();
                    USBDeviceInstance.instance().getConnectDrivers().remove(port);
                    return;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes every connected port and stops each io manager; the finally block empties the shared
     * list even when a close throws and ends the loop.
     */
    private void close() {
        try {

            for (UsbSerialPort port : USBDeviceInstance.instance().getConnectDrivers()) {

                String vendorId = HexDump.toHexString((short) port.getDriver().getDevice().getVendorId());
                String productId = HexDump.toHexString((short) port.getDriver().getDevice().getProductId());
                stopIoManager(vendorId, productId);
                port.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            USBDeviceInstance.instance().getConnectDrivers().clear();
        }
    }

    private void stopIoManager(final String vendorId, final String productId) {
        // Key built the same way as in startIoManager; stop uses a case-insensitive match, while
        // the removal below needs the exact key, which holds when the ids come from HexDump as in
        // close.
        String ter = vendorId + ":" + productId;
        Log.i(this.getClass().getSimpleName(), "Stopping io manager ..");
        for (Map.Entry<String, SerialInputOutputManager> entry : USBDeviceInstance.instance().getSerialInputOutputManagers().entrySet()) {
            //忽略大小写匹配
            if (entry.getKey().equalsIgnoreCase(ter)) {
                entry.getValue().stop();
                // Only the first matching manager is stopped.
                break;
            }
        }
        USBDeviceInstance.instance().getSerialInputOutputManagers().remove(ter);
    }

    /**
     * Wraps the port in a SerialInputOutputManager whose listener forwards each received chunk,
     * tagged with the port's ids, to updateReceivedData.
     */
    private void startIoManager(UsbSerialPort driver) {
        if (null != driver) {
            String vendorId = HexDump.toHexString((short) driver.getDriver().getDevice().getVendorId());
            String productId = HexDump.toHexString((short) driver.getDriver().getDevice().getProductId());

            Log.i(this.getClass().getSimpleName(), "Starting io manager (vendor =" + vendorId + "product = " + productId + ")");
            SerialInputOutputManager serialInputOutputManager = new SerialInputOutputManager(driver, new SerialOutListener(vendorId, productId, new SerialOutListener.Callback() {
                @Override
                public void onCallback(String vendorId, String productId, byte[] bytes) {
                    updateReceivedData(vendorId, productId, bytes);
                }
            }));

            // put replaces any manager already stored under the same key without stopping it.
            USBDeviceInstance.instance().getSerialInputOutputManagers().put(vendorId + ":" + productId, serialInputOutputManager);
            // The manager runs its read loop on the executor until stopIoManager calls stop.
            mExecutor.submit(serialInputOutputManager);
        }
    }

    /**
     * Logs a hex dump and sends the received bytes to JavaScript as one hex string in an "out"
     * event, along with the port's ids.
     */
    private void updateReceivedData(String vendorId, String productId, byte[] data) {
        final WritableMap request = Arguments.createMap();
        final String message = "Read " + data.length + " bytes: \n" + HexDump.dumpHexString(data) + "\n\n";

        Log.d(this.getClass().getSimpleName(), message);

        request.putString("value", HexDump.toHexString(data));
        request.putString("vendorId", vendorId);
        request.putString("productId", productId);
        this.event("out", request);
    }

    @ReactMethod
    @SuppressLint("NewApi")
    public void qrcode(final String vendorId, final String productId, String text) {
        //usb打印走的
        try {

            // A non-null device means a port with these ids is in the connected list; otherwise
            // the raster image path below is taken.
            UsbDevice usbDevice = get(vendorId, productId);
            if (usbDevice != null) {
                //按产品名称和序列号识别打印机型号
                if (Objects.requireNonNull(usbDevice.getProductName()).startsWith("") && "".equals(usbDevice.getSerialNumber())) {
                    // The text is encoded with the platform default charset, and storeLen counts
                    // the bytes, not the characters.
                    byte[] bytes = text.getBytes();
                    int storeLen = bytes.length;
                    send(vendorId, productId, new String(new byte[]{}, ""));

                    send(vendorId, productId, new String(new byte[]{}, ""));

                    // 存储二维码数据指令 GS ( k
                    byte[] bytes1 = new byte[8];
                    bytes1[0] = 0x1D;
                    bytes1[1] = 0x28;//“(”的ASCII码
                    bytes1[2] = 0x6B;
                    // The length field counts the data plus the three bytes cn, fn and m that
                    // follow it. Example: 300 bytes of text give 303, so pl is 303 % 256 = 47 and
                    // ph is 303 / 256 = 1, and 47 + 1 * 256 = 303.
                    bytes1[3] = (byte) ((storeLen + 3) % 256);//pl low
                    bytes1[4] = (byte) ((storeLen + 3) / 256);//ph high
                    bytes1[5] = 0x31;//cn
                    bytes1[6] = 0x50;//fn
                    bytes1[7] = 0x30;//m
                    // The store header is sent as its own write, immediately before the data it
                    // announces.
                    send(vendorId, productId, new String(bytes1, ""));

                    //打印二维码内容
                    send(vendorId, productId, new String(bytes, ""));

                    send(vendorId, productId, new String(new byte[]{}, ""));
                    // Each qrcode path ends by sending PrinterCommands.INIT after the code.
                    send(vendorId, productId, new String(PrinterCommands.INIT, ""));
                }
            } else {
                // Renders the text as a QR code image at size 360 and converts it to printer
                // bytes; a null result skips printing.
                byte[] data = BytesUtil.getZXingQRCode(text, 360);
                if (data != null) {

                    send(vendorId, productId, new String(new byte[]{}, ""));
                    send(vendorId, productId, new String(new byte[]{}, ""));
                    send(vendorId, productId, new String(data, ""));
                    send(vendorId, productId, new String(PrinterCommands.INIT, ""));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    @SuppressLint("NewApi")
    public void barcode(final String vendorId, final String productId, String text) {
        //usb打印走的
        try {
            // Draws the barcode into a 360 by 120 bitmap, then converts it to pixel data for the
            // printer; a null result means nothing is sent.
            Bitmap bitmap = PicFromPrintUtils.createBarcode(text, 360, 120, true);
            byte[] data = PicFromPrintUtils.pic2PxPoint(bitmap);

            if (data != null) {
                send(vendorId, productId, new String(new byte[]{}, ""));
                send(vendorId, productId, new String(new byte[]{}, ""));
                send(vendorId, productId, new String(data, ""));
                // Ends with PrinterCommands.INIT, as in the qrcode paths.
                send(vendorId, productId, new String(PrinterCommands.INIT, ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Emits an event to the JS side.
     */
    private void event(final String eventName, @Nullable WritableMap writableMap) {
        // A null map is replaced by an empty one so every event carries a map.
        if (getReactApplicationContext() != null) {
            if (writableMap == null)
                writableMap = Arguments.createMap();

            {
                Log.d(this.getClass().getSimpleName(), "event -> name: " + eventName + " writableMap: " + writableMap.toString());
                // Delivered through the device event emitter, where JavaScript subscribes to it by
                // event name.
                getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, writableMap);
            }
        }
    }

    @Override
    public String getName() {
        // Name under which JavaScript reaches this module.
        return "UsbSerialModule";
    }
}
