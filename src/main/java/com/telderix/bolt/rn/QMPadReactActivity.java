/*
 * Hosts the React Native screen on the pad and mirrors the WebSocket connection state to both the
 * native UI and JavaScript. wsStatusListener is registered with the WsManagerController singleton
 * in onCreate and removed in onDestroy. Its callbacks show or hide the NetWorkWindowView floating
 * warning and call nativeCallRn to emit a ServerState event. onResume re-syncs the floating view
 * from the controller's current status, and each focus gain re-applies the fullscreen immersive
 * flags.
 */
package com.telderix.bolt.rn;

import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.telderix.bolt.network.WsManagerController;
import com.telderix.bolt.network.wsManager.WsStatusListener;
import com.telderix.bolt.widget.NetWorkWindowView;

import okhttp3.Response;

import okio.ByteString;

/**
 * Pad上使用的RNActivity
 */
public class QMPadReactActivity extends QMReactActivity {

    /**
     * State codes sent to JS are 1 when open, 2 while reconnecting, and 0 when closed or failed.
     */
    private WsStatusListener wsStatusListener = new WsStatusListener() {
        @Override
        public void onOpen(Response response) {
            Log.d(TAG, "WsManager-----onOpen");
            NetWorkWindowView.removeFloatView();
            //通知js
            nativeCallRn(1);
        }

        @Override
        public void onMessage(String text) {
            Log.d(TAG, "WsManager-----onMessage");

            // A text message only shows a toast with the current time; the message text itself is
            // not read.
            String current = DateUtils.formatDateTime(getBaseContext(),
                    System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_TIME);
            Toast.makeText(QMPadReactActivity.this.getApplicationContext(), "服务器 " + current, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onMessage(ByteString bytes) {
            Log.d(TAG, "WsManager-----onMessage");
        }

        @Override
        public void onReconnect() {
            Log.d(TAG, "WsManager-----onReconnect");
            nativeCallRn(2);
            NetWorkWindowView.createFloatView(getApplicationContext());
        }

        @Override
        public void onClosing(int code, String reason) {
            Log.d(TAG, "WsManager-----onClosing");
        }

        @Override
        public void onClosed(int code, String reason) {
            Log.d(TAG, "WsManager-----onClosed");
            //通知js
            nativeCallRn(0);
        }

        @Override
        public void onFailure(Throwable t, Response response) {
            Log.d(TAG, "WsManager-----onFailure");
            // A failure shows the floating warning as reconnect does, while onClosed only notifies
            // JS.
            NetWorkWindowView.createFloatView(getApplicationContext());
            //通知js
            nativeCallRn(0);
        }
    };

    private static final String TAG = "QMPadReactActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WsManagerController.getInstance().addWsListener(wsStatusListener);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        //因为可能隐藏之后会变成non-immersive mode，所以就在获得焦点的时候再设置了一次
        if (hasFocus && Build.VERSION.SDK_INT >= 19) {//KITKAT以上
            // Hides both the status and navigation bars while keeping the layout stable; sticky
            // mode lets a swipe reveal the bars temporarily.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    //沉浸式状态栏，目的是在不隐藏状态栏的情况下也能隐藏导航条
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setNetworkViewTip(WsManagerController.getInstance().getCurrentStatus());
    }

    /**
     * Only status 1 counts as connected; any other value shows the floating warning.
     */
    private void setNetworkViewTip(int status) {
        if (status == 1) {
            NetWorkWindowView.removeFloatView();
        } else {
            NetWorkWindowView.createFloatView(getApplicationContext());
        }
    }


    @Override
    protected void onDestroy() {
        // Removing the listener before super.onDestroy stops controller callbacks reaching this
        // activity during teardown. The floating view is removed afterwards because a callback may
        // have shown it.
        WsManagerController.getInstance().removeWsListener(wsStatusListener);
        super.onDestroy();
        NetWorkWindowView.removeFloatView();
    }

    /**
     * The event is dropped silently when there is no ReactInstanceManager or no current React
     * context yet, for example before the context has been created.
     */
    @Override
    public void nativeCallRn(int type) {
        WritableMap params = Arguments.createMap();
        params.putInt("state", type);
        if (getReactInstanceManager() != null) {
            if (getReactInstanceManager().getCurrentReactContext() != null) {
                getReactInstanceManager().getCurrentReactContext()
                        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("ServerState", params);
            }
        }
    }

    /**
     * Overridden with an empty body, so the parent's version does not run for this activity.
     */
    @Override
    protected void loadJSModule() {
    }
}
