/*
 * Full-screen WebView activity for the secondary display. It loads HTML from assets or local files
 * and then carries out instructions that arrive as JSON text through a DSKernel receive callback.
 * onCreate sets up the WebView, exposes JavascriptFunction as "client", picks the first page
 * through permission(), and starts its own kernel. Pages are read and rewritten in the background
 * by HtmlTask, which parses them with Jsoup and injects index_dsd.css, index_dsd.js and the
 * index_dsd.html markup into every page except the permission page. The result is loaded with the
 * asset folder as base URL. Received files are stored in the FilesManager singleton and looked up
 * later by task id.
 */
package com.telderix.hardwarekit.sunmi.dsd;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.google.gson.Gson;
import com.telderix.sunmi.R;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import sunmi.ds.DSKernel;
import sunmi.ds.FilesManager;
import sunmi.ds.callback.IConnectionCallback;
import sunmi.ds.callback.IReceiveCallback;
import sunmi.ds.data.DSData;
import sunmi.ds.data.DSFile;
import sunmi.ds.data.DSFiles;

public class DsdWebActivity extends Activity {

    /**
     * Request code for the storage permission request; onRequestPermissionsResult acts only on
     * this code.
     */
    static final int PERMISSION_EXTERNAL_STORAGE = 100;
    /**
     * Marks asset URLs. document strips it to get the asset path, and it is also the base URL, so
     * relative links such as index_dsd.css resolve inside assets.
     */
    private static final String PREFFIX_ASSET = "file:///android_asset/";

