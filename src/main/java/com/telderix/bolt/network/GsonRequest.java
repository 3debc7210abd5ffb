/*
 * Volley request that turns a body object into JSON when sending and parses the reply into a given
 * class. Every call to getHeaders reads the current session id, so the id sent is the one current
 * when Volley sends the request, not when it was built. Parsed results go straight to the success
 * listener. Charset and JSON syntax failures become a ParseError for the error listener.
 */
package com.telderix.bolt.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.telderix.bolt.base.AppConfig;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Volley 请求：请求体为 body 的 JSON（GET 不带请求体），返回的 JSON 解析为 clazz，
 * 并以 cookie 带上当前会话；返回按 Volley 的规则解码（未声明 charset 时为 ISO-8859-1）
 */
public class GsonRequest<T> extends Request<T> {
    /**
     * Cookie name under which the session id is sent; the header value is this name, an equals
     * sign and the id.
     */
    public static final String SESSION_COOKIE = "a9a68f4fefd3b693f10be4a89799dc48";

    private final Gson gson = new Gson();
    private final Object body;
    private final Class<T> clazz;
    private final Response.Listener<T> listener;

    /**
     * Without an explicit method, the request is a POST.
     */
    public GsonRequest(String url, Object body, Class<T> clazz, Response.Listener<T> listener,
                       Response.ErrorListener errorListener) {
        this(Method.POST, url, body, clazz, listener, errorListener);
    }

    public GsonRequest(int method, String url, Object body, Class<T> clazz, Response.Listener<T> listener,
                       Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.body = body;
        this.clazz = clazz;
        this.listener = listener;
    }

    /**
     * The tag lets a queue cancel this request together with any others that share it.
     */
    public GsonRequest(String tag, int method, String url, Object body, Class<T> clazz,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(method, url, body, clazz, listener, errorListener);
        setTag(tag);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>();
        // The Cookie header replaces Volley's default empty header map, and no other header is
        // added here.
        headers.put("Cookie", SESSION_COOKIE + "=" + AppConfig.getSessionId());
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // A null body sends no content. Otherwise Gson writes the object's fields as UTF-8 JSON,
        // which matches the content type above.
        return body == null ? null : gson.toJson(body).getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // Gson maps the text to clazz, and the response's cache headers set the cache entry.
            return Response.success(gson.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
        } catch (java.io.UnsupportedEncodingException | JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        // Runs on Volley's delivery thread, which is the main thread by default, and only after a
        // successful parse.
        listener.onResponse(response);
    }
}
