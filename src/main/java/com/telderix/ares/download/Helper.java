/*
 * Classifies URLs as HTML, JS or CSS resources by their file extension, and turns a URL into an
 * OkHttp request. A query parameter named _ares_method equal to POST makes buildRequest send the
 * other query parameters as a form body to the URL without its query. Any other URL is sent as a
 * GET with the full URL. Both kinds get a User-Agent header from Ares.
 */
package com.telderix.ares.download;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.telderix.ares.Ares;

import java.util.Set;

import okhttp3.FormBody;
import okhttp3.Request;

public class Helper {


    /**
     * 是否为 html 静态资源
     */
    public static boolean isHtmlResource(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // The extension comes from the URL path, so "a/page.htm?x=1" yields "htm".
        String ext = MimeTypeMap.getFileExtensionFromUrl(url);
        return TextUtils.equals(ext, "html") || TextUtils.equals(ext, "htm");
    }

    /**
     * 是否为 js 静态资源
     */
    public static boolean isJsResource(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String ext = MimeTypeMap.getFileExtensionFromUrl(url);
        return TextUtils.equals(ext, "js");
    }

    /**
     * 是否为 css 静态资源
     */
    public static boolean isCssResource(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String ext = MimeTypeMap.getFileExtensionFromUrl(url);
        return TextUtils.equals(ext, "css");
    }


    /**
     * 构建请求
     *
     * @param url 地址
     */
    public static Request buildRequest(String url) {
        // An empty or null URL yields null, so callers must check the result.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Request.Builder builder = new Request.Builder().url(url);

        boolean isPost = false;

        Uri uri = Uri.parse(url);

        String queryMethod = uri.getQueryParameter("_ares_method");

        // The match ignores case, so "post" also selects POST; a missing parameter gives null and
        // falls through to GET.
        if ("POST".equalsIgnoreCase(queryMethod)) {
            isPost = true;
        }
        if (isPost) {

            FormBody.Builder formBuilder = new FormBody.Builder();

            Set<String> parameterNames = uri.getQueryParameterNames();

            for (String parameterName : parameterNames) {

                //不能作为参数传递到后台接口
                if (!"_ares_method".equalsIgnoreCase(parameterName)) {

                    // A name repeated in the query adds only its first value, once, since the
                    // names form a set.
                    formBuilder.add(parameterName, uri.getQueryParameter(parameterName));

                }
            }

            FormBody body = formBuilder.build();

            builder.method("POST", body).url(url.substring(0, url.indexOf("?")));

        } else {

            builder.method("GET", null).url(url);
        }

        builder.addHeader("User-Agent", Ares.getUserAgent());

        return builder.build();
    }


}
