/*
 * Receives one bridge message's data plus a function for sending replies.
 */
package com.telderix.ares.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
