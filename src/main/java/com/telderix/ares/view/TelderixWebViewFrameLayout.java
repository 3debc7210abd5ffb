/*
 * Stacks three children in a FrameLayout: the web view filling it, a 3dp progress bar over its top
 * edge, and an error view above both that starts hidden. Progress callbacks from the chrome
 * client, together with the two settings, decide whether the bar shows.
 */
package com.telderix.ares.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 网页容器：TelderixWebView、顶部的加载进度条和出错页
 */
public class TelderixWebViewFrameLayout extends FrameLayout {

    public enum RefreshType {
        LINE, NONE
    }

    private final TelderixWebView mWebView;
    private final ProgressSeekBar mProgressBar;
    private final TelderixErrorView mErrorView;
    private RefreshType mRefreshType = RefreshType.LINE;
    private boolean mRefreshEnabled = true;

    public TelderixWebViewFrameLayout(Context context) {
        this(context, null);
    }

    public TelderixWebViewFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWebView = new TelderixWebView(context);
        addView(mWebView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mProgressBar = new ProgressSeekBar(context);
        mProgressBar.setMax(100);
        // The height is 3dp converted to pixels and truncated. For example, density 2.0 gives 6
        // px, and density 1.5 gives 4.5, which becomes 4.
        addView(mProgressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (3 * getResources().getDisplayMetrics().density)));
        mErrorView = new TelderixErrorView(context);
        mErrorView.setVisibility(GONE);
        // Added last so it draws over the web view and the progress bar when visible.
        addView(mErrorView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public TelderixWebView getWebView() {
        return mWebView;
    }

    public void setRefreshType(RefreshType refreshType) {
        mRefreshType = refreshType;
        // Applies the visibility rule again at once using the current progress, so changing the
        // type mid-load shows or hides the bar immediately.
        onProgressChanged(mWebView.getProgress());
    }

    /** 是否显示加载进度 */
    public void enableRefresh(boolean enable) {
        mRefreshEnabled = enable;
        onProgressChanged(mWebView.getProgress());
    }

    public void loadUrl(String url) {
        // Each new load clears any error shown before.
        mErrorView.setVisibility(GONE);
        mWebView.loadUrl(url);
    }

    public void showError(String message) {
        mErrorView.show(message);
    }

    void onProgressChanged(int progress) {
        mProgressBar.setProcess(progress);
        // For example, progress 40 with LINE and refresh enabled shows the bar, while progress 100
        // or type NONE hides it.
        boolean show = mRefreshEnabled && mRefreshType == RefreshType.LINE && progress < 100;
        mProgressBar.setVisibility(show ? VISIBLE : GONE);
    }

    public void destroy() {
        // Child views are detached before the web view is destroyed.
        removeAllViews();
        mWebView.destroy();
    }
}
