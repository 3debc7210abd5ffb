/*
 * Runs a background Android service that owns the hardware scanner and turns decoded barcodes into
 * broadcasts. onCreate opens the scanner, registers this service for decode and video callbacks,
 * and starts a thread that polls the scan key. onDecodeComplete packs each result into a Bundle
 * under BAR_CODE, CODE_TYPE and LENGTH and broadcasts it with ACTION. onDestroy clears the running
 * flag and the callbacks before closing the scanner.
 */
package com.telderix.seuic.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.seuic.scanner.DecodeInfo;
import com.seuic.scanner.DecodeInfoCallBack;
import com.seuic.scanner.Scanner;
import com.seuic.scanner.ScannerFactory;
import com.seuic.scanner.ScannerKey;
import com.seuic.scanner.VideoCallBack;

public class ScannerService extends Service implements DecodeInfoCallBack, VideoCallBack {
    // 广播接受者标识
    public static final String ACTION = "seuic.android.scanner.scannertestreciever";
    // 条码
    public static final String BAR_CODE = "barcode";
    // 条码类型
    public static final String CODE_TYPE = "codetype";
    // 条码长度
    public static final String LENGTH = "length";
    private Scanner scanner;
    // 按键线程运行标志
    private volatile boolean running = true;

    /**
     * log
     *
     * @param s 信息
     */
    private void log(String s) {
        Log.i(getClass().getSimpleName(), s);
    }

    /**
     * 处理扫描按键键值
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The key device is polled only when open returns a non-negative descriptor; otherwise
            // the thread ends at once without touching the scanner.
            int fd = ScannerKey.open();
            if (fd > -1) {
                // Loops until onDestroy sets the volatile running flag to false. running is
                // checked again after getKeyEvent returns, so a key event that arrives after
                // shutdown does not reach the scanner.
                while (running) {
                    int keyValue = ScannerKey.getKeyEvent();
                    // 当keyValue大于-1时，表明有按键事件
                    if (running && keyValue > -1) {
                        // Key value 1 starts a scan and 0 stops it; any other non-negative value
                        // is ignored.
                        switch (keyValue) {
                            case 0:
                                // 按键值为0，停止扫描
                                scanner.stopScan();
                                break;
                            case 1:
                                // 按键值为1，开始扫描
                                scanner.startScan();
                                break;
                        }
                    }
                }
                ScannerKey.close();
            }
        }
    };

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    /*
     * 重写 Service 生命周期方法
     * onCreate  初始化扫描仪 设置回调接口
     * onStartCommand 开始服务
     * onDestroy 取消回调，释放扫描仪资源，停止服务
     * */

    @Override
    public void onCreate() {
        super.onCreate();
        scanner = ScannerFactory.getScanner(this);
        scanner.open();
        scanner.setDecodeInfoCallBack(this);
        scanner.setVideoCallBack(this);
        new Thread(runnable).start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service if it is killed, which runs
        // onCreate again and reopens the scanner.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        running = false;
        scanner.setDecodeInfoCallBack(null);
        scanner.setVideoCallBack(null);
        scanner.close();
        super.onDestroy();
    }

    /**
     * 回调解析到的条码数据
     *
     * @param info 条码数据
     */
    @Override
    public void onDecodeComplete(DecodeInfo info) {
        Intent intent = new Intent(ACTION);
        Bundle bundle = new Bundle();
        bundle.putString(BAR_CODE, info.barcode);
        bundle.putString(CODE_TYPE, info.codetype);
        bundle.putInt(LENGTH, info.length);
        intent.putExtras(bundle);
        sendBroadcast(intent);
    }

    /**
     * 摄像头回调数据
     *
     * @param width  图像宽
     * @param height 图像高
     * @param data   图像数据
     * @return 始终返回 false
     */
    @Override
    public boolean onVideoCallBack(int width, int height, byte[] data) {
        // Empty or zero-sized frames return at once. Otherwise the method sleeps 80 ms between two
        // log lines, and every path returns false.
        if (data == null || width == 0 || height == 0 || data.length == 0) {
            return false;
        }
        log("onVideCallBack E");
        try {
            Thread.sleep(80);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        log("onVideCallBack X");
        return false;
    }
}
