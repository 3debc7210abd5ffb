/*
 * Downloads the route table on a background thread, stores it through RouterManager, and on the
 * main thread tells the listener whether it worked. When preloading is requested, each h5 route's
 * remote and vendor files are queued for fetching if they are HTML or JavaScript not yet in the
 * cache. Each rn route's bundle is handed to DownloadManagerService when it is not on disk. Queued
 * fetches are collected on serialExecutor and scheduled after the loop over routes ends.
 */
package com.telderix.ares.router.manager;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.telderix.ares.douban.cache.CacheHelper;
import com.telderix.ares.download.Helper;
import com.telderix.ares.download.ResourceRequest;
import com.telderix.ares.download.SerialExecutor;
import com.telderix.ares.router.bean.Router;
import com.telderix.ares.router.bean.RouterResponse;
import com.telderix.ares.utils.AppContext;
import com.telderix.ares.utils.GsonHelper;
import com.telderix.ares.utils.L;
import com.telderix.ares.utils.MD5Util;
import com.telderix.ares.utils.MimeUtils;
import com.telderix.ares.utils.Utils;
import com.telderix.rn.DownloadManagerService;
import com.telderix.rn.FileUtil;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import java.io.File;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public class RouterDownloadTask extends AsyncTask<String, Integer, Boolean> {

    private String url;
    private OnRouteTaskListener listener = null;
    private boolean needPreload = false;
    private boolean needPreloadBundle = false;
    //每个任务在新线程中执行
    private final Executor executor = new Executor() {
        @Override
        public void execute(Runnable command) {
            new Thread(command).start();
        }
    };
    //基于上面定义的executor的串行执行器
    private SerialExecutor serialExecutor = new SerialExecutor(executor);


    /**
     * listener may be null; needPreload gates preload after success, and needPreloadBundle
     * additionally gates the rn bundle downloads inside it.
     */
    public RouterDownloadTask(String url, OnRouteTaskListener listener, boolean needPreload, boolean needPreloadBundle) {
        this.url = url;
        this.listener = listener;
        this.needPreload = needPreload;
        this.needPreloadBundle = needPreloadBundle;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Boolean doInBackground(final String... params) {

        // The URL comes from the constructor, and params are not read; a non-200 reply yields
        // "fail" and an exception yields "error", neither of which is JSON.
        String result = Common.requestGetJson(url);

        L.d("result = " + result);
        try {
            // Parsing a sentinel word or a malformed body throws, and a null response makes
            // getStatus throw; either way the catch turns the task into a failure.
            RouterResponse response = GsonHelper.getInstance()
                    .fromJson(result, RouterResponse.class);
            // Routes are replaced only for a positive status with a non-null route array, yet a
            // status of zero or less still lets the task report success.
            if (response.getStatus() > 0) {
                if (response.getData() != null && response.getData().getRoutes() != null) {
                    RouterManager.getInstance().setRouters(Arrays.asList(response.getData().getRoutes()));
                }
            }
        } catch (Exception e) {
            L.e("类型转换出错" + e.getMessage());
            return false;
        }

        return !(result.equals("fail") || result.equals("error"));
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        //更新进度
        L.d("进度");
    }

    /**
     * Runs on the main thread after doInBackground; the listener hears of success before preload
     * starts queuing downloads.
     */
    @Override
    protected void onPostExecute(Boolean aBoolean) {
        if (aBoolean) {
            if (listener != null) {
                listener.onSuccess();
            }

            if (needPreload) {
                preload();
            }

        } else {
            L.d("下载Routes失败");
            if (listener != null) {
                listener.onFailed();
            }
        }
    }

    private void preload() {
        L.d("router下载成功，开始预加载");
        List<Router> routers = RouterManager.getInstance().getRouters();
        if (routers != null && !routers.isEmpty()) {
            for (Router router : routers) {
                if (router != null) {
                    // h5 routes preload both remote_file and vendor_file; startDownload returns
                    // early on an empty URL, so a route without a vendor file is skipped quietly.
                    if (router.getUri().startsWith("h5://")) {
                        startDownload(router.getRemote_file());
                        startDownload(router.getVendor_file());
                    } else if (needPreloadBundle && router.getUri().startsWith("rn://")) {
                        //需要下载bundle

                        try {
                            // The bundle path is the bundle directory plus the MD5 hex of
                            // remote_file plus ".bundle", the same name
                            // RouterManager.updateRNRouter checks, so a bundle already on disk is
                            // not requested again.
                            String bundleFileName = FileUtil.getBundleFilePath(AppContext.getInstance()) + MD5Util.md5Hex(router.getRemote_file()) + ".bundle";

                            File bundleFile = new File(bundleFileName);
                            if (!bundleFile.exists()) {
                                //文件不存在
                                Intent intent = new Intent(AppContext.getInstance(), DownloadManagerService.class);
                                intent.putExtra("remote_file", router.getRemote_file());
                                intent.putExtra("local_file", bundleFileName);

                                AppContext.getInstance().startService(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Called once, after every route has been looked at, and only when the route list is
            // non-empty.
            serialExecutor.scheduleNext();
        }
    }

    private void startDownload(String requestUrl) {
        if (TextUtils.isEmpty(requestUrl)) {
            return;
        }
        // Only HTML and JavaScript URLs, as judged by Helper, are preloaded, and only when
        // CacheHelper has no entry for them.
        if (Helper.isHtmlResource(requestUrl) || Helper.isJsResource(requestUrl)) {

            if (CacheHelper.getInstance().findCache(requestUrl) == null) {
                String mimeType = MimeUtils.guessMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(requestUrl));
                try {
                    L.i("pre load async :" + requestUrl);
                    final PipedOutputStream out = new PipedOutputStream();
                    // The input stream is connected to out here; an IOException from that step is
                    // caught below, and the URL is skipped.
                    final PipedInputStream in = new PipedInputStream(out);
                    final WebResourceResponse wr = new WebResourceResponse(mimeType, "UTF-8", in);

                    if (Utils.hasLollipop()) {
                        Map<String, String> headerMap = new HashMap<>();
                        headerMap.put("Access-Control-Allow-Origin", "*");
                        wr.setResponseHeaders(headerMap);
                    }

                    //请求资源
                    serialExecutor.add(new Runnable() {
                        @Override
                        public void run() {
                            ResourceRequest resourceRequest = new ResourceRequest(requestUrl, out,
                                    in);
                            new Thread(resourceRequest).start();
                        }
                    });

                } catch (IOException e) {
                    e.printStackTrace();
                    L.i("url pre download fail: " + requestUrl + " " + e.getMessage());
                }
            } else {
                L.i("文件已经存在 " + requestUrl);
            }
        }
    }

}
