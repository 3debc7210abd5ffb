/*
 * Builds a DownloadManager request for an installer package, enqueues it and returns the download
 * id.
 */
package com.telderix.bolt.viewController.mainPage.update;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * 安装包下载：交给系统 DownloadManager，存到应用外部存储的 storeDir 下；
 * 下载成功的通知标志为 -1 时，下载完成后不留通知（出错时系统的通知照旧）
 */
public class UpdateService {

    public static class Builder {
        private final String url;
        private String storeDir = "update";
        /**
         * Defaults to 0, which keeps the notification after completion; only -1 hides it once the
         * download completes.
         */
        private int downloadSuccessNotificationFlag;

        private Builder(String url) {
            this.url = url;
        }

        public static Builder create(String url) {
            return new Builder(url);
        }

        public Builder setStoreDir(String storeDir) {
            this.storeDir = storeDir;
            return this;
        }

        public Builder setDownloadSuccessNotificationFlag(int flag) {
            downloadSuccessNotificationFlag = flag;
            return this;
        }

        public Builder setDownloadErrorNotificationFlag(int flag) {
            return this;
        }

        public long build(Context context) {
            Uri uri = Uri.parse(url);
            // The file goes to the app's external Downloads directory, under storeDir plus the
            // URL's last path segment; for example, .../app.apk with the default storeDir becomes
            // update/app.apk. A URL with no path segment yields update/null.
            DownloadManager.Request request = new DownloadManager.Request(uri)
                    .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS,
                            storeDir + "/" + uri.getLastPathSegment())
                    .setNotificationVisibility(downloadSuccessNotificationFlag == -1
                            ? DownloadManager.Request.VISIBILITY_VISIBLE
                            : DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    .setMimeType("application/vnd.android.package-archive");
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            // The returned id identifies this download in later DownloadManager queries.
            return manager.enqueue(request);
        }
    }
}
