/*
 * Keeps a locally stored icon font up to date. On every start command it makes sure a working
 * directory exists, then fetches the font descriptor from the server. If the file is already on
 * disk and the stored version equals the returned one, the service stops; otherwise it downloads
 * the file over the stored path. A completed download records the new version, stops the service
 * and reloads the typeface. The failure paths (bad status, missing data or version, network error,
 * download error) each stop the service as well.
 */
package com.telderix.bolt.activity.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.android.volley.Request;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.telderix.bolt.base.AppConfig;
import com.telderix.bolt.domain.BaseRequest;
import com.telderix.bolt.domain.request.TTFFormResponse;
import com.telderix.bolt.network.GsonRequest;
import com.telderix.bolt.network.MyVolley;
import com.telderix.bolt.util.FileUtil;
import com.telderix.bolt.util.IconFont;
import com.telderix.bolt.util.L;

import java.io.File;

public class DownloadTtfService extends Service {

    private final static String TAG = "DownloadTtfService";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // initFile runs before the request on every start, not only the first.
        initFile();
        update();
        return super.onStartCommand(intent, flags, startId);
    }

    private void update() {
        // This is the same path that downloadFile writes to, so the existence check sees the
        // previous download.
        final File ttfFile = new File(FileUtil.getTtfFilePath(getApplicationContext(), "iconfont.ttf"));
        BaseRequest ttfFormRequest = new BaseRequest();

        GsonRequest ttfFormRequestLoadRequest = new GsonRequest<>(
                Request.Method.GET,
                "http://api.example/api/ttf",
                ttfFormRequest,
                TTFFormResponse.class,
                (TTFFormResponse response) -> {
                    // All four checks must hold before getVersion is used; a null response, status
                    // or version falls into the stop branch.
                    if (response != null && response.getStatus() > 0 && response.getData() != null && response.getData().getVersion() != null) {
                        L.i(TAG, "before download: " + response.getData().getVersion());
                        L.i(TAG, "ttfFile.exists(): " + ttfFile.exists());
                        L.i(TAG, "AppConfig.getTTFVersion(): " + AppConfig.getTTFVersion());
                        // The comparison uses the version saved by the last completed download, so
                        // a missing file forces a new download even when the versions agree.
                        if (ttfFile.exists() && AppConfig.getTTFVersion().equals(response.getData().getVersion())) {
                            DownloadTtfService.this.stopSelf();
                            return;
                        }
                        L.i(TAG, response.getData().getVersion());
                        // The version string is passed as the download URL, and completed saves
                        // that same string as the version, so the next equality check compares
                        // like with like.
                        downloadFile(response.getData().getVersion(), FileUtil.getTtfFilePath(getApplicationContext(), "iconfont.ttf"));
                    } else {
                        if (response != null) {
                            L.e("" + response.getMessage());
                        } else {
                            L.e("request error");
                        }
                        DownloadTtfService.this.stopSelf();
                    }
                },
                error -> {
                    L.e(error.toString() + "\n" + error.getMessage() + "\n" + error.getCause() + "\n" + error.getLocalizedMessage());
                    DownloadTtfService.this.stopSelf();
                });
        MyVolley.getRequestQueue().add(ttfFormRequestLoadRequest);
    }

    private void initFile() {
        // A relative path; mkdirs also creates any missing parents.
        final File judgeExitSDCard = new File("react");

        if (!judgeExitSDCard.exists()) {

            judgeExitSDCard.mkdirs();
        }
    }

    private void downloadFile(final String url, String localPath) {
        L.i(TAG, "downloadFile");
        // FileDownloader has to be set up with a context before getImpl is used.
        FileDownloader.setup(this);

        // setForceReDownload(true) makes the library fetch the file again even when it already has
        // it, overwriting localPath.
        FileDownloader.getImpl().create(url).setPath(localPath).setForceReDownload(true).setListener(new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                L.i(TAG, "pending");
            }

            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                L.i(TAG, "connected");
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                L.i(TAG, "progress");
            }

            @Override
            protected void blockComplete(BaseDownloadTask task) {
                L.i(TAG, "blockComplete");
            }

            @Override
            protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {
                L.i(TAG, "retry");
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                L.i(TAG, "下载完成" + task.getFilename() + " -" + url);
                // The version is saved only after the file is complete, so an interrupted download
                // keeps the old version and the next start tries again.
                AppConfig.setTTFVersion(url);
                DownloadTtfService.this.stopSelf();
                IconFont.setRNTypeface(getApplicationContext());
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                L.i(TAG, "paused");

            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                L.i(TAG, "error");
                // A failed download stops the service without changing the stored version.
                DownloadTtfService.this.stopSelf();
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                L.i(TAG, "warn");
            }
        }).start();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }
}