    /**
     * 连接状态回调
     */
    private IConnectionCallback mConnCallback = new IConnectionCallback() {
        @Override
        public void onDisConnect() {
            Toast.makeText(getBaseContext(), "断开连接!", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onConnected(ConnState connectionState) {
            switch (connectionState) {
                case AIDL_CONN: // 连接到SDK内部AIDL服务
                    Log.d(getClass().getSimpleName(), "===== AIDL_CONN =====");
                    break;

                case VICE_SERVICE_CONN: // 连接到副屏桌面主服务
                    Log.d(getClass().getSimpleName(), "===== VICE_SERVICE_CONN =====");
                    break;

                case VICE_APP_CONN: // 连接到副屏前台App主服务
                    Log.d(getClass().getSimpleName(), "===== VICE_APP_CONN =====");
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * 接收数据自定义回调
     */
    private IReceiveCallback mReceiveCallback = new IReceiveCallback() {
        @Override
        public void onReceiveFile(DSFile file) {
            // 接收单独一个文件回调
            Log.d(getClass().getSimpleName(), "IReceiveCallback.onReceiveFile:" + file.path);
            // Stored so that a later TEXT message can fetch the file by its task id.
            mFilesManager.saveFile(file);
        }

        @Override
        public void onReceiveFiles(DSFiles files) {
            // 接收一组文件回调
            Log.d(getClass().getSimpleName(), "IReceiveCallback.onReceiveFiles:" + files.files);
            mFilesManager.saveFiles(files);
        }

        @Override
        public void onReceiveData(DSData data) {
            // 接收到Data回调
            Data dataJson = gson.fromJson(data.data, Data.class);
            Log.d(getClass().getSimpleName(), "onReceiveData:" + data.data);

            switch (dataJson.dataModel) {
                case TEXT:
                    // 接收到文本类型数据
                    try {
                        // Nothing happens when the text is empty or the WebView is not set yet.
                        if (!(TextUtils.isEmpty(dataJson.data) || null == mWebView)) {
                            Log.d(getClass().getSimpleName(), "TEXT: " + dataJson.data);
                            // The text holds a second JSON document. Its fields are tried in a
                            // fixed order: url, then taskId, then source, then script. Only the
                            // first one present acts, so {"url":"a","script":"b"} loads a and
                            // ignores b.
                            WebJsonData jsonData = gson.fromJson(dataJson.data, WebJsonData.class);
                            if (jsonData == null) {
                                return;
                            }
                            if (jsonData.getUrl() != null) {
                                mWebView.loadUrl(jsonData.getUrl());
                            } else if (-1L != jsonData.getTaskId()) {
                                Log.d(getClass().getSimpleName(), "getTaskId -> " + jsonData.getTaskId());
                                DSFile file = mFilesManager.getFile(jsonData.getTaskId());
                                Log.d(getClass().getSimpleName(), "taskId loadFile -> " + file.path);
                                Integer way = jsonData.getWay();
                                Log.d(getClass().getSimpleName(), "getWay -> " + jsonData.getWay());
                                if (way == null || way == 0) {
                                    mWebView.loadUrl("file://" + file.path);
                                } else {
                                    new HtmlTask().execute(file.path);
                                }

                            } else if (!TextUtils.isEmpty(jsonData.getSource())) {
                                Log.d(getClass().getSimpleName(), "getSource -> " + jsonData.getSource());
                                // Loaded without a base URL, unlike HtmlTask output, so relative
                                // links in the source are not resolved against the assets.
                                mWebView.loadData(jsonData.getSource(), "text/html", "UTF-8");

                            } else if (!TextUtils.isEmpty(jsonData.getScript())) {
                                Log.d(getClass().getSimpleName(), "getScript -> " + jsonData.getScript());
                                // evaluateJavascript exists from KitKat and returns a result,
                                // which is logged; older versions fall back to a javascript: URL
                                // that gives no result.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    Log.d(getClass().getSimpleName(), "evaluateJavascript -> " + jsonData.getScript());
                                    mWebView.evaluateJavascript(jsonData.getScript(), new ValueCallback<String>() {
                                        @Override
                                        public void onReceiveValue(String value) {
                                            Log.d(getClass().getSimpleName(), value);
                                        }
                                    });
                                } else {
                                    Log.d(getClass().getSimpleName(), "loadUrl -> " + jsonData.getScript());
                                    mWebView.loadUrl("javascript:" + jsonData.getScript());
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any exception, including malformed inner JSON, is logged and shown as a
                        // toast instead of escaping the callback.
                        Log.e(getClass().getSimpleName(), String.valueOf(e.getLocalizedMessage()), e);
                        Toast.makeText(DsdWebActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onReceiveCMD(DSData cmd) {
            // 接收到CMD回调
        }
    };
    private DSKernel mDSKernel;
    /**
     * Assigned at the end of onCreate; the receive callback reads it when files and taskId
     * messages arrive.
     */
    private FilesManager mFilesManager;
    private Gson gson = new Gson();
    private WebView mWebView;

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature above must come before setContentView, as the framework requires.
        setContentView(R.layout.activity_qmhand_webview);
        mWebView = (WebView) findViewById(R.id.webView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBlockNetworkImage(false);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient());
        //设置WebView是否开启本地DOM存储
        mWebView.getSettings().setDomStorageEnabled(true);

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Turns on remote debugging for every WebView in the process.
            WebView.setWebContentsDebuggingEnabled(true);
        }
        if (Build.VERSION.SDK_INT >= 17) {
            // The object is exposed only from API 17, where the @JavascriptInterface annotation
            // limits which methods the page can call. On older versions the page has no client
            // object.
            mWebView.addJavascriptInterface(new JavascriptFunction(), "client");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets pages load secure and non-secure content together.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        //access external storage
        permission();

        /* 初始化SDK */
        // 获取单例
        mDSKernel = DSKernel.newInstance();
        // 初始化
        mDSKernel.init(this, mConnCallback);
        // 添加接收回调
        mDSKernel.addReceiveCallback(mReceiveCallback);

        mFilesManager = FilesManager.getInstance(); // 获取单例
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_EXTERNAL_STORAGE:
                // Only the first result is checked, which is WRITE_EXTERNAL_STORAGE in the order
                // JavascriptFunction requests it.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //授权成功
                    new HtmlTask().execute(PREFFIX_ASSET + "index.html");
                } else {
                    Toast.makeText(this, R.string.permission_sd_msg, Toast.LENGTH_SHORT).show();
                    // On denial the permission page is shown again.
                    new HtmlTask().execute(PREFFIX_ASSET + "dsd.permission.html");
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDSKernel != null) {
            // Releases this activity's kernel; DsdModule holds a separate one.
            mDSKernel.onDestroy();
        }
    }


    private class HtmlTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... entry) {
            // Only the first argument is used.
            String url = entry[0];
            try {
                Document doc = document(url);
                // The permission page is shown unchanged; every other page gets the stylesheet,
                // the script and the extra markup.
                if (!url.endsWith("dsd.permission.html")) {

                    doc.head().append("<link rel=\"stylesheet\" type=\"text/css\" href=\"index_dsd.css\" />");
                    doc.head().append("<script type=\"text/javascript\" src=\"index_dsd.js\" /></script>");
                    // The index_dsd.html asset is appended as raw markup at the end of the body.
                    doc.body().append(getAssets("index_dsd.html"));
                }
                return doc.html();
            } catch (IOException e) {

                // Any IOException, such as a missing file, falls back to the permission page. If
                // that also fails, null is returned and onPostExecute loads nothing.
                try {
                    Document doc = document(PREFFIX_ASSET + "dsd.permission.html");
                    return doc.html();
                } catch (IOException e1) {
                    Log.e(getClass().getSimpleName(), e1.getLocalizedMessage());
                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(String html) {
            super.onPostExecute(html);
            if (html != null) {
                // The asset prefix as base URL makes the injected index_dsd.css and index_dsd.js
                // resolve to assets.
                mWebView.loadDataWithBaseURL(PREFFIX_ASSET,
                    html, "text/html", "UTF-8", null);
            }
        }

        private Document document(String url) throws IOException {
            byte[] buf;
            if (url.startsWith(PREFFIX_ASSET)) {
                String file = url.substring(PREFFIX_ASSET.length(), url.length());
                String html = getAssets(file);
                buf = html.getBytes();
            } else {
                FileInputStream fis = new FileInputStream(url);
                try {
                    // The buffer is sized from available() and filled by one read; the logged
                    // length is the count that read returned.
                    buf = new byte[fis.available()];
                    int len = fis.read(buf);
                    Log.d(getClass().getSimpleName(), "read file length ====>" + len);
                } finally {
                    fis.close();
                }
            }
            // Decoded as UTF-8 for both branches, while the asset branch was encoded with the
            // default charset by getBytes.
            String text = new String(buf, "UTF-8");
            return Jsoup.parse(text);
        }
    }

    /**
     * Returns a whole asset as text, or "" when the read yields nothing. It overloads
     * Context.getAssets(), so the no-argument call inside still returns the AssetManager.
     */
    public String getAssets(String fileName) throws IOException {
        InputStream is = getAssets().open(fileName);
        try {
            // Same sizing as document: available() bytes taken in one read.
            byte[] b = new byte[is.available()];
            int len = is.read(b);
            if (len > 0) {
                return new String(b);
            } else
                return "";
        } finally {
            is.close();
        }
    }


    /**
     * Chooses the first page. On API 23 and up, if either storage permission is missing, it shows
     * the permission page, with a toast when a rationale is due. Otherwise it shows index.html.
     * The request itself is made only when the page calls client.permission().
     */
    private void permission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ((ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED)
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    Toast.makeText(this, R.string.permission_sd_msg, Toast.LENGTH_SHORT).show();
                }
                new HtmlTask().execute(PREFFIX_ASSET + "dsd.permission.html");
            } else {
                //已经有读写sdcard的权限
                new HtmlTask().execute(PREFFIX_ASSET + "index.html");
            }
        } else {
            new HtmlTask().execute(PREFFIX_ASSET + "index.html");
        }
    }

    /**
     * Page JavaScript reaches these methods through the "client" object.
     */
    class JavascriptFunction {

        @JavascriptInterface
        public void permission() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if ((ContextCompat.checkSelfPermission(DsdWebActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED)
                    || ContextCompat.checkSelfPermission(DsdWebActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                    //request the permission.
                    ActivityCompat.requestPermissions(DsdWebActivity.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        PERMISSION_EXTERNAL_STORAGE
                    );
                } else {
                    //已经有读写sdcard的权限
                    new HtmlTask().execute(PREFFIX_ASSET + "index.html");
                }
            }
        }
    }
}
