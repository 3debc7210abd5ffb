/*
 * Passes each page-load progress value (0 to 100) to the TelderixWebViewFrameLayout holding the
 * view. Views with any other parent get only the default behavior.
 */
package com.telderix.ares.view;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * ares 的 WebChromeClient：加载进度交给所在的 TelderixWebViewFrameLayout
 */
public class TelderixWebChromeClient extends WebChromeClient {

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (view.getParent() instanceof TelderixWebViewFrameLayout) {
            ((TelderixWebViewFrameLayout) view.getParent()).onProgressChanged(newProgress);
        }
    }
}
