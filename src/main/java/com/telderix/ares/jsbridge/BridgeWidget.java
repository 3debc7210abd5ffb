package com.telderix.ares.jsbridge;

import com.tencent.smtt.sdk.WebView;

/**
 * 一个 JS 可调用的接口：名字和它在某个 web view 上的处理者
 */
public abstract class BridgeWidget {

    public abstract String getHandlerName();

    public abstract BridgeHandler getHandler(WebView webView);
}
