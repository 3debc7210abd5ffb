/*
 * Builds on WebViewActivity's web view. onCreate hides the action bar and binds the control bar,
 * then initView installs a web client that watches page starts and link clicks. A page start whose
 * URL contains PC_LOGIN_URL logs the user out and closes the screen. Links starting with
 * OPEN_CASHIER or OPEN_MARKET are parsed as intents and started outside the web view.
 * onBackMonitor, which the on-page back button also calls, walks web history first and asks for
 * confirmation before logging out once history is empty.
 */
package com.telderix.bolt.pad;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telderix.ares.Ares;
import com.telderix.ares.view.TelderixWebViewClient;
import com.telderix.bolt.R;
import com.telderix.bolt.base.CustomApplication;
import com.telderix.bolt.util.IconFont;
import com.telderix.bolt.viewController.webview.WebViewActivity;
import com.tencent.smtt.sdk.WebView;

import java.net.URISyntaxException;

import javax.annotation.Nullable;

/**
 * Full-screen pad web shell with on-page back, reload and clear controls. It hands telderix: and
 * market: links to other apps and logs out when the login page is reached.
 */
public class PadWebViewActivity extends WebViewActivity {

    /**
     * These fields are filled by ButterKnife.bind in onCreate; initView uses each one directly, so
     * it must run after binding.
     */
    @Nullable
    @BindView(R.id.linear_control)
    LinearLayout mLinearControl;
    @Nullable
    @BindView(R.id.tvGoBack)
    TextView mTvGoBack;
    @Nullable
    @BindView(R.id.tvRefresh)
    TextView mTvRefresh;
    @Nullable
    @BindView(R.id.tvClear)
    TextView mTvClear;

    private static final String TAG = PadWebViewActivity.class.getSimpleName();

    /**
     * Matched with contains anywhere in the page URL, not only against the host.
     */
    private static final String PC_LOGIN_URL = "www.pc-login.example";
    private static final String OPEN_CASHIER = "telderix:";
    private static final String OPEN_MARKET = "market:";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Ares.setDebug(false);
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        // Binding must come before initView, which reads the bound views.
        ButterKnife.bind(this);
        initView();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_pad_webview;
    }

    private void initView() {
        mLinearControl.setVisibility(View.VISIBLE);
        // Each control shows an icon-font glyph set from its code, not a text label.
        IconFont.encodeView("e657", mTvGoBack);
        IconFont.encodeView("e9ad", mTvRefresh);
        IconFont.encodeView("e86a", mTvClear);

        webView.setWebViewClient(new TelderixWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.d(TAG, "onPageFinished");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.d(TAG, "onPageStarted");
                // Checked on each page start; on a match, logout runs and the activity finishes.
                if (url.contains(PC_LOGIN_URL)) {
                    CustomApplication.getInstance().logout();
                    finish();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the web view from trying to load these schemes itself.
                if (url.startsWith(OPEN_CASHIER) || url.startsWith(OPEN_MARKET)) {
                    openCashier(url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        // Remote debugging of page contents is turned on only for debuggable builds.
        if (isDebug(this)) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    /**
     * Returns true when the package manager knows the named package; an unknown name is caught and
     * yields false.
     */
    private boolean checkPackInfo(String packname) {
        boolean result = false;
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(packname, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo != null) {
            result = true;
        }
        return result;
    }

    private void openCashier(String url) {
        Log.d(TAG, "openCashier: " + url);
        try {
            Intent intent = null;
            // URI_INTENT_SCHEME parses intent-style URIs into a full Intent, including action,
            // data and extras.
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            // With component and selector cleared, the intent is resolved by its action, data and
            // categories, so the link cannot name a specific component.
            intent.setComponent(null);
            intent.setSelector(null);
            startActivity(intent);
        } catch (URISyntaxException | ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否是Debug模式
     */
    public boolean isDebug(Context context) {
        // Reads FLAG_DEBUGGABLE from the application info; a null info counts as not debuggable.
        return (context.getApplicationInfo() != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }

    @Override
    public void onBackMonitor() {
        // Example: after pages A then B, the first back returns to A, and the next one, with no
        // history left, opens the logout dialog.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            showDialog();
        }
    }

    @OnClick({R.id.tvGoBack, R.id.tvRefresh, R.id.tvClear})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvGoBack:
                onBackMonitor();
                break;
            case R.id.tvRefresh:
                webView.reload();
                break;
            case R.id.tvClear:
                // Once history is cleared, canGoBack is false, so the next back press goes
                // straight to the logout dialog; clearCache(true) also removes disk cache files.
                webView.clearHistory();
                webView.clearCache(true);
                break;
        }
    }

    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("确定要返回登录吗？");
        // Cancel only dismisses the dialog and leaves the page as it is.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CustomApplication.getInstance().logout();
                finish();
            }
        });
        builder.create().show();
    }
}
