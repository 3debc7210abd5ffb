/*
 * Stand-in for the usb-serial library fork the app uses (not served): the called members, on the
 * Android USB host API.
 */
package com.hoho.android.usbserial.util;

public class HexDump {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    public static String toHexString(short value) {
        return toHexString(new byte[]{(byte) (value >> 8), (byte) value});
    }

    public static String toHexString(byte[] bytes) {
        StringBuilder text = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            text.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return text.toString();
    }

    /** 16 bytes a line: offset, hex bytes. */
    public static String dumpHexString(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < bytes.length; i += 16) {
            text.append(String.format("0x%08X ", i));
            for (int j = i; j < Math.min(i + 16, bytes.length); j++) {
                text.append(HEX[(bytes[j] >> 4) & 0x0F]).append(HEX[bytes[j] & 0x0F]).append(' ');
            }
            text.append('\n');
        }
        return text.toString();
    }
}
