/*
 * Posts a list of image files in one multipart form request, all under the same file field, and
 * sends the session as a cookie named GsonRequest.SESSION_COOKIE. The call runs on OkHttp's
 * thread, and both outcomes are posted to the main looper, so UploadCallBack methods run on the UI
 * thread.
 */
package com.telderix.bolt.bridge.appinfo;

import android.os.Handler;
import android.os.Looper;

import com.telderix.bolt.network.GsonRequest;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 上传图片：每张图一个 multipart 的 file 字段，一次 POST，带上会话；结果在主线程回调
 */
public class UploadImageClient {
    /**
     * One client per instance, reused for every upload made through that instance.
     */
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface UploadCallBack {
        void success(String response);

        void fail(String message);
    }

    public void upload(String url, String sessionId, List<File> files, final UploadCallBack callBack) {
        // An empty file list leaves the body with no parts, and OkHttp's build throws in that
        // case.
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (File file : files) {
            // Every part has the same name, file, and the wildcard image type, whatever the file's
            // real format.
            body.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
        }
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Cookie", GsonRequest.SESSION_COOKIE + "=" + sessionId)
                .post(body.build())
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Network failures pass only the exception message, which can be null.
                mainHandler.post(() -> callBack.fail(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the network thread, because it can be consumed only
                // once; a missing body becomes an empty string.
                final String text = response.body() == null ? "" : response.body().string();
                mainHandler.post(() -> {
                    // Non-2xx replies go to fail as the code followed by the body text, for
                    // example 500 and then the server's message.
                    if (response.isSuccessful()) {
                        callBack.success(text);
                    } else {
                        callBack.fail(response.code() + " " + text);
                    }
                });
            }
        });
    }
}
