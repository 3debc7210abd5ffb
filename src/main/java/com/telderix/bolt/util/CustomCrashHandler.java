/*
 * Crash reporter installed as the default uncaught-exception handler. It logs the stack trace,
 * then broadcasts it with the package name and version to CrashHandlerUploadReceiver. After that
 * it passes the exception on to the handler that was installed before it.
 */
package com.telderix.bolt.util;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.telderix.bolt.activity.receiver.CrashHandlerUploadReceiver;
import com.telderix.bolt.base.CustomApplication;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 未捕获异常：把异常栈交给 CrashHandlerUploadReceiver 上报，再交回系统原来的处理
 */
public class CustomCrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CustomCrashHandler INSTANCE = new CustomCrashHandler();
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public static CustomCrashHandler getInstance() {
        return INSTANCE;
    }

    public void setCustomCrashHandler() {
        // The previous default is saved before it is replaced, so that handler can still run after
        // each report.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        CustomApplication app = CustomApplication.getInstance();
        StringWriter trace = new StringWriter();
        ex.printStackTrace(new PrintWriter(trace));
        L.e(trace.toString());
        Intent intent = new Intent(app, CrashHandlerUploadReceiver.class);
        intent.putExtra("reason", trace.toString());
        intent.putExtra("source", app.getPackageName());
        try {
            // If the package lookup throws, the broadcast goes out without a version extra.
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            intent.putExtra("version", info.versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        app.sendBroadcast(intent);
        // Chaining keeps the platform's normal crash handling; with no previous handler, this
        // method simply returns after the broadcast.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
