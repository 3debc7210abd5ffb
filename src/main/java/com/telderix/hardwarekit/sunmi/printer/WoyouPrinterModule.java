/*
 * Exposes printer commands to React Native JavaScript by forwarding each call to a bound
 * IWoyouService. create builds the shared callback, then starts and binds the service. connService
 * stores the proxy in woyouService and sets mBound, and destroy stops and unbinds the service.
 * Print methods read woyouService directly, so a call made before the connection arrives hits null
 * and the exception is only logged. Only printQCode runs on the ThreadPoolManager pool.
 */
package com.telderix.hardwarekit.sunmi.printer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.util.StringTokenizer;

import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;

public class WoyouPrinterModule extends ReactContextBaseJavaModule {

    /**
     * Set and cleared only by connService, and null until onServiceConnected runs.
     */
    private IWoyouService woyouService;
    /**
     * Passed to every service call, and null until create runs.
     */
    private ICallback callback = null;
    /**
     * Checked by destroy before unbinding, and set only by connService.
     */
    boolean mBound = false;
    private ServiceConnection connService = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            woyouService = null;
            mBound = false;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Wraps the raw binder in a proxy so the methods below can call it like a local
            // interface.
            woyouService = IWoyouService.Stub.asInterface(service);
            mBound = true;
        }
    };
    public WoyouPrinterModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "";
    }



    @ReactMethod
    public void create() {
        // Run results are ignored, while returned strings and raised errors are only logged.
        callback = new ICallback.Stub() {
            @Override
            public void onRunResult(boolean success) throws RemoteException {

            }

            @Override
            public void onReturnString(String result) throws RemoteException {
                Log.i(getClass().getSimpleName(), ""+result+"\n");
            }

            @Override
            public void onRaiseException(int code, String msg) throws RemoteException {
                Log.i(getClass().getSimpleName(), "" + msg);
            }
        };
        Intent intent = new Intent();
        intent.setPackage("");
        intent.setAction("");
        ReactApplicationContext context = getReactApplicationContext();
        // Starting the service before binding keeps it alive apart from this binding.
        context.startService(intent);
        context.bindService(intent, connService, Context.BIND_AUTO_CREATE);
    }

    @ReactMethod
    public void destroy() {

        Intent intent = new Intent();
        intent.setPackage("");
        intent.setAction("");
        ReactApplicationContext context = getReactApplicationContext();
        context.stopService(intent);
        // unbindService throws for a connection that is not registered, hence the mBound check and
        // the catch.
        try {
            if (mBound)
                context.unbindService(connService);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), e.getClass().getSimpleName());
        }
    }

    @ReactMethod
    public void printColumnsText(String colsTextArr, String colsWidthArr, String colsAlign) {
        // Widths and alignments must parse as integers, or toInts throws inside the try below and
        // the call is only logged.
        String[] widthsArr = colsWidthArr.split("");
        String[] alignsArr = colsAlign.split("");
        try {
            woyouService.printColumnsText(this.substring(colsTextArr.split("")), toInts(widthsArr), toInts(alignsArr), this.callback);
        } catch (Exception e) {
            Log.e(this.getClass().getSimpleName(), e.getClass().getSimpleName());
        }
    }

    @ReactMethod
    public void cutAll() {
        try {
            woyouService.sendRAWData(new byte[]{}, callback);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), String.valueOf(e.getLocalizedMessage()));
        }
    }

    @ReactMethod
    public void openBox() {
        try {
            woyouService.sendRAWData(new byte[]{}, callback);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), e.getClass().getSimpleName());
        }
    }

    @ReactMethod
    public void setAlignment(Integer alignment) {
        try {
            woyouService.setAlignment(alignment, callback);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), e.getClass().getSimpleName());
        }
    }

    @ReactMethod
    public void setFontSize(Integer size) {
        try {
            woyouService.setFontSize(size, callback);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), e.getClass().getSimpleName());
        }
    }

    @ReactMethod
    public void sendRAWData(String d) {
        // Each token is parsed as a decimal int and narrowed to a byte, which keeps only the low 8
        // bits, so "255" becomes -1 and "256" becomes 0. Parsing sits outside the try, so a
        // non-numeric token throws to the caller instead of being logged.
        StringTokenizer tokenizer = new StringTokenizer(d, "");
        int count = tokenizer.countTokens();
        byte[] data = new byte[count];
        for (int i = 0; i < count; i++) {
            data[i] = (byte) Integer.parseInt(tokenizer.nextElement().toString());
        }
        try {
            woyouService.sendRAWData(data, callback);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), e.getClass().getSimpleName());
        }
    }

    @ReactMethod
    public void printBarCode(String data) {
        try {
            // Sets alignment, prints the barcode with fixed layout arguments, then feeds three
            // lines.
            woyouService.setAlignment(1, callback);
            woyouService.printBarCode(data, 8, 120, 2, 2, callback);
            woyouService.lineWrap(3, callback);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), e.getClass().getSimpleName());
        }
    }

    @ReactMethod
    public void lineWrap(Integer line) {
        try {
            woyouService.lineWrap(line, callback);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), e.getClass().getSimpleName());
        }
    }

    @ReactMethod
    public void printlnText(String text) {
        try{
            // Appends a newline, unlike printText.
            woyouService.printText(text+"\n", this.callback);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), e.getClass().getSimpleName());
        }
    }

    @ReactMethod
    public void printText(String text) {
        try{
            woyouService.printText(text, this.callback);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), e.getClass().getSimpleName());
        }
    }

    @ReactMethod
    public void printTextWithFont(String text, String typeface, Float fontsize) {
        try{
            woyouService.printTextWithFont(text, typeface, fontsize, this.callback);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), e.getClass().getSimpleName());
        }
    }

    @ReactMethod
    public void printQCode(String url) {
        // QR encoding and sending run on the shared pool rather than on the calling thread.
        ThreadPoolManager.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    woyouService.setAlignment(1, callback);
                    byte[] data = BytesUtil.getZXingQRCode(url, 360);
                    System.out.println(BytesUtil.getHexStringFromBytes(data));
                    // The bytes from BytesUtil, already echoed as hex to stdout above, go to
                    // sendRAWData unchanged.
                    woyouService.sendRAWData(data, callback);
                    woyouService.lineWrap(3, callback);
                }
                catch (Exception e) {
                    Log.e(getClass().getSimpleName(), e.getClass().getSimpleName());

                }
            }
        });
    }

    /**
     * Parses each element's string form as an int and keeps order and length, so {"10","20"} gives
     * {10,20}, while a non-numeric or null element throws.
     */
    private int[] toInts(Object[] datas) {
        int[] result = new int[datas.length];
        for (int i = 0; i < datas.length; i++){
            result[i] = Integer.valueOf(datas[i].toString());
        }
        return result;
    }

    /**
     * Trims each entry longer than 12 characters to its first 11, in place, in the same array it
     * returns. The end index length - (length - 11) always works out to 11, so a 15-character
     * entry keeps indices 0 to 10 while a 12-character entry stays whole.
     */
    private String[] substring(String[] datas) {

        for (int i = 0; i < datas.length; i++){
            String s = datas[i];
            if (s.length() >  12) {
                s = s.substring(0, s.length() - (s.length() - 11)).replace("", "");
            }
            datas[i] = s;
        }
        return datas;
    }
}
