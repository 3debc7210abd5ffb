package com.telderix.bolt.viewController.webview;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import com.telderix.ares.view.TelderixWebChromeClient;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class QmWebChromeClient extends WebChromeClient {
    static final String TAG = TelderixWebChromeClient.class.getSimpleName();
    private OnFileChooser onFileChooser;

    public QmWebChromeClient(OnFileChooser onFileChooser){
        this.onFileChooser = onFileChooser;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (TextUtils.isEmpty(title)) {
            return;
        }
        if (Patterns.WEB_URL.matcher(title).matches()) {
            return;
        }

        if (Patterns.WEB_URL.matcher(title).matches()) {
            return;
        }

        if (title.contains(".html?uri=")) {
            return;
        }
        if (title.contains("找不到网页")) {
            title = "";
        }
        if (view.getContext() instanceof Activity) {
            if (!TextUtils.isEmpty(view.getUrl())) {
                String qTitle = Uri.parse(view.getUrl()).getQueryParameter("title");
                if (!TextUtils.isEmpty(qTitle)) {
                    ((Activity) view.getContext()).setTitle(qTitle);
                    return;
                }
            }
            ((Activity) view.getContext()).setTitle(title);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int process) {
        super.onProgressChanged(view, process);
        Log.i(TAG, "process is " + process);
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        if(onFileChooser != null){
            onFileChooser.openFileChooser(uploadFile,acceptType, capture == null ? false : capture.length() > 0 ? true : false);
        }
    }

}
