/*
 * A one-method listener; start() carries no progress values.
 */
package com.telderix.rn;

/**
 * bundle 下载开始的通知
 */
public interface UpdateProgressListener {
    void start();
}
