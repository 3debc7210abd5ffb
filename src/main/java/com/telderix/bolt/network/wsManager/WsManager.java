/*
 * Keeps one OkHttp WebSocket open to a fixed URL and reports its events on the main thread. OkHttp
 * callbacks update a shared status under the object's lock, then post the matching call to the
 * status listener through a main-looper Handler. A failure schedules a retry after ten seconds
 * unless the connection was stopped or reconnects are disabled; a normal close does not.
 * startConnect clears the stop flag and connects, while stopConnect sets it, cancels any pending
 * retry and closes the socket.
 */
package com.telderix.bolt.network.wsManager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * OkHttp 的 WebSocket 连接，断开后按需重连；状态：1 已连接，0 连接中，2 重连中，-1 已断开
 */
public class WsManager {
    public static final int CONNECTED = 1;
    public static final int CONNECTING = 0;
    public static final int RECONNECT = 2;
    public static final int DISCONNECTED = -1;
    /**
     * Delay between a failure and the next attempt: 10000 ms.
     */
    private static final long RECONNECT_INTERVAL = 10 * 1000;

    private final OkHttpClient client;
    private final String wsUrl;
    private final boolean needReconnect;
    /**
     * Main-looper Handler, so listener callbacks and scheduled reconnects run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WebSocket webSocket;
    private WsStatusListener wsStatusListener;
    private int currentStatus = DISCONNECTED;
    /**
     * Set by stopConnect and cleared by startConnect; while it is set, failures do not schedule a
     * reconnect.
     */
    private boolean manualClose;

    /**
     * Runs ten seconds after a failure. The status is RECONNECT at that point, so connect gets
     * past its guard.
     */
    private final Runnable reconnectRunnable = new Runnable() {
        @Override
        public void run() {
            if (wsStatusListener != null) {
                wsStatusListener.onReconnect();
            }
            connect();
        }
    };

    private WsManager(Builder builder) {
        // Falls back to a fresh client when the builder was given none.
        client = builder.client != null ? builder.client : new OkHttpClient();
        wsUrl = builder.wsUrl;
        needReconnect = builder.needReconnect;
    }

    public void setWsStatusListener(WsStatusListener wsStatusListener) {
        this.wsStatusListener = wsStatusListener;
    }

    /**
     * Synchronized because OkHttp writes the status from its own threads.
     */
    public synchronized int getCurrentStatus() {
        return currentStatus;
    }

    public synchronized boolean isWsConnected() {
        return currentStatus == CONNECTED;
    }

    public void startConnect() {
        manualClose = false;
        connect();
    }

    public void stopConnect() {
        // Set before the retry is cancelled, so a failure reported while closing does not schedule
        // another one.
        manualClose = true;
        handler.removeCallbacks(reconnectRunnable);
        synchronized (this) {
            currentStatus = DISCONNECTED;
        }
        if (webSocket != null) {
            // Code 1000 is the WebSocket normal-closure code. The field is cleared at once, so
            // sendMessage returns false from here on.
            webSocket.close(1000, "normal close");
            webSocket = null;
        }
    }

    public boolean sendMessage(String message) {
        // Returns false when no socket exists, the status is not CONNECTED, or OkHttp refuses to
        // queue the message.
        return webSocket != null && isWsConnected() && webSocket.send(message);
    }

    private synchronized void connect() {
        // Prevents a second socket from being opened; from DISCONNECTED or RECONNECT a new one is
        // opened. For example, a startConnect during a pending retry connects at once, and if that
        // socket is still connecting or open when the retry fires, the retry returns here without
        // doing anything.
        if (currentStatus == CONNECTED || currentStatus == CONNECTING) {
            return;
        }
        currentStatus = CONNECTING;
        // newWebSocket returns at once, and the events below arrive later on OkHttp threads.
        webSocket = client.newWebSocket(new Request.Builder().url(wsUrl).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, final Response response) {
                // The status changes before the event is posted, so the listener already sees
                // CONNECTED.
                setStatus(CONNECTED);
                post(() -> wsStatusListener.onOpen(response));
            }

            @Override
            public void onMessage(WebSocket socket, final String text) {
                post(() -> wsStatusListener.onMessage(text));
            }

            @Override
            public void onMessage(WebSocket socket, final ByteString bytes) {
                post(() -> wsStatusListener.onMessage(bytes));
            }

            @Override
            public void onClosing(WebSocket socket, final int code, final String reason) {
                // Closing leaves the status unchanged until onClosed.
                post(() -> wsStatusListener.onClosing(code, reason));
            }

            @Override
            public void onClosed(WebSocket socket, final int code, final String reason) {
                // A closed socket is not reconnected; only onFailure retries.
                setStatus(DISCONNECTED);
                post(() -> wsStatusListener.onClosed(code, reason));
            }

            @Override
            public void onFailure(WebSocket socket, final Throwable t, final Response response) {
                setStatus(DISCONNECTED);
                post(() -> wsStatusListener.onFailure(t, response));
                tryReconnect();
            }
        });
    }

    private synchronized void setStatus(int status) {
        currentStatus = status;
    }

    private void tryReconnect() {
        // No retry when reconnects are disabled or the connection was stopped.
        if (!needReconnect || manualClose) {
            return;
        }
        setStatus(RECONNECT);
        handler.postDelayed(reconnectRunnable, RECONNECT_INTERVAL);
    }

    /**
     * The listener is checked at posting time, and events raised while no listener is set are
     * dropped.
     */
    private void post(Runnable event) {
        if (wsStatusListener != null) {
            handler.post(event);
        }
    }

    public static final class Builder {
        private OkHttpClient client;
        private String wsUrl;
        /**
         * Reconnect stays on unless the builder turns it off.
         */
        private boolean needReconnect = true;

        public Builder(Context context) {
        }

        public Builder client(OkHttpClient client) {
            this.client = client;
            return this;
        }

        public Builder wsUrl(String wsUrl) {
            this.wsUrl = wsUrl;
            return this;
        }

        public Builder needReconnect(boolean needReconnect) {
            this.needReconnect = needReconnect;
            return this;
        }

        public WsManager build() {
            return new WsManager(this);
        }
    }
}
