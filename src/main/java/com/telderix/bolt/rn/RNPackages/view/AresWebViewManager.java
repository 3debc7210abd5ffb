/*
 * Exposes AresWebView to React Native under the component name "AresWebview". Each mounted
 * component gets a fresh view, and its src prop is logged and then loaded.
 */
package com.telderix.bolt.rn.RNPackages.view;

import com.drew.lang.annotations.Nullable;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.telderix.bolt.util.L;

public class AresWebViewManager extends SimpleViewManager<AresWebView> {

    public static final String REACT_CLASS = "AresWebview";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected AresWebView createViewInstance(ThemedReactContext reactContext) {
        return new AresWebView(reactContext);
    }

    /**
     * The path may be null and is passed through unchanged to setUrlPath, then to loadUrl.
     */
    @ReactProp(name = "src")
    public void setSrc(AresWebView view, @Nullable String path) {
        L.d("setClient  setSrc",path);
        view.setUrlPath(path);
    }

}
