/*
 * Web view for React Native screens that wires native bridges into the page as soon as it is
 * built. Each constructor calls setClient, which delegates to setBridgeWebView, so every instance
 * has its handlers registered before setUrlPath first loads a page. The handler lists of five
 * bridge objects are registered, and two further objects are exposed to page JavaScript.
 */
package com.telderix.bolt.rn.RNPackages.view;

import android.content.Context;
import android.util.AttributeSet;

import com.telderix.ares.view.TelderixWebView;
import com.telderix.bolt.bridge.appinfo.AppBridge;
import com.telderix.bolt.bridge.appinfo.ImageBridgeWidget;
import com.telderix.bolt.bridge.appinfo.ServerBridge;
import com.telderix.bolt.bridge.appinfo.SessionBridge;
import com.telderix.bolt.bridge.dispatch.AresEventBridge;
import com.telderix.bolt.bridge.dispatch.GoToBridge;
import com.telderix.bolt.bridge.dispatch.PayBridge;

public class AresWebView extends TelderixWebView{

    /**
     * Bridge instances created in setBridgeWebView and kept for the life of the view.
     */
    GoToBridge mGoToBridge;
    PayBridge mPayBridge;
    AresEventBridge aresEventBridge;
    ImageBridgeWidget mImageBridgeWidget;
    AppBridge mAppBridge;


    public AresWebView(Context context) {
        super(context);
        setClient();
    }

    public AresWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClient();
    }

    public AresWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setClient();
    }

    /**
     * Passes the path straight to loadUrl with no null or empty check.
     */
    public void setUrlPath(String path){
        loadUrl(path);
    }

    public void setClient(){
        setBridgeWebView();
    }

    public void setBridgeWebView() {
        mGoToBridge = new GoToBridge();
        mPayBridge = new PayBridge();
        aresEventBridge = new AresEventBridge();
        mImageBridgeWidget = new ImageBridgeWidget();
        mAppBridge = new AppBridge();

        registerHandler(mGoToBridge.getBridgeWidgets());
        registerHandler(mPayBridge.getBridgeWidgets());
        registerHandler(aresEventBridge.getBridgeWidgets());
        registerHandler(mAppBridge.getBridgeWidgets());
        registerHandler(mImageBridgeWidget.getBridgeWidgets());
        // Sets the charset used for pages that do not declare their own encoding.
        getSettings().setDefaultTextEncodingName("UTF-8");
        // Each object becomes a global in page JavaScript under the given name, callable from any
        // page this view loads.
        addJavascriptInterface(new SessionBridge(), "Session");
        addJavascriptInterface(new ServerBridge(), "Server");
    }

}
