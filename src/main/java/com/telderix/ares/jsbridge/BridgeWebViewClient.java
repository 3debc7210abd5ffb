/*
 * Wraps the client an app sets on a BridgeWebView and forwards each callback overridden here to it
 * unchanged. onPageFinished is the one exception: it first injects the bridge script when the view
 * is a BridgeWebView. Callbacks not overridden here use WebViewClient's defaults and never reach
 * the wrapped client, so a newly needed callback must be forwarded here too.
 */
package com.telderix.ares.jsbridge;

import android.graphics.Bitmap;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 包住应用给 BridgeWebView 的 client：页面加载完先注入桥脚本，其余回调照转
 */
class BridgeWebViewClient extends WebViewClient {
    private final WebViewClient client;

    BridgeWebViewClient(WebViewClient client) {
        this.client = client;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return client.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return client.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        client.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The shim is dispatched before the app's onPageFinished runs; views of other types are
        // passed through without injection.
        if (view instanceof BridgeWebView) {
            ((BridgeWebView) view).injectShim();
        }
        client.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        client.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        client.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        client.onReceivedSslError(view, handler, error);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        client.onLoadResource(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // Both shouldInterceptRequest overloads are forwarded, so resource interception in the
        // wrapped client keeps working whichever one the engine calls.
        return client.shouldInterceptRequest(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return client.shouldInterceptRequest(view, request);
    }
}
