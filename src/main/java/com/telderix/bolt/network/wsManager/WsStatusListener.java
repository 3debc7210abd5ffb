/*
 * Callback base class with empty default bodies, so a subclass overrides only the events it needs.
 * WsManagerController relays each event to its registered instances.
 */
package com.telderix.bolt.network.wsManager;

import okhttp3.Response;

import okio.ByteString;

/**
 * webSocket监听接口的状态
 */

public abstract class WsStatusListener {
    public void onOpen(Response response) {

    }

    public void onMessage(String text) {

    }

    public void onMessage(ByteString bytes) {
    }

    public void onReconnect() {

    }

    public void onClosing(int code, String reason) {
    }

    public void onClosed(int code, String reason) {
    }

    public void onFailure(Throwable t, Response response) {
    }

}
