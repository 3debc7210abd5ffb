/*
 * Turns a string into a QR code encoded as a printer raster image command, and turns bytes into
 * uppercase hex text. getZXingQRCode asks ZXing for a square BitMatrix of UTF-8 text with no
 * margin, and getBytesFromBitMatrix packs it row by row, eight dots per byte, behind an eight-byte
 * header.
 */
package com.telderix.hardwarekit.sunmi.printer;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 打印用的字节：二维码的光栅位图指令（GS v 0）与十六进制文本
 */
public class BytesUtil {

    /** size 像素见方的二维码，以光栅位图指令返回；生成失败时为空数组 */
    public static byte[] getZXingQRCode(String data, int size) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 0);
            BitMatrix matrix = new QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, size, size, hints);
            return getBytesFromBitMatrix(matrix);
        } catch (WriterException | IllegalArgumentException e) {
            return new byte[0];
        }
    }

    private static byte[] getBytesFromBitMatrix(BitMatrix matrix) {
        // Bytes per row round up: width 200 gives (200+7)/8 = 25, so a 200x200 code takes 8 +
        // 25*200 = 5008 bytes, and the unused trailing bits of each row stay zero.
        int widthBytes = (matrix.getWidth() + 7) / 8;
        int height = matrix.getHeight();
        byte[] bytes = new byte[8 + widthBytes * height];
        bytes[0] = 0x1D;
        bytes[1] = 0x76;
        bytes[2] = 0x30;
        bytes[3] = 0x00;
        // After the fixed four-byte prefix come the width in bytes and the height in dots, each
        // low byte first; height 300 gives 0x2C then 0x01.
        bytes[4] = (byte) (widthBytes & 0xFF);
        bytes[5] = (byte) (widthBytes >> 8);
        bytes[6] = (byte) (height & 0xFF);
        bytes[7] = (byte) (height >> 8);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                if (matrix.get(x, y)) {
                    // The leftmost dot is the top bit: x = 10 lands in byte 10/8 = 1 of its row
                    // with mask 0x80 >> 2 = 0x20.
                    bytes[8 + y * widthBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return bytes;
    }

    public static String getHexStringFromBytes(byte[] data) {
        StringBuilder builder = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // Masking gives 0..255, e.g. -1 becomes 255 and prints FF; data must not be null, and
            // an empty array gives an empty string.
            builder.append(String.format("%02X", b & 0xFF));
        }
        return builder.toString();
    }
}
