/*
 * Stand-in for the iFlytek speech SDK (not served; a speech engine and cloud service).
 */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
