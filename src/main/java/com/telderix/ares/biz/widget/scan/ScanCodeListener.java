/*
 * Callback that receives the text decoded by a scan.
 */
package com.telderix.ares.biz.widget.scan;

public interface ScanCodeListener {
    void scan(String code);
}
