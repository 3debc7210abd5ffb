/*
 * Forwards WebSocket connection events to React Native JavaScript as a "ServerState" device event.
 * The constructor registers a listener with the shared WsManagerController. An open connection
 * emits state 1, a reconnect emits 2 and a failure emits 0, while messages and closing or closed
 * events are only logged. The setter can swap the context later, and events are dropped while it
 * is null.
 */
package com.telderix.bolt.rn.RNPackages.net;

import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.telderix.bolt.network.WsManagerController;
import com.telderix.bolt.network.wsManager.WsStatusListener;

import okhttp3.Response;

import okio.ByteString;

/**
 * 网络回调
 */
public class WebSocketCallBack {

    private final String TAG = "WebSocketCallBack";
    private ReactApplicationContext mReactApplicationContext;
    /**
     * Each WebSocketCallBack creates its own listener and registers it in the constructor, so each
     * instance that is built adds one more registration.
     */
    private WsStatusListener wsStatusListener = new WsStatusListener() {
        @Override
        public void onOpen(Response response) {
            Log.d(TAG, "WsManager-----onOpen");
            nativeCallRn(1);

        }

        @Override
        public void onMessage(String text) {
            Log.d(TAG, "WsManager-----onMessage");

        }

        @Override
        public void onMessage(ByteString bytes) {
            Log.d(TAG, "WsManager-----onMessage");

        }

        @Override
        public void onReconnect() {
            Log.d(TAG, "WsManager-----onReconnect");
            nativeCallRn(2);
        }

        @Override
        public void onClosing(int code, String reason) {
            Log.d(TAG, "WsManager-----onClosing");

        }

        @Override
        public void onClosed(int code, String reason) {
            Log.d(TAG, "WsManager-----onClosed");

        }

        @Override
        public void onFailure(Throwable t, Response response) {
            Log.d(TAG, "WsManager-----onFailure");
            nativeCallRn(0);

        }
    };


    public WebSocketCallBack(ReactApplicationContext reactContext){
        mReactApplicationContext = reactContext;
        WsManagerController.getInstance().addWsListener(wsStatusListener);
    }

    public void setReactApplicationContext(ReactApplicationContext reactApplicationContext){
        mReactApplicationContext = reactApplicationContext;
    }



    /**
     * The payload is a map with one int key, for example {state: 1} after onOpen. The null check
     * skips the emit when no context has been set.
     */
    public void nativeCallRn(int state){
        WritableMap map = Arguments.createMap();
        map.putInt("state",state);
        if(mReactApplicationContext !=null) {
            mReactApplicationContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("ServerState", map);
        }

    }

}
