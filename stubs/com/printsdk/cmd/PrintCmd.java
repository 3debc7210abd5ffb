/*
 * Stand-in for the Purong printer SDK's command builder (not served): ESC/POS bytes for each command.
 */
package com.printsdk.cmd;

import java.nio.charset.Charset;

public class PrintCmd {
    private static final Charset GBK = Charset.forName("GBK");

    public static byte[] SetAlignment(int n) {
        return new byte[]{0x1B, 0x61, (byte) n};
    }

    public static byte[] SetBold(int n) {
        return new byte[]{0x1B, 0x45, (byte) n};
    }

    public static byte[] SetSizetext(int width, int height) {
        return new byte[]{0x1D, 0x21, (byte) ((width << 4) | height)};
    }

    public static byte[] PrintFeedline(int lines) {
        return new byte[]{0x1B, 0x64, (byte) lines};
    }

    public static byte[] PrintCutpaper(int mode) {
        return new byte[]{0x1D, 0x56, (byte) mode};
    }

    public static byte[] SetClean() {
        return new byte[]{0x1B, 0x40};
    }

    public static byte[] SetLinespace(int n) {
        return new byte[]{0x1B, 0x33, (byte) n};
    }

    /** The text in GBK; mode 0 ends the line. */
    public static byte[] PrintString(String text, int mode) {
        byte[] bytes = text.getBytes(GBK);
        if (mode != 0) {
            return bytes;
        }
        byte[] line = new byte[bytes.length + 1];
        System.arraycopy(bytes, 0, line, 0, bytes.length);
        line[bytes.length] = 0x0A;
        return line;
    }

    /** GS ( k: model, module size, error level, store, then print. */
    public static byte[] PrintQrcode(String text, int leftMargin, int size, int errorLevel) {
        byte[] data = text.getBytes(GBK);
        int len = data.length + 3;
        byte[] head = {
                0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x43, (byte) size,
                0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x45, (byte) (0x30 + errorLevel),
                0x1D, 0x28, 0x6B, (byte) (len & 0xFF), (byte) (len >> 8), 0x31, 0x50, 0x30};
        byte[] tail = {0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x51, 0x30};
        byte[] out = new byte[head.length + data.length + tail.length];
        System.arraycopy(head, 0, out, 0, head.length);
        System.arraycopy(data, 0, out, head.length, data.length);
        System.arraycopy(tail, 0, out, head.length + data.length, tail.length);
        return out;
    }
}
