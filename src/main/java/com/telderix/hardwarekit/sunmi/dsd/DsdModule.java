/*
 * Exposes the secondary-display SDK to React Native JavaScript. create builds a DSKernel and
 * registers the connection and receive callbacks. After that, startDsdApp, checkConnection,
 * sendText and sendFile send packets through that kernel, so create has to run before any of them.
 * When the link drops, the connection callback rebuilds the kernel and sets isRestart, and the
 * next VICE_APP_CONN connection reopens DsdWebActivity. toFile writes an HTML string to a file and
 * resolves with its path, while model and brand resolve with system properties, all returned as
 * promise maps.
 */
package com.telderix.hardwarekit.sunmi.dsd;

import android.content.Intent;
import android.os.Environment;
import android.os.SystemProperties;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import sunmi.ds.DSKernel;
import sunmi.ds.FilesManager;
import sunmi.ds.callback.IConnectionCallback;
import sunmi.ds.callback.IReceiveCallback;
import sunmi.ds.callback.ISendCallback;
import sunmi.ds.data.DSData;
import sunmi.ds.data.DSFile;
import sunmi.ds.data.DSFiles;
import sunmi.ds.data.DataPacket;

public class DsdModule extends ReactContextBaseJavaModule {

    /**
     * Assigned only in create and replaced on each call, so send methods use whichever kernel was
     * built last; until create runs it is null.
     */
    private DSKernel mDSKernel;
    private FilesManager mFilesManager = FilesManager.getInstance();
    /**
     * True from a disconnect until the next VICE_APP_CONN connection; it makes exactly one
     * reconnection reopen the web activity.
     */
    private boolean isRestart = false;

