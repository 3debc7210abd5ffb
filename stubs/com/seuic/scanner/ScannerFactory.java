/*
 * Stand-in for the Seuic PDA scanner SDK (a device; not served).
 */
package com.seuic.scanner;

import android.content.Context;

public class ScannerFactory {
    private static Scanner sScanner;

    public static synchronized Scanner getScanner(Context context) {
        if (sScanner == null) {
            sScanner = new Scanner();
        }
        return sScanner;
    }
}
