/*
 * Stand-in for the Seuic PDA scanner SDK (a device; not served): the trigger key. getKeyEvent waits
 * for the next press (1) or release (0).
 */
package com.seuic.scanner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class ScannerKey {
    private static final BlockingQueue<Integer> EVENTS = new LinkedBlockingQueue<>();

    /** A trigger press (1) or release (0) (the device's physical input). */
    public static void trigger(int keyValue) {
        EVENTS.add(keyValue);
    }

    public static int open() {
        return 0;
    }

    public static int getKeyEvent() {
        try {
            return EVENTS.take();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return -1;
        }
    }

    public static void close() {
    }
}
