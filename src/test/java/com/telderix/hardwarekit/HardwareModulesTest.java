/*
 * Exercises each hardware module through a React context, with Robolectric shadows in place of the
 * devices: a Bluetooth socket, a USB device, a bound printer service, key events, a started
 * scanner service and a customer-display web page. Each test calls the module in the order a
 * screen would, idles the main looper where answers are posted there, and then inspects what
 * reached the device side or the last event the context emitted. Where work ends on another
 * thread, the test polls for at most 100 rounds.
 */
package com.telderix.hardwarekit;

import static com.telderix.bolt.rn.ReactPackagesTest.into;
import static com.telderix.bolt.rn.ReactPackagesTest.lastEvent;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.printsdk.cmd.PrintCmd;
import com.printsdk.usbsdk.UsbDriver;
import com.seuic.scanner.Scanner;
import com.seuic.scanner.ScannerKey;
import com.telderix.bolt.StartTest;
import com.telderix.bolt.rn.ControlReactActivity;
import com.telderix.bolt.rn.ReactPackagesTest;
import com.telderix.hardwarekit.bluetooth.BluetoothModule;
import com.telderix.hardwarekit.purong.UsbPrintModule;
import com.telderix.hardwarekit.scancode.ScanCodeModule;
import com.telderix.hardwarekit.sprt.SPRTPrintModule;
import com.telderix.hardwarekit.sunmi.dsd.DsdModule;
import com.telderix.hardwarekit.sunmi.dsd.DsdWebActivity;
import com.telderix.hardwarekit.sunmi.printer.WoyouPrinterModule;
import com.telderix.seuic.service.ScannerModule;
import com.telderix.seuic.service.ScannerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import woyou.aidlservice.jiuiv5.IWoyouService;


@RunWith(RobolectricTestRunner.class)
public class HardwareModulesTest {
    private static final String PRINTER = "00:11:22:33:44:55";

    @Test
    public void bluetoothPrintersReceiveTheReceiptText() throws Exception {
        // Granted before the module is made, so its Bluetooth calls pass the connect permission
        // check.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        ReactApplicationContext context = ReactPackagesTest.reactContext();
        BluetoothModule bluetooth = (BluetoothModule) context.getNativeModule("Bluetooth");
        bluetooth.connect(PRINTER);
        // The printer end of the RFCOMM link (Android's Bluetooth under Robolectric hands out one socket).
        BluetoothSocket printer = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(PRINTER)
                .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        // Waits up to 100 rounds of 20 ms, two seconds in all, for the socket to report connected
        // before anything is written.
        for (int i = 0; i < 100 && !printer.isConnected(); i++) {
            Thread.sleep(20);
        }
        // The text goes on the link encoded in GBK, the same charset the expected bytes use.
        bluetooth.write(PRINTER, "合计 12.00\n", "GBK");
        // The SPRT module prints its receipt lines on the same link.
        WritableArray lines = Arguments.createArray();
        lines.pushString("城东便利店");
        // The empty line writes nothing: the expected bytes run straight from the shop name's \r\n
        // to the change line, and write adds no line end of its own.
        lines.pushString("");
        lines.pushString("找零 0.00");
        ((SPRTPrintModule) context.getNativeModule("SprtPrinter")).sendPos(PRINTER, lines);
        // The sink holds everything both modules wrote, in order, so one read covers the whole
        // receipt.
        InputStream received = Shadows.shadowOf(printer).getOutputStreamSink();
        byte[] bytes = new byte[received.available()];
        received.read(bytes);
        assertArrayEquals("合计 12.00\n城东便利店\r\n找零 0.00\r\n".getBytes("GBK"), bytes);
    }

    @Test
    public void usbPrinterReceivesTheReceiptCommandsInOrder() throws Exception {
        // The device gets a USB bus path as its name and is registered with permission already
        // granted, so the module can find and open it without a prompt.
        UsbDevice printer = Shadow.newInstanceOf(UsbDevice.class);
        ReflectionHelpers.setField(printer, "mName", "/dev/bus/usb/001/002");
        UsbManager usb = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        Shadows.shadowOf(usb).addOrUpdateUsbDevice(printer, true);
        UsbPrintModule purong = (UsbPrintModule) ReactPackagesTest.reactContext().getNativeModule("PurongUsbPrintModule");
        purong.create();
        purong.printAlignCenter();
        purong.printlnText("谢谢惠顾");
        purong.cut();
        // The bridge calls a module's methods by reflection, from its own package.
        UsbPrintModule.class.getDeclaredMethod("clean").invoke(purong);
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        // Traced from the calls: centering gives SetAlignment(1), printlnText adds the newline to
        // the text, cut gives a five-line feed and then the cut, and the two SetClean come last,
        // after clean.
        for (byte[] command : new byte[][]{PrintCmd.SetAlignment(1), PrintCmd.PrintString("谢谢惠顾\n", 0),
                PrintCmd.PrintFeedline(5), PrintCmd.PrintCutpaper(1), PrintCmd.SetClean(), PrintCmd.SetClean()}) {
            expected.write(command);
        }
        assertArrayEquals(expected.toByteArray(), UsbDriver.printedOn(printer));
    }