    private IConnectionCallback connectionCallback = new IConnectionCallback() {

        @Override
        public void onDisConnect() {
            // Builds a fresh kernel and registers both callbacks again, so the SDK can reconnect;
            // the flag set next turns that reconnection into a relaunch of the web page.
            create();
            isRestart =true;
        }

        @Override
        public void onConnected(ConnState connectionState) {
            switch (connectionState) {
                case VICE_APP_CONN:
                    // Only a reconnection after a drop relaunches the activity; on the first
                    // connection after create, opening it is left to JavaScript calling
                    // startDsdWebApp.
                    if (isRestart) {
                        //断开后重连，先跳转dsd webview，再动态加载dsd index。
                        startDsdWebApp();
                        isRestart = false;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Every handler is empty, so anything sent back from the display is ignored here;
     * DsdWebActivity registers its own receiver on its own kernel.
     */
    private IReceiveCallback receiveCallback = new IReceiveCallback() {
        @Override
        public void onReceiveCMD(DSData cmd) {
            // 接收到CMD回调
        }

        @Override
        public void onReceiveData(DSData data) {
            // 接收到Data回调
        }

        @Override
        public void onReceiveFile(DSFile file) {
            // 接收单独一个文件回调
        }

        @Override
        public void onReceiveFiles(DSFiles files) {
            // 接收一组文件回调
        }
    };
    DsdModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void create() {
        try {

            Log.d(getClass().getSimpleName(), "--- create --- ");

            mDSKernel = DSKernel.newInstance();

            // 初始化
            mDSKernel.init(getReactApplicationContext(), connectionCallback);

            // 添加接收回调
            mDSKernel.addReceiveCallback(receiveCallback);
        } catch (Exception e) {
            // Only the exception class name is logged, and JavaScript gets no error because the
            // method returns nothing.
            Log.e(getClass().getSimpleName(), e.getClass().getSimpleName());
        }
    }

    @ReactMethod
    public void destroy() {
        try {

            Log.d(getClass().getSimpleName(), "--- destroy --- ");

            // 请务必在基类销毁回调中调用此方法
            if (mDSKernel != null) mDSKernel.onDestroy();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), e.getClass().getSimpleName());
        }
    }


    @ReactMethod
    public void model(Promise promise) {
        WritableMap params = Arguments.createMap();
        // Resolves with {value: model} and never rejects.
        params.putString("value", SystemProperties.get("ro.product.model"));
        promise.resolve(params);
    }

    @ReactMethod
    public void brand(Promise promise) {
        WritableMap params = Arguments.createMap();
        params.putString("value", SystemProperties.get("ro.product.brand"));
        promise.resolve(params);
    }

    /**
     * 启动老板屏App
     */
    @ReactMethod
    public void startDsdWebApp() {
        Intent intent = new Intent(getReactApplicationContext(), DsdWebActivity.class);
        // The start goes through the application context, not an Activity, which requires
        // FLAG_ACTIVITY_NEW_TASK or the framework refuses to start the activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getReactApplicationContext().startActivity(intent);
    }

    /**
     * 启动老板屏App
     */
    @ReactMethod
    public void startDsdApp(String packageName) {
        // 启动
        DataPacket packet = UPacketFactory.buildOpenApp(packageName, null);
        Log.d(getClass().getSimpleName(), "startDsdApp:" + packageName);

        try {
            // Send failures are only printed, and nothing is reported back to JavaScript.
            mDSKernel.sendCMD(packet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void checkConnection() {
        // 测试到老板屏是否连接
        mDSKernel.checkConnection();
    }

    @ReactMethod
    public void sendText(String packageName, String text) {
        // 发送文本数据
        DataPacket packet = UPacketFactory.buildShowText(packageName, text, null);
        Log.d(getClass().getSimpleName(), "packageName:" + packageName + "   text:" + text);
        // Unlike startDsdApp, nothing catches exceptions from this send.
        mDSKernel.sendData(packet);
    }

    @ReactMethod
    public void sendFile(final String packageName, final String filePath, final Promise promise) {

        // The promise settles later from this callback. On success it resolves with the task id as
        // a string, so task 42 gives {"taskId":"42"}. On failure it rejects with the error id as
        // the code. Progress events are only logged.
        DataPacket packet = UPacketFactory.buildFilePacket(packageName, filePath, new ISendCallback() {
            @Override
            public void onSendSuccess(final long taskId) {
                // 文件发送成功
                Log.d(getClass().getSimpleName(), "sendFile.onSendSuccess -> packageName:" + packageName + "   text:" + filePath + "    taskId:" + String.valueOf(taskId));
                WritableMap params = Arguments.createMap();
                params.putString("taskId", String.valueOf(taskId));
                promise.resolve(params);
            }

            @Override
            public void onSendFail(final int errorId, final String errorInfo) {
                // 文件发送失败
                Log.d(getClass().getSimpleName(), "sendFile.onSendFail -> packageName:" + packageName + "   errorId:" + errorId + "    errorInfo:" + errorInfo);
                promise.reject(String.valueOf(errorId), errorInfo);
            }

            @Override
            public void onSendProcess(long totle, long sended) {
                // 发送进度回调
                Log.d(getClass().getSimpleName(), "sendFile.onSendProcess -> packageName:" + packageName + "   totle:" + totle + "    sended:" + sended);
            }

        });
        // The file packet goes out as a command, not as data; the callbacks above fire after this
        // returns.
        mDSKernel.sendCMD(packet);

    }

    @ReactMethod
    public void toFile(String data, Promise promise) {
        // Both null and empty text reject with code "-1" before any file work.
        if (TextUtils.isEmpty(data)) {
            promise.reject("-1", "text is empty!!!");
            return;
        }

        if(isSdCardExist()){
            String TextName= "index.html";//文件名

            WritableMap params = Arguments.createMap();
            // Every call targets the same index.html in the app's "dsd" external files folder, so
            // each write replaces the previous content.
            File catchFile = new File(getReactApplicationContext().getExternalFilesDir("dsd"),TextName);
            try {
                // An existing file is reused, and opening the stream below truncates it.
                if(!catchFile.exists() && !catchFile.createNewFile()){//新建文件
                    Log.d(getClass().getSimpleName(), "File createNewFile failure!!!");
                    promise.reject("-1", "File createNewFile failure!!!");
                    return;
                }
                FileOutputStream fos = new FileOutputStream(catchFile);//文件输出流
                try {
                    // The text is encoded with the platform default charset.
                    byte[] dataBytes = data.getBytes();
                    fos.write(dataBytes,0,dataBytes.length);//将内容写进文件
                    fos.flush();//刷新
                } finally {
                    // The stream is closed even when the write throws, and that IOException then
                    // reaches the catch and rejects the promise.
                    fos.close();//关闭输出流
                }
                params.putString("value", catchFile.getAbsolutePath());
                promise.resolve(params);
            } catch (IOException e) {
                Log.d(getClass().getSimpleName(), e.getLocalizedMessage());
                promise.reject("-1", e.getLocalizedMessage());
            }

        } else {
            promise.reject("-1", "External storage is not mounted!!!");
        }
    }

    private boolean isSdCardExist(){
        // True only for MEDIA_MOUNTED, so storage that is mounted read-only also leads to a
        // reject.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);//判断sdcard是否存在
    }

    @Override
    public String getName() {
        // JavaScript looks this module up under this name.
        return "DsdModule";
    }
}
