/*
 * Downloads one file over HTTP on a background thread and reports start, percentage progress and
 * the outcome to a DownloadManagerService. The service is held only through a weak reference, so
 * each callback is dropped once the service has been collected. onPreExecute calls start,
 * doInBackground streams the body to disk and publishes percentages, onProgressUpdate forwards
 * them to update, and onPostExecute calls success with the written path or error with the path
 * kept in tempPath.
 */
package com.telderix.rn;

import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 *  下载bundle包的任务，下载的进度和结果回调给DownloadManagerService
 */
public class DownloadBundle extends AsyncTask<String, Integer, String> {

    private String TAG = "DownloadBundle";
    private boolean DEBUG = true;

    /**
     * Each callback reads this reference and does nothing when it returns null.
     */
    private WeakReference<DownloadManagerService> updateServiceWeakReference;

    /**
     * Set in doInBackground and read in onPostExecute, so error can still name the target file
     * when the result is null.
     */
    private String tempPath;

    public DownloadBundle(DownloadManagerService downloadManagerService) {
        updateServiceWeakReference = new WeakReference<>(downloadManagerService);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        DownloadManagerService service = updateServiceWeakReference.get();
        if (service!=null){
            service.start();
        }
    }

    @Override
    protected String doInBackground(String... params) {
        // Parameters are positional: the URL first, the target file path second. These lines run
        // before the try block, so a missing parameter throws instead of reporting an error.
        String remoteUrl = params[0], archiverPath = params[1];
        tempPath = archiverPath;
        File archiver = new File(archiverPath);
        HttpURLConnection httpURLConnection = null;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        if (DEBUG){
            Log.d(TAG, "download url is " + remoteUrl);
            Log.d(TAG, "download apk cache at " + archiver.getAbsolutePath());
        }

        // Missing parent directories are created so that createNewFile and the FileOutputStream
        // below can create the file.
        File dir = archiver.getParentFile();
        if (!dir.exists()){
            dir.mkdirs();
        }

        try {
            URL url = new URL(remoteUrl);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            // Connecting and each read give up after 20 seconds, which throws into the catch block
            // and yields null.
            httpURLConnection.setConnectTimeout(20000);
            httpURLConnection.setReadTimeout(20000);
            if (DEBUG) Log.d(TAG, "download status code: " + httpURLConnection.getResponseCode());

            // Only status 200 is downloaded; any other code returns null, which onPostExecute
            // turns into service.error.
            if (httpURLConnection.getResponseCode() == 200) {
                int contentLength = httpURLConnection.getContentLength();
                // An existing file whose length equals Content-Length counts as complete and is
                // returned without downloading. For example, a 5000-byte file with Content-Length
                // 5000 is kept, while a 3000-byte one is deleted and fetched again.
                if (archiver.exists()) {
                    if (contentLength == archiver.length()) {
                        return archiver.getAbsolutePath();
                    } else {
                        archiver.delete();
                    }
                }
                archiver.createNewFile();

                inputStream = httpURLConnection.getInputStream();
                // Opened with append false, so any earlier content is overwritten rather than
                // extended.
                fileOutputStream = new FileOutputStream(archiver, false);

                byte[] buffer = new byte[4096];
                int readLength;
                int currentProgress = 0;
                while ((readLength = inputStream.read(buffer)) > 0) {
                    fileOutputStream.write(buffer, 0, readLength);
                    currentProgress = currentProgress + readLength;
                    // Progress is the running byte total as a whole percent of Content-Length.
                    // With Content-Length 8192, the first 4096-byte read publishes 4096 * 100 /
                    // 8192 = 50.
                    publishProgress((currentProgress * 100 / contentLength));
                }
                return archiver.getAbsolutePath();
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (DEBUG) Log.d(TAG, "current progress is " +values[0]);

        // Runs on the main thread after publishProgress; the service only logs the value.
        DownloadManagerService service = updateServiceWeakReference.get();
        if (service != null) {
            service.update(values[0]);
        }
    }

    /**
     * 如果本地包已经存在，那么它的包路径将被返回
     * 如果下载失败，则返回null
     */
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // A non-null result is the absolute path of the finished file; null routes to error with
        // the path that was requested.
        DownloadManagerService service = updateServiceWeakReference.get();
        if (service != null) {
            if (result != null) {
                service.success(result);
            } else {
                service.error(tempPath);
            }
        }
    }
}
