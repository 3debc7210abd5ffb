/*
 * Replaces the main Looper's message-logging Printer. Each ">>>>> Dispatching" line starts the
 * LogMonitor and each "<<<<< Finished" line removes it, bracketing every main-thread message.
 */
package com.telderix.bolt.util;

import android.os.Looper;
import android.util.Printer;

public class BlockDetectByPrinter {
    public static void start() {
        Looper.getMainLooper().setMessageLogging(new Printer() {
            private static final String START = ">>>>> Dispatching";
            private static final String END = "<<<<< Finished";

            @Override
            public void println(String x) {
                if (x.startsWith(START)) {
                    LogMonitor.getInstance().startMonitor();
                }
                if (x.startsWith(END)) {
                    LogMonitor.getInstance().removeMonitor();
                }
            }
        });
    }
}
