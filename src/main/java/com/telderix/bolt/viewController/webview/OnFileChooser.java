package com.telderix.bolt.viewController.webview;

import android.net.Uri;

import com.tencent.smtt.sdk.ValueCallback;

public interface OnFileChooser {
    void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, boolean capture);
}
