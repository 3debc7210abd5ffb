/*
 * Stand-in for the kongqw serial-port library (native; not served).
 */
package com.kongqw.serialportlibrary.listener;

import java.io.File;

public interface OnOpenSerialPortListener {
    enum Status {
        NO_READ_WRITE_PERMISSION, OPEN_FAIL
    }

    void onSuccess(File device);

    void onFail(File device, Status status);
}