    @Test
    public void sunmiPrinterTakesARawCommandByteAbove127() {
        IWoyouService.Printer printer = new IWoyouService.Printer();
        // The printer object is bound as the service for the module's bind intent, so create
        // connects to it.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent().setPackage("").setAction(""), new ComponentName("", IWoyouService.class.getName()), printer);
        WoyouPrinterModule module = new WoyouPrinterModule(ReactPackagesTest.reactContext());
        module.create();
        // The service connection is delivered on the main looper, so it has to run before any data
        // is sent.
        ShadowLooper.idleMainLooper();
        // The raw data arrives as the decimal string 200; as a signed byte that is 200 − 256 =
        // −56, which has to reach the printer unchanged.
        module.sendRAWData("200");
        assertArrayEquals(new byte[]{(byte) 200}, printer.getPrintout());
    }

    @Test
    public void wedgeScannerKeysOnTheRnScreenBecomeACodeEvent() throws Exception {
        ControlReactActivity screen = StartTest.controlScreen();
        ReactApplicationContext context = ReactPackagesTest.reactContext(screen);
        ((ScanCodeModule) context.getNativeModule("ScanCode")).create();
        // Shift held for the A: the scanner types "69Ab".
        int[] keys = {KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_9, KeyEvent.KEYCODE_SHIFT_LEFT, KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_B, KeyEvent.KEYCODE_ENTER};
        // Shift's own down and up events add no character; only A carries the shift state, so it
        // comes out upper case, and Enter ends the code.
        int[] meta = {0, 0, KeyEvent.META_SHIFT_ON, KeyEvent.META_SHIFT_ON, 0, 0};
        for (int i = 0; i < keys.length; i++) {
            screen.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, keys[i], 0, meta[i]));
            screen.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_UP, keys[i], 0, meta[i]));
        }
        ShadowLooper.idleMainLooper();
        assertEquals("69Ab", lastEvent(context, "code").getString("value"));
    }

    @Test
    public void seuicTriggerScansThePresentedCodeToTheCodeEvent() throws Exception {
        // Build.MODEL is set before the module starts, so anything read from it during create sees
        // this value.
        ShadowBuild.setModel("PDT-90P");
        ReactApplicationContext context = ReactPackagesTest.reactContext();
        ((ScannerModule) context.getNativeModule("Scanner")).create();
        // Runs the service from the very intent create started.
        Robolectric.buildService(ScannerService.class, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create();
        Scanner.present("6901234567892");
        ScannerKey.trigger(1);
        ReadableMap event = null;
        // The scan answer comes from another thread: poll for up to two seconds, idling the main
        // looper each round so the event can be emitted.
        for (int i = 0; i < 100 && event == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            event = lastEvent(context, "code");
        }
        assertEquals("6901234567892", event.getString("value"));
    }

    @Test
    public void customerDisplayShowsTheTextAndTheFileSent() throws Exception {
        ReactApplicationContext context = ReactPackagesTest.reactContext();
        DsdModule display = (DsdModule) context.getNativeModule("DsdModule");
        display.create();
        display.startDsdWebApp();
        Activity screen = Robolectric.buildActivity(DsdWebActivity.class,
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ShadowWebView web = Shadows.shadowOf((WebView) screen.findViewById(com.telderix.sunmi.R.id.webView));
        // Without the storage permission the display asks for it.
        for (int i = 0; i < 100 && web.getLastLoadDataWithBaseURL() == null; i++) {
            // Each round idles the main looper, for up to two seconds, until the page has been
            // loaded with a base URL.
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("client.permission()"));

        display.sendText("com.telderix.bolt", "{\"source\":\"<p>应付 12.00</p>\"}");
        assertEquals("<p>应付 12.00</p>", web.getLastLoadData().data);

        File page = File.createTempFile("dsd", ".html");
        AtomicReference<Object> result = new AtomicReference<>();
        // sendFile answers through into(result) with a map whose taskId the next message refers
        // to.
        display.sendFile("com.telderix.bolt", page.getPath(), into(result));
        String taskId = ((ReadableMap) result.get()).getString("taskId");
        // The taskId goes into the JSON without quotes, and the display then loads the sent file
        // by its file URL.
        display.sendText("com.telderix.bolt", "{\"taskId\":" + taskId + "}");
        assertEquals("file://" + page.getPath(), web.getLastLoadedUrl());

        display.sendFile("com.telderix.bolt", "/no/such/page.html", into(result));
        // A path that does not exist gives a result whose text starts with -1 instead of a taskId
        // map.
        assertTrue(String.valueOf(result.get()), String.valueOf(result.get()).startsWith("-1"));
        DsdModule.class.getDeclaredMethod("destroy").invoke(display);
    }
}
