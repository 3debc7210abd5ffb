/*
 * Registers LocalImageView with React Native as "RCTLocalImageView" and forwards its src prop to
 * the view.
 */
package com.telderix.bolt.rn.RNPackages.view;

import com.drew.lang.annotations.Nullable;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

public class ReactLocalImageManager extends SimpleViewManager<LocalImageView> {

    public static final String REACT_CLASS = "RCTLocalImageView";

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected LocalImageView createViewInstance(ThemedReactContext reactContext) {
        return new LocalImageView(reactContext);
    }

    /**
     * A null path is allowed here, because LocalImageView.setUrlPath returns early on it.
     */
    @ReactProp(name = "src")
    public void setSrc(LocalImageView view, @Nullable String path) {
        view.setUrlPath(path);
    }

}
