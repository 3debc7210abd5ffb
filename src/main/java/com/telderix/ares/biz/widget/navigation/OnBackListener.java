package com.telderix.ares.biz.widget.navigation;

/**
 * 返回键交给页面；isAlways 为 true 时每次返回都交给页面
 */
public interface OnBackListener {
    void OnBackPressed();

    boolean isAlways();
}
