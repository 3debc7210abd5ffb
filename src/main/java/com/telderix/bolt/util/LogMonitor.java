/*
 * Detects slow main-thread work. startMonitor schedules a stack dump on a background handler
 * thread 1 second later, and removeMonitor cancels it, so a dump is logged only when the two calls
 * are more than a second apart.
 */
package com.telderix.bolt.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * 主线程卡顿监测：一条消息处理超过 1 秒时记下主线程的调用栈
 */
public class LogMonitor {
    private static final long TIME_BLOCK = 1000L;
    private static final LogMonitor INSTANCE = new LogMonitor();
    private final Handler mIoHandler;

    private final Runnable mLogRunnable = new Runnable() {
        @Override
        public void run() {
            StringBuilder sb = new StringBuilder();
            // Runs on the log thread and samples the main thread's stack at the moment the delay
            // runs out.
            for (StackTraceElement element : Looper.getMainLooper().getThread().getStackTrace()) {
                sb.append(element.toString()).append("\n");
            }
            L.e("block", sb.toString());
        }
    };

    private LogMonitor() {
        HandlerThread logThread = new HandlerThread("log");
        logThread.start();
        mIoHandler = new Handler(logThread.getLooper());
    }

    public static LogMonitor getInstance() {
        return INSTANCE;
    }

    public void startMonitor() {
        mIoHandler.postDelayed(mLogRunnable, TIME_BLOCK);
    }

    public void removeMonitor() {
        // Removes every pending post of this runnable, including posts from repeated starts.
        mIoHandler.removeCallbacks(mLogRunnable);
    }
}
