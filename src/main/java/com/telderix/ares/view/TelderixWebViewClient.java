/*
 * Serves matching page resources from the offline cache. A valid cached entry is returned
 * directly. Otherwise the resource is downloaded through ResourceProxy, stored, and served. On any
 * miss or error the engine falls back to its own loading. Links whose scheme is not http, file or
 * javascript are handed to other apps with an ACTION_VIEW intent.
 */
package com.telderix.ares.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.telderix.ares.douban.cache.CacheEntry;
import com.telderix.ares.douban.cache.CacheHelper;
import com.telderix.ares.douban.io.IOUtils;
import com.telderix.ares.douban.network.ResourceProxy;
import com.telderix.ares.download.Helper;
import com.telderix.ares.utils.L;
import com.telderix.ares.utils.MimeUtils;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import okhttp3.Response;

/**
 * ares 的 WebViewClient：拦截规则命中的资源走离线缓存（没有时下载并存入缓存）；
 * 非 http(s) 链接（tel:、mailto:、应用协议）交给系统
 */
public class TelderixWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // These are prefix checks, so https also matches http. Returning false lets the WebView
        // load the URL itself.
        if (url.startsWith("http") || url.startsWith("file") || url.startsWith("javascript")) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK is needed because the view's context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            view.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            L.e("no app for " + url);
        }
        // Returns true even when no app could open the link, so the WebView never tries to load
        // the unknown scheme itself.
        return true;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        CacheHelper cacheHelper = CacheHelper.getInstance();
        if (!cacheHelper.cacheEnabled() || !cacheHelper.checkUrl(url)) {
            return super.shouldInterceptRequest(view, url);
        }
        // The type is guessed from the URL's extension. For example, .../app.js gives
        // application/javascript, and a URL without an extension gives text/plain.
        String mimeType = MimeUtils.guessMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
        try {
            CacheEntry entry = cacheHelper.findCache(url);
            // An entry that fails isValid is not served; it is fetched again and saved again
            // below.
            if (entry != null && entry.isValid()) {
                return new WebResourceResponse(mimeType, "UTF-8", entry.getInputStream());
            }
            // This is a synchronous call; shouldInterceptRequest is invoked off the main thread.
            Response response = ResourceProxy.getInstance().getNetwork().handle(Helper.buildRequest(url));
            if (response.isSuccessful() && response.body() != null) {
                // The whole body is read into memory so the same bytes can be both cached and
                // served; IOUtils also closes the stream.
                byte[] bytes = IOUtils.toByteArray(response.body().byteStream());
                cacheHelper.saveCache(url, bytes);
                return new WebResourceResponse(mimeType, "UTF-8", new ByteArrayInputStream(bytes));
            }
            // Closes the body of an unsuccessful response before falling back, which releases the
            // connection.
            if (response.body() != null) {
                response.body().close();
            }
        } catch (IOException e) {
            L.e("cache load fail: " + url + " " + e.getMessage());
        }
        // The default response lets the engine load the URL itself. After a failed fetch, the
        // network is therefore tried a second time.
        return super.shouldInterceptRequest(view, url);
    }
}
