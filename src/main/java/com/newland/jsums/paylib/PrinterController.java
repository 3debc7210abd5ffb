/*
 * Declares the printer operations: connecting, initialising, printing text (optionally aligned) or
 * a bitmap, and releasing the printer.
 */
package com.newland.jsums.paylib;

import android.graphics.Bitmap;

import rego.printlib.export.preDefiniation;

/**
 * 打印机的操作
 */
public interface PrinterController {
    void connect() throws Exception;

    void init() throws Exception;

    void print(String content) throws Exception;

    void print(String content, preDefiniation.AlignType alignType) throws Exception;

    void print(Bitmap bitmap) throws Exception;

    void destroy();
}
