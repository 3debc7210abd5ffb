/*
 * Keeps a singleton pool of TelderixWebView instances behind weak references, so any view nothing
 * else holds can be reclaimed. A view counts as free when it is still alive and has no parent.
 * getWebview hands out the first free view or creates and registers a new one, hasValidWebview
 * checks for a free view without creating one, and destory unregisters and destroys a view. Views
 * are built on AppContext, so AppContext.init must run first.
 */
package com.telderix.ares.utils;

import com.telderix.ares.view.TelderixWebView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class WebviewManager {

    /**
     * Created eagerly at class load, so getInstance never returns null.
     */
    private static WebviewManager instance = new WebviewManager();

    private ArrayList<WeakReference<TelderixWebView>> mWebViews = new ArrayList<>();

    public static WebviewManager getInstance() {
        return instance;
    }

    public void init() {
        // Only adds a view when the pool is empty; repeated calls add nothing more.
        if (mWebViews.isEmpty()) {
//            为了避免某些未知情况 空数组也add一个
            mWebViews.add(new WeakReference<TelderixWebView>(new TelderixWebView(AppContext.getInstance())));
        }
    }

    public TelderixWebView getWebview() {
        if (mWebViews.isEmpty()) {
            TelderixWebView view = new TelderixWebView(AppContext.getInstance());
            mWebViews.add(new WeakReference<>(view));
            return view;
        } else {
            for (int i = 0; i < mWebViews.size(); i++) {
                WeakReference<TelderixWebView> reference = mWebViews.get(i);
                // A returned view is not marked as taken. It stops being free only once the caller
                // attaches it to a parent, so two calls before attaching return the same view.
                if (reference != null && reference.get() != null &&
                        reference.get().getParent() == null) {
                    return reference.get();
                }
            }

            TelderixWebView view = new TelderixWebView(AppContext.getInstance());
            mWebViews.add(new WeakReference<>(view));
            return view;
        }
    }

    public boolean hasValidWebview() {
        if (mWebViews.isEmpty()) {
            return false;
        } else {
            for (int i = 0; i < mWebViews.size(); i++) {
                WeakReference<TelderixWebView> reference = mWebViews.get(i);
                if (reference != null && reference.get() != null &&
                        reference.get().getParent() == null) {
                    return true;
                }
            }
            return false;
        }
    }

    public void destory(TelderixWebView webView) {
        if (mWebViews.isEmpty()) {
            return;
        } else {
            for (int i = 0; i < mWebViews.size(); i++) {
                WeakReference reference = mWebViews.get(i);
                if (reference != null && reference.get() != null &&
                        webView == reference.get()) {
                    // The entry is found by identity, and the return right after remove keeps the
                    // loop from continuing over the shifted list.
                    mWebViews.remove(reference);
                    webView.removeAllViews();
                    webView.destroy();
                    return;
                }
            }
        }
        // A view that is not in the pool is still cleared and destroyed.
        webView.removeAllViews();
        webView.destroy();
    }

}
