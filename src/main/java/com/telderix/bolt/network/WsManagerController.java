/*
 * Singleton that owns at most one WsManager at a time and fans its WebSocket events out to
 * registered listeners. Callers register with addWsListener and then call onStartConnect with a
 * URL. Each event from the manager is forwarded, in registration order, to every listener in the
 * list at that moment. Starting again or calling onDestory stops and drops the current manager,
 * while the listener list is kept across connections and shared between registration calls and
 * event delivery.
 */
package com.telderix.bolt.network;

import android.content.Context;

import com.telderix.bolt.network.wsManager.WsManager;
import com.telderix.bolt.network.wsManager.WsStatusListener;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Response;

import okio.ByteString;

public class WsManagerController {

    /**
     * addWsListener rejects a listener already present by equals, so each listener gets an event
     * once.
     */
    private ArrayList<WsStatusListener> mListeners = new ArrayList<>();
    private WsManager wsManager;

    private WsManagerController() {

    }

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static WsManagerController wsManagerController = new WsManagerController();

    public static WsManagerController getInstance() {
        return wsManagerController;
    }

    public void addWsListener(WsStatusListener listener) {
        if (mListeners.contains(listener)) {
            return;
        }
        mListeners.add(listener);
    }

    public void removeWsListener(WsStatusListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Any existing manager is stopped and dropped first, so this controller never holds two
     * sockets at once.
     */
    public void onStartConnect(Context mContext, String url) {
        if (wsManager != null) {
            wsManager.stopConnect();
            wsManager = null;
        }
        // OkHttp pings every 15 seconds to keep the socket alive and notice dead connections, and
        // it retries failed connection attempts.
        OkHttpClient client = new OkHttpClient().newBuilder().pingInterval(15, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
        // needReconnect(true) hands reconnection to the manager itself; its onReconnect events
        // reach listeners through the relay below.
        wsManager = new WsManager.Builder(mContext)
                .client(client)
                .needReconnect(true)
                .wsUrl(url)
                .build();
        // A single relay listener is attached to the manager. It reads mListeners on every event,
        // so listeners added or removed later take effect without touching the manager.
        wsManager.setWsStatusListener(new WsStatusListener() {
            @Override
            public void onOpen(Response response) {
                for (WsStatusListener listener : mListeners) {
                    listener.onOpen(response);
                }
            }

            @Override
            public void onMessage(String text) {
                for (WsStatusListener listener : mListeners) {
                    listener.onMessage(text);
                }
            }

            @Override
            public void onMessage(ByteString bytes) {
                for (WsStatusListener listener : mListeners) {
                    listener.onMessage(bytes);
                }
            }

            @Override
            public void onReconnect() {
                for (WsStatusListener listener : mListeners) {
                    listener.onReconnect();
                }
            }

            @Override
            public void onClosing(int code, String reason) {
                for (WsStatusListener listener : mListeners) {
                    listener.onClosing(code, reason);
                }
            }

            @Override
            public void onClosed(int code, String reason) {
                for (WsStatusListener listener : mListeners) {
                    listener.onClosed(code, reason);
                }
            }

            @Override
            public void onFailure(Throwable t, Response response) {
                for (WsStatusListener listener : mListeners) {
                    listener.onFailure(t, response);
                }
            }
        });
        // Connecting only after the relay is attached lets early events such as onOpen reach
        // listeners.
        wsManager.startConnect();
    }

    /**
     * Returns 1 when there is no manager; otherwise it passes through the manager's own status
     * code.
     */
    public int getCurrentStatus() {
        if (wsManager == null) {
            return 1;
        }
        return wsManager.getCurrentStatus();
    }

    /**
     * Returns false without sending when there is no manager or its socket is not connected;
     * otherwise returns the manager's own result.
     */
    public boolean sendMessage(String message) {
        if (wsManager != null && wsManager.isWsConnected()) {
            return wsManager.sendMessage(message);
        }
        return false;
    }

    /**
     * True from onStartConnect until onDestory, whether or not the socket is connected at the
     * moment.
     */
    public boolean isRunning() {
        return wsManager != null;
    }

    public void onDestory() {
        if (wsManager != null) {
            wsManager.stopConnect();
            wsManager = null;
        }
    }
}
