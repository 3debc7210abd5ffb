/*
 * Exposes a Bluetooth printer to React Native. Every method is keyed by a device address and
 * passes strings to the BluetoothThreadPool, which connects, disconnects and writes to that
 * device. connect and disconnect report to JS through event. The alignment and font methods send
 * command bytes as strings, and the text methods send text with optional line breaks. The QR and
 * barcode methods first render an image to printer bytes on a background thread.
 */
package com.telderix.hardwarekit.sprt;

import android.bluetooth.BluetoothDevice;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.hoho.android.usbserial.util.PicFromPrintUtils;
import com.telderix.hardwarekit.bluetooth.BluetoothModule;
import com.telderix.hardwarekit.bluetooth.BluetoothThreadPool;
import com.telderix.hardwarekit.bluetooth.PrinterCommands;
import com.telderix.hardwarekit.sunmi.printer.BytesUtil;

import java.io.UnsupportedEncodingException;

/**
 * SPRT 蓝牙打印机
 */
public class SPRTPrintModule extends ReactContextBaseJavaModule {

  /**
   * Obtained once in the constructor from BluetoothThreadPool.instance() and used by every method.
   */
  private BluetoothThreadPool pool;

  public SPRTPrintModule(ReactApplicationContext reactContext) {
    super(reactContext);
    pool = BluetoothThreadPool.instance();
  }

  @ReactMethod
  public void disconnect(final String address) {
    // An empty or null address is ignored, and no event is sent.
    if (!TextUtils.isEmpty(address)) {
      pool.disconnect(address);
      WritableMap params = Arguments.createMap();
      params.putString("address", address);
      // JS learns which device was dropped from the "address" field of the "Bluetooth.discount"
      // event.
      event("Bluetooth.discount", params);
    }
  }

  //connect bluetooth
  @ReactMethod
  public void connect(final String address) {
    if (!TextUtils.isEmpty(address)) {
      Log.d(getClass().getSimpleName(), "connect bluetooth:" + address);
      // The returned device supplies the name and bond state for the event, which is emitted right
      // after this call returns.
      BluetoothDevice device = pool.connect(address);
      WritableMap params = Arguments.createMap();
      params.putString("address", address);
      params.putString("name", device.getName());
      // Bond state is sent as a string built from BluetoothModule.state's mapping of the raw
      // Android bond constant.
      params.putString("bondState", String.valueOf(BluetoothModule.state(device.getBondState())));
      event("Bluetooth.device.bonded", params);
    }
  }

  /**
   * 打印居中
   */
  @ReactMethod
  public void printAlignCenter(final String address) {
    Log.d(getClass().getSimpleName(), "-- printAlignCenter -- :" + address);
    try {
      if (!TextUtils.isEmpty(address)) {
        // The ESC alignment bytes are wrapped in a String because the pool's write takes strings.
        pool.write(address, new String(PrinterCommands.ESC_ALIGN_CENTER, ""), "");
      }
    } catch (UnsupportedEncodingException e) {
      Log.e(getClass().getSimpleName(), e.toString());
    }
  }

  /**
   * 打印靠左
   */
  @ReactMethod
  public void printAlignLeft(final String address) {
    Log.d(getClass().getSimpleName(), "-- printAlignLeft --:" + address);
    try {
      if (!TextUtils.isEmpty(address)) {
        pool.write(address, new String(PrinterCommands.ESC_ALIGN_LEFT, ""), "");
      }
    } catch (UnsupportedEncodingException e) {
      Log.e(getClass().getSimpleName(), e.toString());
    }
  }

  /**
   * 打印靠右
   */
  @ReactMethod
  public void printAlignRight(final String address) {
    Log.d(getClass().getSimpleName(), "-- printAlignRight --:" + address);
    try {
      if (!TextUtils.isEmpty(address)) {
        pool.write(address, new String(PrinterCommands.ESC_ALIGN_RIGHT, ""), "");
      }
    } catch (UnsupportedEncodingException e) {
      Log.e(getClass().getSimpleName(), e.toString());
    }
  }

  /**
   * 打印文本
   */
  @ReactMethod
  public void printText(final String address, final String text) {
    Log.d(getClass().getSimpleName(), "-- printlnText --:" + address);
    if (!TextUtils.isEmpty(address)) {
      // Text goes out as is, with no line break; printlnText appends one.
      pool.write(address, text, null);
    }
  }

