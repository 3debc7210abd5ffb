/*
 * Runnable that fetches one URL with a shared OkHttpClient and stores the body bytes in the
 * offline cache. It stores them only for a successful response that has a body; failures are only
 * logged.
 */
package com.telderix.ares.download;

import com.telderix.ares.douban.cache.CacheHelper;
import com.telderix.ares.utils.L;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * 下载一个网页资源存入离线缓存，之后关闭管道（预加载时没有读取方，读取方从缓存取资源）
 */
public class ResourceRequest implements Runnable {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final String url;
    private final PipedOutputStream out;

    public ResourceRequest(String url, PipedOutputStream out, PipedInputStream in) {
        this.url = url;
        this.out = out;
    }

    @Override
    public void run() {
        // Try-with-resources closes the response on every path, including unsuccessful ones.
        try (Response response = CLIENT.newCall(Helper.buildRequest(url)).execute()) {
            if (response.isSuccessful() && response.body() != null) {
                CacheHelper.getInstance().saveCache(url, response.body().bytes());
            }
        } catch (IOException e) {
            L.e("resource download fail: " + url + " " + e.getMessage());
        } finally {
            // The pipe end is closed whether or not the download worked, so a reader on the paired
            // stream sees end of stream instead of waiting.
            try {
                out.close();
            } catch (IOException ignored) {
            }
        }
    }
}
