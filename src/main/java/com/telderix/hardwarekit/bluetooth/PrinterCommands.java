package com.telderix.hardwarekit.bluetooth;

/**
 * ESC/POS 打印指令
 */
public class PrinterCommands {
    /** 初始化打印机 ESC @ */
    public static final byte[] INIT = {0x1B, 0x40};
    /** 左对齐 ESC a 0 */
    public static final byte[] ESC_ALIGN_LEFT = {0x1B, 0x61, 0x00};
    /** 居中 ESC a 1 */
    public static final byte[] ESC_ALIGN_CENTER = {0x1B, 0x61, 0x01};
    /** 右对齐 ESC a 2 */
    public static final byte[] ESC_ALIGN_RIGHT = {0x1B, 0x61, 0x02};
}