  /**
   * 打印文本+ 换行
   */
  @ReactMethod
  public void printlnText(final String address, final String text) {
    Log.d(getClass().getSimpleName(), "-- printlnText -- :" + address);
    if (!TextUtils.isEmpty(address)) {
      pool.write(address, text + "\n", null);
    }
  }

  /**
   * 换行 num+1 次
   */
  @ReactMethod
  public void lineWrap(final String address, final Integer num) {
    Log.d(getClass().getSimpleName(), "-- printlnText -- :" + address);
    if (!TextUtils.isEmpty(address)) {
      // Counts down from num to 0 inclusive, so num = 2 writes three line breaks and num = 0 still
      // writes one.
      for (int i = num.intValue(); i >= 0; i--) {
        pool.write(address, "\n", null);
      }
    }
  }

  @ReactMethod
  public void lineSplit(final String address) {
    Log.d(getClass().getSimpleName(), "-- printlnText --:" + address);
    if (!TextUtils.isEmpty(address)) {
      pool.write(address, "", null);
    }
  }

  /**
   * 打印 标题文字
   */
  @ReactMethod
  public void fontTitle(final String address) {
    Log.d(getClass().getSimpleName(), "-- fontTitle --:" + address);
    try {
      if (!TextUtils.isEmpty(address)) {
        pool.write(address, new String(new byte[]{}, ""), "");
      }
    } catch (UnsupportedEncodingException e) {
      Log.e(getClass().getSimpleName(), e.toString());
    }
  }

  /**
   * 打印 正文
   */
  @ReactMethod
  public void fontContent(final String address) {
    Log.d(getClass().getSimpleName(), "-- fontContent --:" + address);
    try {
      if (!TextUtils.isEmpty(address)) {
        pool.write(address, new String(new byte[]{}, ""), null);
      }
    } catch (UnsupportedEncodingException e) {
      Log.e(getClass().getSimpleName(), e.toString());
    }
  }

  /**
   * 打印二维码
   */
  @ReactMethod
  public void printQrCode(final String address, final String text) {
    // Runs off the calling thread, so the sleep and image rendering do not block the call; JS gets
    // no result or event.
    new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          // Waits 1.5 seconds before rendering, on every call, even when the address is empty.
          Thread.sleep(1500);
          int with = 360;//二维码大小
          // Renders the text as a 360-pixel QR image converted to printer bytes.
          byte[] qrCodeBytes = BytesUtil.getZXingQRCode(text, with);
          try {
            if (!TextUtils.isEmpty(address)) {
              // The address is checked only after rendering, so an empty address still costs the
              // delay and the render.
              pool.write(address, new String(qrCodeBytes, ""), null);
            }
          } catch (UnsupportedEncodingException e) {
            Log.e(getClass().getSimpleName(), e.toString());
          }
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
    }).start();
  }

  /**
   * 打印条码
   */
  @ReactMethod
  public void printBarCode(final String address, final String text) {
    new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          Thread.sleep(1500);
          int with = 360;//条形码宽度
          int height = 120;//条形码高度
          // createBarcode draws a 360 by 120 barcode of the text, and pic2PxPoint converts that
          // picture to printer point data.
          byte[] barCodeBytes = PicFromPrintUtils.pic2PxPoint(PicFromPrintUtils.createBarcode(text, with, height, true));
          try {
            if (!TextUtils.isEmpty(address)) {
              pool.write(address, new String(barCodeBytes, ""), null);
            }
          } catch (UnsupportedEncodingException e) {
            Log.e(getClass().getSimpleName(), e.toString());
          }
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
    }).start();
  }

  @Override
  public String getName() {
    return "SprtPrinter";
  }

  @ReactMethod
  public void printSmallTicket(final String address, final String text) {
  }

  /**
   * 发后台事件回rn
   */
  private void event(String name, @Nullable WritableMap map) {
    // Events are emitted only while a React context is present, and listeners receive an empty map
    // when none is given.
    if (getReactApplicationContext() != null) {
      if (null == map) {
        map = Arguments.createMap();
      }
      Log.d(getClass().getSimpleName(), "event -> name: " + name);
      getReactApplicationContext()
          .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
          .emit(name, map);
    }
  }

  @ReactMethod
  public void sendPos(final String address, final ReadableArray lines) {
    // Each non-empty entry is written as its own line ending in CR LF. Empty or null entries are
    // skipped, and the address itself is not checked here.
    for (int i = 0; i < lines.size(); i++) {
      if (!TextUtils.isEmpty(lines.getString(i))) {
        pool.write(address, lines.getString(i) + "\r\n", "");
      }
    }
  }

}
