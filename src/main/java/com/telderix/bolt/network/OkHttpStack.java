/*
 * Volley HTTP stack that sends each request through OkHttp and converts the reply back. For each
 * call it derives a client with the request's timeout, copies the headers, maps the Volley method
 * to an OkHttp one with a body where needed, runs the call synchronously, and wraps the status,
 * headers and body stream in a Volley HttpResponse.
 */
package com.telderix.bolt.network;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HttpResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Volley 的 HTTP 层，由 OkHttp 发出请求
 */
public class OkHttpStack extends BaseHttpStack {
    /**
     * Base client. Each call derives its own client from it, so the connection pool and dispatcher
     * are shared.
     */
    private final OkHttpClient client = new OkHttpClient();

    @Override
    public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        // The Volley timeout in milliseconds applies to connect, read and write alike; a value of
        // 2500 gives each phase 2.5 seconds.
        int timeout = request.getTimeoutMs();
        OkHttpClient callClient = client.newBuilder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                .build();
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
        // Request headers go first and Volley's additional headers after; addHeader keeps both if
        // a name repeats.
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        for (Map.Entry<String, String> header : additionalHeaders.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        byte[] body = request.getBody();
        RequestBody requestBody = body == null ? null
                : RequestBody.create(MediaType.parse(request.getBodyContentType()), body);
        switch (request.getMethod()) {
            case Request.Method.GET:
                builder.get();
                break;
            case Request.Method.DELETE:
                builder.delete(requestBody);
                break;
            case Request.Method.PUT:
                // OkHttp requires a body for PUT, PATCH and POST, so an empty one is used when
                // getBody returns null.
                builder.put(requestBody == null ? RequestBody.create(null, new byte[0]) : requestBody);
                break;
            case Request.Method.PATCH:
                builder.patch(requestBody == null ? RequestBody.create(null, new byte[0]) : requestBody);
                break;
            case Request.Method.HEAD:
                builder.head();
                break;
            case Request.Method.OPTIONS:
                // OPTIONS and TRACE pass the body through, and it may be null.
                builder.method("OPTIONS", requestBody);
                break;
            case Request.Method.TRACE:
                builder.method("TRACE", requestBody);
                break;
            // Covers POST and any method value not listed above.
            default:
                builder.post(requestBody == null ? RequestBody.create(null, new byte[0]) : requestBody);
                break;
        }
        // Blocks until the response headers arrive; an IOException propagates to Volley.
        Response response = callClient.newCall(builder.build()).execute();
        List<Header> headers = new ArrayList<>();
        // Headers are copied in order, and a repeated name stays as separate entries.
        for (int i = 0; i < response.headers().size(); i++) {
            headers.add(new Header(response.headers().name(i), response.headers().value(i)));
        }
        ResponseBody responseBody = response.body();
        if (responseBody == null) {
            return new HttpResponse(response.code(), headers);
        }
        // contentLength is -1 when the length is unknown and is passed on as is; the stream stays
        // open for Volley to read.
        return new HttpResponse(response.code(), headers, (int) responseBody.contentLength(), responseBody.byteStream());
    }
}
