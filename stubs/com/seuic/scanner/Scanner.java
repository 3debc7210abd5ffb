/*
 * Stand-in for the Seuic PDA scanner SDK (a device; not served). The scan head reads the code put in
 * front of it (present); a scan started while a code is there decodes it to the callback.
 */
package com.seuic.scanner;

public class Scanner {
    private static volatile String sPresented;
    private DecodeInfoCallBack decodeInfoCallBack;
    private boolean open;

    /** The code in front of the scan head (the device's physical input). */
    public static void present(String code) {
        sPresented = code;
    }

    public boolean open() {
        open = true;
        return true;
    }

    public void close() {
        open = false;
    }

    public void setDecodeInfoCallBack(DecodeInfoCallBack callBack) {
        decodeInfoCallBack = callBack;
    }

    public void setVideoCallBack(VideoCallBack callBack) {
    }

    public void startScan() {
        String code = sPresented;
        if (!open || code == null || decodeInfoCallBack == null) {
            return;
        }
        DecodeInfo info = new DecodeInfo();
        info.barcode = code;
        info.codetype = code.matches("\\d{13}") ? "EAN-13" : "QR Code";
        info.length = code.length();
        decodeInfoCallBack.onDecodeComplete(info);
    }

    public void stopScan() {
    }
}
