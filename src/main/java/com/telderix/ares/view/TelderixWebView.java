/*
 * A bridge WebView that every constructor configures the same way through setup, then loads pages
 * by routing. loadUri looks up a Route for the URI through RouteManager, by exact or partial
 * match, and reports progress to an optional UriLoadCallback. If CacheHelper has caching on and
 * holds a valid entry for the route's HTML file, that local file is loaded; otherwise the route's
 * HTML address is loaded. Either way the original URI reaches the page as an encoded uri query
 * parameter.
 */
package com.telderix.ares.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.telderix.ares.Ares;
import com.telderix.ares.douban.cache.CacheEntry;
import com.telderix.ares.douban.cache.CacheHelper;
import com.telderix.ares.douban.route.Route;
import com.telderix.ares.douban.route.RouteManager;
import com.telderix.ares.jsbridge.BridgeWebView;
import com.telderix.ares.utils.L;
import com.telderix.ares.utils.Utils;
import com.telderix.ares.utils.WebViewCompatUtils;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebSettings;

public class TelderixWebView extends BridgeWebView {

    public static final String TAG = "TelderixWebView";

    // TelderixWebView Client
    private TelderixWebChromeClient mTelderixWebChromeClient;

    private String JavaScriptInterfaceName = "telderix";
    /**
     * Bound to the main looper, so posted work runs on the UI thread whatever thread posts it.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    public TelderixWebView(Context context) {
        super(context);
        setup();
    }

    public TelderixWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public TelderixWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    public void setJavaScriptInterfaceName(String javaScriptInterfaceName) {
        this.JavaScriptInterfaceName = javaScriptInterfaceName;
    }

    private void setup() {
        setBackgroundColor(Color.WHITE);

        // This runs from the constructor, so a subclass override of setupWebSettings executes
        // before that subclass's own fields are assigned.
        setupWebSettings(getSettings());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of page contents follows the debug flag; this call is only
            // available from KitKat on.
            setWebContentsDebuggingEnabled(Ares.DEBUG);
        }

        if (mTelderixWebChromeClient == null) {
            mTelderixWebChromeClient = new TelderixWebChromeClient();
        }
        setWebChromeClient(mTelderixWebChromeClient);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void setupWebSettings(WebSettings webSettings) {
        webSettings.setAppCacheEnabled(true);
        // On API 17 this also runs the accessibility workaround before JavaScript is enabled.
        WebViewCompatUtils.enableJavaScriptForWebView(getContext(), webSettings);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);

        // 显示缩放按钮
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        // file:// link support
        webSettings.setAllowFileAccess(true);
        if (Utils.hasJellyBean()) {
            webSettings.setAllowFileAccessFromFileURLs(true);
            webSettings.setAllowUniversalAccessFromFileURLs(true);

        }
        // support DOM storage
        webSettings.setDomStorageEnabled(true);
        // Turn on App Cache
        webSettings.setAppCacheEnabled(true);
        // 8 * 1024 * 1024 is 8,388,608 bytes.
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);// 设置上限值，8M？
        // The cache folder path is built from the package name under the app's data directory.
        webSettings.setAppCachePath("/data/data/" + getContext().getPackageName() + "/cache");

        webSettings.setAllowFileAccess(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        if (Build.VERSION.SDK_INT >= 18) {
            webSettings.setUseWideViewPort(true);
        }
        //5.0需要
        if (Utils.hasLollipop()) {
            webSettings.setMixedContentMode(-1);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Images load automatically only on KitKat and later; earlier versions start with
            // image loading off.
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }
    }

    public Handler getMainHandler() {
        return mMainHandler;
    }

    /**
     * Callers on any thread can use this. The load is posted to the main handler and runs later,
     * so it has not started when this returns, and an empty URL is ignored.
     */
    public void loadUrlMainThread(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                loadUrl(url);
            }
        });
    }

    protected DownloadListener getDownloadListener() {
        return new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // The download URL goes to whichever app handles ACTION_VIEW instead of loading in
                // the page. NEW_TASK is needed because the view's context may be an application
                // context, as with views created by WebviewManager.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // With no matching app, the download is dropped after the error is printed.
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * 根据uri加载网页
     */
    public void loadUri(String uri) {
        loadUri(uri, null);
    }

    /**
     * This overload uses exact matching and loadPartialUri uses partial matching; both end in the
     * private overload.
     */
    public void loadUri(String uri, UriLoadCallback callback) {
        loadUri(uri, callback, true);
    }

    /**
     * 根据模糊路由加载
     */
    public void loadPartialUri(String partialUri) {
        loadPartialUri(partialUri, null);
    }

    /**
     * 根据模糊路由加载
     */
    public void loadPartialUri(String partialUri, UriLoadCallback callback) {
        loadUri(partialUri, callback, false);
    }

    private void loadUri(String uri, UriLoadCallback callback, boolean findExactMatch) {
        L.i("loadUri , uri = " + (uri != null ? uri : "null"));

        // Unlike loadUrlMainThread, an empty URI is an error here, thrown as
        // IllegalArgumentException before any callback runs.
        if (TextUtils.isEmpty(uri)) {
            throw new IllegalArgumentException("[webview] [loadUri] uri can not be null");
        }
        //根据 URI 查找route
        Route route;
        if (findExactMatch) {
            route = RouteManager.getInstance().findRoute(uri);
        } else {
            route = RouteManager.getInstance().findPartialRoute(uri);
        }

        if (route == null) {
            L.i("route not found");
            if (callback != null) {
                // Passes the constant's name, ROUTE_NOT_FOUND, not its messsage text, because an
                // enum's toString returns its name.
                callback.onFail(RxLoadError.ROUTE_NOT_FOUND.toString());
            }
            return;
        } else {
            if (callback != null) {
                // onStartLoad fires only after a route is found. The boolean results of every
                // callback are ignored.
                callback.onStartLoad();
            }
        }

        //找到route后,判断是否有缓存
        CacheEntry entry = null;
        // With caching off, entry stays null and the network branch is always taken.
        if (CacheHelper.getInstance().cacheEnabled()) {
            entry = CacheHelper.getInstance().findHtmlCache(route.getHtmlFile());
        }

        if (entry != null && entry.isValid()) {
            // use cache
            doLoadCache(uri, entry);
            // onSuccess fires as soon as the cached load is requested, not when the page finishes.
            if (callback != null) {
                callback.onSuccess();
            }
        } else {
            //本地无有效缓存：从网络加载页面，拦截规则命中的资源随之存入缓存
            if (callback != null) {
                // The network path ends with onStartDownloadHtml; no success or failure callback
                // follows from this method.
                callback.onStartDownloadHtml();
            }
            // For HTML file H and uri "a/b", this loads H?uri=a%2Fb, because Uri.encode escapes
            // the slash.
            loadUrl(route.getHtmlFile() + "?uri=" + Uri.encode(uri));
        }
    }

    private void doLoadCache(String uri, CacheEntry entry) {
        L.i("file cache , doLoadCache cache file");
        // load file
        String uriString = Uri.fromFile(entry.getFile()) + "?uri=" + Uri.encode(uri);
        loadUrl(uriString);
    }

    /**
     * Callbacks run synchronously on whatever thread called loadUri.
     */
    public interface UriLoadCallback {

        boolean onStartLoad();

        boolean onSuccess();

        boolean onFail(String reason);

        boolean onStartDownloadHtml();
    }

    public enum RxLoadError {
        /**
         * Each constant carries a numeric type code and a readable description in messsage.
         */
        ROUTE_NOT_FOUND(0, "无法找到合适的Route"), HTML_NO_CACHE(1, "找不到html缓存"), HTML_DOWNLOAD_FAIL(2, "资源加载失败"), HTML_CACHE_INVALID(3, "html缓存失效"),
        JS_CACHE_INVALID(4, "js缓存失效"),
        UNKNOWN(10, "unknown");

        private RxLoadError(int type, String messsage) {
            this.type = type;
            this.messsage = messsage;
        }

        public int type;
        public String messsage;

        /**
         * Maps a type code back to its constant. Code 10 and every other unlisted code, including
         * negatives, give UNKNOWN.
         */
        public static RxLoadError parse(int type) {
            switch (type) {
                case 0:
                    return ROUTE_NOT_FOUND;
                case 1:
                    return HTML_NO_CACHE;
                case 2:
                    return HTML_DOWNLOAD_FAIL;
                case 3:
                    return HTML_CACHE_INVALID;
                case 4:
                    return JS_CACHE_INVALID;
                default:
                    return UNKNOWN;
            }
        }
    }

}
