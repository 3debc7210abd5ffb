/*
 * Keeps one process-wide OkHttpClient behind a singleton and runs requests on it synchronously.
 * The caller gets the open Response and must close its body.
 */
package com.telderix.ares.douban.network;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网页资源的网络请求
 */
public class ResourceProxy {
    private static final ResourceProxy INSTANCE = new ResourceProxy();
    private final Network network = new Network();

    public static ResourceProxy getInstance() {
        return INSTANCE;
    }

    public Network getNetwork() {
        return network;
    }

    public static class Network {
        private final OkHttpClient client = new OkHttpClient();

        public Response handle(Request request) throws IOException {
            // Blocks the calling thread until the response headers arrive.
            return client.newCall(request).execute();
        }
    }
}
