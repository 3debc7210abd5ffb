/*
 * Sends one reply string back to the page that made a bridge call.
 */
package com.telderix.ares.jsbridge;

/**
 * 把结果回给 JS；同一个回调可以回多次（keepLife）
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
