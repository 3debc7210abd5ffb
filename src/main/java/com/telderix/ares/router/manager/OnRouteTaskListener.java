/*
 * Listener with one callback for success and one for failure; neither carries any data.
 */
package com.telderix.ares.router.manager;

/**
 * 路由表下载的结果
 */
public interface OnRouteTaskListener {
    void onSuccess();

    void onFailed();
}
