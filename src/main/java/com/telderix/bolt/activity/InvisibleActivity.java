/*
 * Stays in the background and forwards an order id to React Native. Each time it is created or
 * handed a new intent, it moves its task to the back and emits the intent's "orderId" string to
 * JavaScript as an "orderId" device event. If no React context exists yet, a one-time listener
 * emits the event once the context is initialized. The lifecycle overrides only log, apart from
 * the back key, which sends the task to the background instead of finishing.
 */
package com.telderix.bolt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.telderix.bolt.rn.QMReactActivity;
import com.telderix.bolt.util.L;

public class InvisibleActivity extends QMReactActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 将Activity移入后台，不显示界面
        moveTaskToBack(true);
        // An absent or empty orderId emits nothing.
        String orderId = getIntent().getStringExtra("orderId");
        if (!TextUtils.isEmpty(orderId)) {
            nativeCallRn(orderId);
        }
        L.d("InvisibleActivity oncreate");
    }

    /**
     * Receives a later intent for the existing instance. It goes through the same background move
     * and emit steps as onCreate, with a null check added for the intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        moveTaskToBack(true);
        if(intent != null){
            String orderId = intent.getStringExtra("orderId");
            if (!TextUtils.isEmpty(orderId)) {
                nativeCallRn(orderId);
            }
        }
        L.d("InvisibleActivity onNewIntent");
    }

    @Override
    public void onBackPressed() {
        // The super call is left out, so Back never finishes this activity; it only hides the
        // task.
        moveTaskToBack(true);
        L.d("InvisibleActivity onBackPressed");
    }

    @Override
    protected void onResume() {
        super.onResume();
        L.d("InvisibleActivity onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        L.d("InvisibleActivity onPause");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        L.d("InvisibleActivity onDestroy");
    }

    @Override
    protected void onStop() {
        super.onStop();
        L.d("InvisibleActivity onStop");
    }

    // 调用 RN
    public void nativeCallRn(String orderId) {
        // The map is final so the listener below can emit the same payload later.
        final WritableMap params = Arguments.createMap();
        params.putString("orderId", orderId);
        // If no React context exists yet, the event is emitted once the context is initialized.
        if (getReactInstanceManager() != null && getReactInstanceManager().getCurrentReactContext() != null) {
            getReactInstanceManager().getCurrentReactContext()
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("orderId", params);
        } else if (getReactInstanceManager() != null) {
            final ReactInstanceManager manager = getReactInstanceManager();
            manager.addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
                @Override
                public void onReactContextInitialized(ReactContext context) {
                    // The listener removes itself first, so the event fires only once even if the
                    // context is initialized again.
                    manager.removeReactInstanceEventListener(this);
                    context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                            .emit("orderId", params);
                }
            });
        }
    }
}
