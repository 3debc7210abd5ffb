/*
 * Runs a WebView whose page sends JSON text through an injected JavaScript object. Each message is
 * posted to the main looper, parsed, and matched by handler name to a registered BridgeHandler.
 * Its replies go back through sendToJs, which runs a script on the page. The page-side shim is
 * loaded from assets and injected by the wrapping client after each page finishes loading. The
 * constructors all run init, which registers the configured widgets before any page is loaded.
 */
package com.telderix.ares.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telderix.ares.biz.widget.config.ConfigBridgeWidget;
import com.telderix.ares.utils.L;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * JS 桥：页面经 JS 对象 {@link #JS_INTERFACE} 发来 {handlerName, data, callbackId}，在主线程交给注册的处理者；
 * 回调以 {responseId, responseData} 回给页面，可回多次。通道不依赖 WebViewClient，应用换掉 client 后页面脚本照样注入。
 * qm.config 默认注册，页面由它开启其余接口。
 */
public class BridgeWebView extends WebView {
    public static final String JS_INTERFACE = "TelderixBridgeNative";
    public static final String SHIM_ASSET = "WebViewJavascriptBridge.js";

    /**
     * Maps handler names to handlers. Registering a name again replaces the earlier handler, as
     * HashMap.put does.
     */
    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    /**
     * Used when a message has no handlerName or an empty one.
     */
    private final BridgeHandler defaultHandler = new DefaultHandler();
    /**
     * Moves work onto the main thread. Calls from the page through the JavaScript interface do not
     * arrive there.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * The interface object is added before any page loads so the page can see it. The
     * setWebViewClient call below goes through this class's override, so even the default client
     * gets wrapped.
     */
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void send(final String message) {
                // Only the raw string crosses threads here; parsing and dispatch to handlers
                // happen on the main thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleMessage(message);
                    }
                });
            }
        }, JS_INTERFACE);
        // Installs a plain client so the shim is injected even if the app never sets its own.
        setWebViewClient(new WebViewClient());
        registerHandler(new ConfigBridgeWidget().getBridgeWidgets());
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        // Wraps every client passed in, so onPageFinished still injects the shim after the app
        // replaces the client.
        super.setWebViewClient(new BridgeWebViewClient(client));
    }

    public void registerHandler(BridgeWidget widget) {
        if (widget != null) {
            // The handler is created for this view at registration time; a null widget is ignored.
            messageHandlers.put(widget.getHandlerName(), widget.getHandler(this));
        }
    }

    public void registerHandler(List<BridgeWidget> widgets) {
        // Registers in list order, so for a repeated name the last widget wins.
        for (BridgeWidget widget : widgets) {
            registerHandler(widget);
        }
    }

    /**
     * 处理页面发来的一条消息（须在主线程）
     */
    public void handleMessage(String message) {
        final String callbackId;
        String handlerName;
        String data;
        try {
            // For example, {"handlerName":"x","data":{"a":1},"callbackId":"c1"} yields handler x,
            // data {"a":1} and callback id c1.
            JsonObject json = new JsonParser().parse(message).getAsJsonObject();
            callbackId = json.has("callbackId") && !json.get("callbackId").isJsonNull() ? json.get("callbackId").getAsString() : null;
            handlerName = json.has("handlerName") && !json.get("handlerName").isJsonNull() ? json.get("handlerName").getAsString() : null;
            // A primitive data value passes as its text (5 becomes "5", "abc" becomes abc). An
            // object or array passes as its JSON text, and an absent or null value passes as null.
            data = !json.has("data") || json.get("data").isJsonNull() ? null
                    : json.get("data").isJsonPrimitive() ? json.get("data").getAsString() : json.get("data").toString();
        } catch (RuntimeException e) {
            L.e("bad bridge message: " + message);
            return;
        }
        // A non-empty name with no registered handler is logged and dropped, so the page's
        // callback for it is never answered.
        BridgeHandler handler = TextUtils.isEmpty(handlerName) ? defaultHandler : messageHandlers.get(handlerName);
        if (handler == null) {
            L.e("no handler for " + handlerName);
            return;
        }
        CallBackFunction function = new CallBackFunction() {
            @Override
            public void onCallBack(String responseData) {
                // Replies are discarded when the message had no callbackId.
                if (callbackId != null) {
                    JsonObject response = new JsonObject();
                    response.addProperty("responseId", callbackId);
                    response.addProperty("responseData", responseData);
                    sendToJs(response.toString());
                }
            }
        };
        try {
            handler.handler(data, function);
        } catch (RuntimeException e) {
            L.e("bridge handler " + handlerName + " failed: " + e);
        }
    }

    private void sendToJs(final String messageJson) {
        Runnable send = new Runnable() {
            @Override
            public void run() {
                // Each % is escaped because a javascript: URL is percent-decoded before it runs.
                // For example, a reply containing "50%" would otherwise be read as an escape
                // sequence.
                dispatchToJs("javascript:WebViewJavascriptBridge._handleMessageFromNative(" + messageJson.replace("%", "%25") + ");");
            }
        };
        // Replies may come from any thread. On the main thread they go out at once, keeping their
        // order with other main-thread work; from any other thread they are posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            send.run();
        } else {
            mainHandler.post(send);
        }
    }

    /**
     * 把一段脚本交给页面执行
     */
    protected void dispatchToJs(String javascriptUrl) {
        // Single point through which scripts reach the page; subclasses can change how they are
        // delivered.
        loadUrl(javascriptUrl);
    }

    /**
     * Called by BridgeWebViewClient after each page load. It reads the shim asset and runs it on
     * the current page; a missing asset is only logged.
     */
    void injectShim() {
        try (InputStream in = getContext().getAssets().open(SHIM_ASSET)) {
            byte[] bytes = new byte[in.available()];
            int read = in.read(bytes);
            dispatchToJs("javascript:" + new String(bytes, 0, read, StandardCharsets.UTF_8));
        } catch (IOException e) {
            L.e("no bridge script: " + e.getMessage());
        }
    }
}
