/*
 * Fetches files to local paths given by the REMOTE_FILE and LOCAL_FILE extras, writing first to
 * the local path plus ".temp" and renaming it when the download completes. onStartCommand uses the
 * system DownloadManager when the downloads provider is enabled and no Ethernet link is up;
 * otherwise it runs a DownloadBundle task on a three-thread pool. onBind always enqueues with
 * DownloadManager. downloadingUrls keys in-flight work by remote URL and blocks a second request
 * for the same URL. localFileUrls maps DownloadManager ids to temp paths for CompleteReceiver, and
 * taskLocalFile maps temp paths back to URLs for the DownloadBundle callbacks. Results go out as
 * DOWNLOAD_ACTION broadcasts, and the service stops itself once downloadingUrls is empty.
 */
package com.telderix.rn;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.util.LongSparseArray;
import android.view.Gravity;
import android.widget.Toast;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManagerService extends Service {

    /**
     * 定义临时缓存的包后缀
     */
    public static final String LAST_NAME = ".temp";
    /**
     * 远端文件的key
     */
    public static final String REMOTE_FILE = "remote_file";
    /**
     * 本地文件的key
     */
    public static final String LOCAL_FILE = "local_file";

    //定义下载包下载完成的广播
    public static final String DOWNLOAD_ACTION = "com.telderix.bolt.download.ACTION";

    /**
     * DownloadBinder has no members, so a bound client receives a handle and nothing to call on
     * it.
     */
    private DownloadBinder binder;

    /**
     * 远端文件的路径
     */
    private String remote_url;

    /**
     * 本地文件的路径
     */
    private String local_url;

    /**
     * Holds the remote URL mapped to the DownloadManager id, or to a random long for
     * DownloadBundle tasks. An empty map is the signal to stopSelf.
     */
    private HashMap<String, Long> downloadingUrls = new HashMap<>();

    /**
     * Filled only for DownloadManager downloads; CompleteReceiver looks up the temp path here by
     * id.
     */
    LongSparseArray<String> localFileUrls = new LongSparseArray<>();

    /**
     * Filled only for DownloadBundle tasks; success and error use it to find which URL to remove
     * from downloadingUrls.
     */
    private HashMap<String, String> taskLocalFile = new HashMap<>();

    public static final String KEY_NEED_REFRESH = "KEY_NEED_REFRESH";

    /**
     * Shut down in onDestroy.
     */
    ExecutorService newFixedThreadPool = Executors.newFixedThreadPool(3);

    /**
     * 接收下载完成后的intent，来重命名下载的文件
     */
    private CompleteReceiver mDownloadCompleteReceiver;
    /**
     * A single field rather than one per download, so the latest onStartCommand intent decides
     * whether rename success is broadcast for every download.
     */
    private boolean needRefresh=false;
    /**
     * start() forwards to this listener only when it is non-null.
     */
    private UpdateProgressListener updateProgressListener;

    //使用toast弹出系统信息
    public void showToast(String mess, Boolean cen, Boolean isLong) {
        // Reuses one static Toast, so a new message replaces the text and duration of the one
        // already showing instead of queueing a second toast.
        int gravity = cen ? Gravity.CENTER : Gravity.BOTTOM;
        int duration = isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        if (toast == null) {
            toast = Toast.makeText(getApplicationContext(), mess, duration);
        } else {
            toast.setText(mess);
            toast.setDuration(duration);
        }
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    private static Toast toast;

    /**
     * 获取当前app的名称
     */
    public String getApplicationName() {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = getApplicationContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Fallback label used in the permission hint when the package info cannot be read.
            return "此App";
        }
        String applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
        return applicationName;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        binder = new DownloadBinder();
    }

    /**
     * Called from DownloadBundle.onPreExecute on the main thread.
     */
    void start() {
        if (updateProgressListener != null) {
            updateProgressListener.start();
        }
    }

    /**
     * Receives DownloadBundle percentages and only logs them.
     */
    void update(int i) {
        Log.d("progress=", i + "");
    }

    /**
     * s is the temp path returned by DownloadBundle. It is renamed to the final path, and the URL
     * found through taskLocalFile is dropped so the service can stop when nothing is left.
     */
    void success(String s) {
        Log.d("success path = ", s);
        renameFile(s);
        String url = taskLocalFile.get(s);
        if (!TextUtils.isEmpty(url))
            downloadingUrls.remove(url);
        if (downloadingUrls.size() == 0) {
            stopSelf();
        }
    }

    /**
     * When s is null, as CompleteReceiver passes it, the lookup finds nothing and no entry is
     * removed here; the receiver then removes the entry itself. An "error" broadcast is sent in
     * every case.
     */
    void error(String s) {
        String url = taskLocalFile.get(s);
        if (!TextUtils.isEmpty(url))
            downloadingUrls.remove(url);
        Intent intent = new Intent();
        intent.putExtra(LOCAL_FILE, "error");//给广播设置intent键值对
        intent.setAction(DownloadManagerService.DOWNLOAD_ACTION);
        sendBroadcast(intent);//发送下载完成的广播
        if (downloadingUrls.size() == 0) {
            stopSelf();
        }
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        if (intent == null) {
            return binder;
        }
        remote_url = intent.getStringExtra(REMOTE_FILE);
        local_url = intent.getStringExtra(LOCAL_FILE);
        if (TextUtils.isEmpty(remote_url) || TextUtils.isEmpty(local_url)) {
            return binder;
        }
        // The receiver is registered before enqueueing so that the completion broadcast for this
        // id is not missed.
        initDownloadManager();
        // A URL already in progress is not enqueued again; the bind still succeeds.
        if (downloadingUrls.containsKey(remote_url))
            return binder;

        //创建相关的文件
        initFile(local_url);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(remote_url));
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        String tempPath = local_url + LAST_NAME;
        // DownloadManager is given a file URI for the temp path, so nothing is written at the
        // final path until the rename.
        request.setDestinationUri(Uri.parse("file://" + tempPath));//设置文件存放的本地目录地址
        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        long downloadId = downloadManager.enqueue(request);
        downloadingUrls.put(remote_url, downloadId);
        localFileUrls.put(downloadId, tempPath);
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is answered with START_REDELIVER_INTENT and starts nothing.
        if (intent == null) {
            return Service.START_REDELIVER_INTENT;
        }
        remote_url = intent.getStringExtra(REMOTE_FILE);
        local_url = intent.getStringExtra(LOCAL_FILE);
        // Defaults to false when the extra is absent.
        needRefresh=intent.getBooleanExtra(KEY_NEED_REFRESH, false);
        if (TextUtils.isEmpty(remote_url) || TextUtils.isEmpty(local_url)) {
            return Service.START_REDELIVER_INTENT;
        }
        initDownloadManager();
        // A URL already in progress is ignored, so a second request neither restarts it nor
        // changes its destination.
        if (downloadingUrls.containsKey(remote_url))
            return super.onStartCommand(intent, flags, startId);
        //创建相关的文件
        initFile(local_url);
        String tempPath = local_url + LAST_NAME;

        // Choosing the downloader works as follows: if the provider is disabled, DownloadBundle is
        // used; if the provider is enabled and Ethernet is connected, DownloadBundle is used; if
        // the provider is enabled with no Ethernet, DownloadManager is used.
        boolean canUseDownloadManager = canDownloadState();
        boolean ethernet = canUseDownloadManager && isEthernet();
        if (!canUseDownloadManager||ethernet) {
            new DownloadBundle(this).executeOnExecutor(newFixedThreadPool, remote_url, tempPath);
            // The random value only fills the map slot. The task is tracked by its URL key and
            // through taskLocalFile, and success or error remove it.
            long downloadId = new Random().nextLong();
            downloadingUrls.put(remote_url, downloadId);
            taskLocalFile.put(tempPath, remote_url);
        } else {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(remote_url));
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
            request.setDestinationUri(Uri.parse("file://" + tempPath));//设置文件存放的本地目录地址
            // The system download runs without a visible notification.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
            DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            try {
                long downloadId = downloadManager.enqueue(request);
                downloadingUrls.put(remote_url, downloadId);
                localFileUrls.put(downloadId, tempPath);

                Log.i("url","remote url = "+remote_url);
            } catch (Exception e) {
                e.printStackTrace();//有可能没有读写sd卡的权限
                Log.e("error",String.valueOf(e.getMessage()));

                showToast("请在设置->应用->"+getApplicationName()+"->权限->开启‘存储’权限", true, true);
                Intent intent1 = new Intent();
                intent1.putExtra(LOCAL_FILE, "error");//给广播设置intent键值对
                intent1.setAction(DownloadManagerService.DOWNLOAD_ACTION);
                this.sendBroadcast(intent1);//发送下载完成的广播
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    //判断当前是否可以使用DownloadManager的断点续传的功能服务.
    private boolean canDownloadState() {
        try {
            // Any of the three disabled states, or any exception such as the package not being
            // found, makes this return false, which routes downloads to DownloadBundle.
            int state = getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
            return !(state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    //判断当前是否连接了以太网.
    private boolean isEthernet() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
        // A device with no Ethernet interface returns null info, which counts as not connected.
        return info != null && info.isConnected();
    }

    private class DownloadBinder extends Binder {


    }

    /**
     * Creates the FileUtil.LOCAL and bundle directories. It also deletes a leftover temp file for
     * this path, so every new download starts from an empty file.
     */
    private void initFile(String url) {
        //创建本地react目录
        File react = new File(FileUtil.LOCAL);
        if (!react.exists()) {
            react.mkdirs();
        }

        File bundle = new File(FileUtil.getBundleFilePath(getApplicationContext()));
        if (!bundle.exists()) {
            bundle.mkdirs();
        }

        //清理临时文件.
        File tempFile = new File(url + LAST_NAME);
        if (tempFile.exists()) {
            tempFile.delete();
        }
    }

    /**
     * Handles DownloadManager completion broadcasts for ids the service enqueued, renaming the
     * file on success and reporting an error otherwise.
     */
    private class CompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("CompleteReceiver", "CompleteReceiver");
            String action = intent.getAction();
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                // -1 is used when the extra is missing; no enqueued id matches it, so the query
                // below reports failure.
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                //要判断is成功才行
                if (isDownloadSuccessful(id)) {
                    renameDownloadFile(id);
                } else {
                    error(null);
                }
                Log.i("CompleteReceiver", "success");
                // Removes the first URL mapped to this id. The loop breaks straight after remove,
                // since continuing to iterate a HashMap changed this way would throw
                // ConcurrentModificationException.
                for (Map.Entry<String, Long> entry : downloadingUrls.entrySet()) {
                    if (entry.getValue() == id) {
                        downloadingUrls.remove(entry.getKey());
                        break;
                    }
                }
                localFileUrls.remove(id);
                if (downloadingUrls.size() == 0) {
                    stopSelf();
                }
            }
        }
    }

    /**
     * Queries DownloadManager by id and treats a null cursor, an empty cursor or any status other
     * than STATUS_SUCCESSFUL as failure. The cursor is closed on every path.
     */
    private boolean isDownloadSuccessful(long id) {
        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(id));
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.moveToFirst()
                    && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
        } finally {
            cursor.close();
        }
    }

    /**
     * Registers the receiver only once per service instance; onDestroy unregisters it.
     */
    private void initDownloadManager() {
        if (mDownloadCompleteReceiver == null) {
            mDownloadCompleteReceiver = new CompleteReceiver();
            registerReceiver(mDownloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
    }

    //剥离临时后缀，完成下载文件的重命名
    private void renameDownloadFile(long id) {
        // Only paths that still end in LAST_NAME are renamed, so an id with no recorded path is
        // skipped.
        String tempFilePath = localFileUrls.get(id);
        if (!TextUtils.isEmpty(tempFilePath) && tempFilePath.endsWith(LAST_NAME)) {
            renameFile(tempFilePath);
        }
    }

    private void renameFile(String tempFilePath) {
        try {
            File tempFile = new File(tempFilePath);
            if(tempFile.exists()){
                // A trailing LAST_NAME is cut off, so "/d/main.bundle.temp" becomes
                // "/d/main.bundle". Any other path has every regex match of LAST_NAME removed.
                String realFilePath = tempFilePath.endsWith(LAST_NAME)
                        ? tempFilePath.substring(0, tempFilePath.length() - LAST_NAME.length())
                        : tempFilePath.replaceAll(LAST_NAME, "");
                File realFile = new File(realFilePath);
                //重命名
                boolean b_rename = tempFile.renameTo(realFile);
                // The final path is broadcast only when renameTo succeeded and needRefresh is set.
                if (b_rename && needRefresh) {
                    Intent intent = new Intent();
                    intent.putExtra(LOCAL_FILE, realFilePath);//给广播设置intent键值对
                    intent.setAction(DownloadManagerService.DOWNLOAD_ACTION);
                    this.sendBroadcast(intent);//发送下载完成的广播
                }
            } else {
                // A missing temp file is reported as an empty LOCAL_FILE, which is distinct from
                // the "error" value.
                Intent intent = new Intent();
                intent.putExtra(LOCAL_FILE, "");//给广播设置intent键值对
                intent.setAction(DownloadManagerService.DOWNLOAD_ACTION);
                this.sendBroadcast(intent);//发送下载完成的广播
                Log.i("file","file not exist");
            }
        } catch (Exception e) {
            Log.e("", "没有下载的临时文件！");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDownloadCompleteReceiver != null) {
            unregisterReceiver(mDownloadCompleteReceiver);
        }
        // shutdown stops new submissions but lets tasks already submitted run to the end.
        newFixedThreadPool.shutdown();
    }
}
