package com.telderix.bolt.viewController.webview;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telderix.ares.AresActivity;
import com.telderix.ares.biz.bean.MenuItemList;
import com.telderix.ares.jsbridge.CallBackFunction;
import com.telderix.ares.utils.L;
import com.telderix.ares.view.TelderixWebView;
import com.telderix.ares.view.TelderixWebViewClient;
import com.telderix.ares.view.TelderixWebViewFrameLayout;
import com.telderix.bolt.R;
import com.telderix.bolt.activity.notification.NotificationConsole;
import com.telderix.bolt.base.AppConfig;
import com.telderix.bolt.base.Constant;
import com.telderix.bolt.base.CustomApplication;
import com.telderix.bolt.bridge.appinfo.AppBridge;
import com.telderix.bolt.bridge.appinfo.ImageBridgeWidget;
import com.telderix.bolt.bridge.appinfo.ServerBridge;
import com.telderix.bolt.bridge.appinfo.SessionBridge;
import com.telderix.bolt.bridge.dispatch.AresEventBridge;
import com.telderix.bolt.bridge.dispatch.GoToBridge;
import com.telderix.bolt.bridge.dispatch.PayBridge;
import com.telderix.bolt.domain.BaseRequest;
import com.telderix.bolt.domain.BaseResponse;
import com.telderix.bolt.network.GsonRequest;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebViewActivity extends AresActivity {

    protected TelderixWebView webView;
    protected TelderixWebViewFrameLayout mTelderixWebView;
    public static final String INTENT_URL = "intent_url";
    public static final String ACTIONBAR = "actionbar";
    public static final String AUTO_PLAY = "video_auto_pay";
    public static final String INTENT_MAPS = "intentMaps";
    public static final int FINISH_ACTIVITY = 0x69;
    private String DO_MAIN = ".mall.example";

    public static final int REQUEST_CHOOSE_FROM_CAMERA = 5;
    public static final int READ_CONTACTS_PERMISSION = 0x401;


    private boolean showImDisplay = NotificationConsole.getShowPush();//IM推送消息是否屏蔽
    private ArrayList blacks = NotificationConsole.getBlackList(); //IM推送消息黑名单
    private String mCameraFilePath; // 拍照路径
    private ValueCallback<Uri> valueCallback;

    private ImageBridgeWidget mImageBridgeWidget;
    private GoToBridge mGoToBridge;
    private PayBridge mPayBridge;
    private AppBridge mAppBridge;
    private AresEventBridge aresEventBridge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        if (valueCallback != null) {
            valueCallback.onReceiveValue(Uri.parse(""));
        }

        if (!getIntent().getBooleanExtra(ACTIONBAR, true)) {
            getSupportActionBar().hide();
            ((TextView) findViewById(R.id.line)).setVisibility(View.GONE);
        }
        mTelderixWebView = (TelderixWebViewFrameLayout) this.findViewById(R.id.telderixWebView);
        mTelderixWebView.setRefreshType(TelderixWebViewFrameLayout.RefreshType.LINE);
        webView = mTelderixWebView.getWebView();
        setBridgeWebView();

        CustomApplication.getInstance().addActivity(this);
        //不夸页面会话间隔
        MobclickAgent.setSessionContinueMillis(1000);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        if (getIntent().getBooleanExtra(AUTO_PLAY, false)) {
            setAutoPlay();
        }
        requestBusiness();

        this.setClose(false);

        EventBus.getDefault().register(this);
        webView.setWebChromeClient(new QmWebChromeClient(new OnFileChooser() {
            @Override
            public void openFileChooser(final ValueCallback<Uri> uploadFile, String acceptType, boolean capture) {
                valueCallback = uploadFile;
                //选择相机
                Intent intent = null;
                File destFile = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
                if (destFile.getParentFile() == null) {
                    return;
                }
                mCameraFilePath = destFile.getAbsolutePath();
                if (!destFile.getParentFile().exists()) {
                    destFile.getParentFile().mkdirs();
                }
                Uri imageUri;

                imageUri = getUriFromLocalPath(WebViewActivity.this, mCameraFilePath);
                if (imageUri == null) {
                    return;
                }
                intent = new Intent();
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_ALL);
                if (!resInfoList.isEmpty()) {
                    startActivityForResult(intent, REQUEST_CHOOSE_FROM_CAMERA);
                } else {
                    uploadFile.onReceiveValue(null);
                    valueCallback = null;
                }
            }
        }));

    }

    private void requestBusiness() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        boolean hasChildRoute = false;
        if (bundle != null && bundle.containsKey(Constant.CHILD_ROUTE)) {
            hasChildRoute = true;
        }
        String dest = getIntent().getStringExtra("dest");
        if (!hasChildRoute && "multistore".equals(dest)) {
            requestIsLoadedBusiness();
        }
    }

    /**
     * webview自动播放
     */
    public void setAutoPlay() {
        webView.setWebViewClient(new TelderixWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                String js = "javascript:(function() { var videos = document.getElementsByTagName('video'); for(var i=0;i<videos.length;i++){videos[i].play();}})()";
                webView.loadUrl(js);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getLocalClassName());
        String result = getIntent().getStringExtra("from_bankabc_param");
        if (result != null) {
            getIntent().removeExtra("from_bankabc_param");
            Toast.makeText(this, "支付结果: " + result, Toast.LENGTH_LONG).show();
            Bundle bundle = new Bundle();
            bundle.putString("result", result);
            mGoToBridge.setResult(bundle);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getLocalClassName());
    }

    @Override
    public void onBackMonitor() {
        if (webView.canGoBack()) {
            //返回上个页面
            webView.goBack();
        } else {
            finish();
        }
    }

    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    /**
     * JsBridage注册
     */

    public void setBridgeWebView() {
        mTelderixWebView.enableRefresh(false);
        mGoToBridge = new GoToBridge();
        mPayBridge = new PayBridge();
        mImageBridgeWidget = new ImageBridgeWidget();
        mAppBridge = new AppBridge();
        aresEventBridge = new AresEventBridge();

        webView.registerHandler(mGoToBridge.getBridgeWidgets());
        webView.registerHandler(mPayBridge.getBridgeWidgets());
        webView.registerHandler(mAppBridge.getBridgeWidgets());
        webView.registerHandler(aresEventBridge.getBridgeWidgets());
        webView.registerHandler(mImageBridgeWidget.getBridgeWidgets());

        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("UTF-8");
        String agent = settings.getUserAgentString();
        settings.setUserAgentString(agent + "; StoreApp");
        webView.addJavascriptInterface(new SessionBridge(), "Session");
        webView.addJavascriptInterface(new ServerBridge(), "Server");
        String url = getIntent().getStringExtra(INTENT_URL);

        if (CustomApplication.getInstance().getProjectId() == 9) {
            //处理cookie问题
            synCookies(this, url, "a9a68f4fefd3b693f10be4a89799dc48=" + AppConfig.getSessionId()
                    + ";" + "Domain="
                    + ".mall.example");
        } else {
            updateCookies(this, AppConfig.PC_SHOP_URL);
            testUpdateCookies(this, ".shop.example");
        }

        if (TextUtils.isEmpty(url)) {
            finish();
        } else {
            String afterUrl = getWithValueUrl(url);
            L.d("value = " + afterUrl);
            mTelderixWebView.loadUrl(afterUrl);
        }
        CrashReport.putUserData(this, "WebViewActivityName", getLocalClassName() + "url =" + url);
    }

    /**
     * 同步cookies中的会话参数
     *
     * @param context 本地activity.this
     * @param url     请求网页的地址
     * @param cookies cookie内容
     */
    @SuppressWarnings( {"deprecation"})
    public void synCookies(Context context, String url, String cookies) {
        CookieSyncManager.createInstance(context);  //Create a singleton CookieSyncManager within a context
        CookieManager cookieManager = CookieManager.getInstance(); // the singleton CookieManager instance
        cookieManager.setAcceptCookie(true);// 在WebView中打开其他链接任然使用此cookies
        cookieManager.removeSessionCookie();// 移除
        cookieManager.setCookie(url, cookies);
        CookieSyncManager.getInstance().sync();
    }

    /**
     * 更新cookie
     *
     * @param context 本地activity
     * @param url     请求网页的地址
     */
    private void testUpdateCookies(Context context, String url) {

        CookieSyncManager.createInstance(context); //Create a singleton CookieSyncManager within a context
        CookieManager cookieManager = CookieManager.getInstance(); // the singleton CookieManager instance

        cookieManager.setAcceptCookie(true);// 在WebView中打开其他链接任然使用此cookies

        String sessionCookieName = "a9a68f4fefd3b693f10be4a89799dc48";
        String sessionCookie = AppConfig.getSessionId();

        StringBuilder builder = new StringBuilder();
        builder.append(String.format("%s=%s", sessionCookieName, sessionCookie));
        DO_MAIN = ".shop.example";

        builder.append(String.format(";domain=%s", DO_MAIN));
        builder.append(String.format(";path=%s", "/"));
        String cookie = builder.toString();

        cookieManager.setCookie(url, cookie);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        } else {
            CookieSyncManager.createInstance(this).sync();
        }
    }

    private void updateCookies(Context context, String url) {

        CookieSyncManager.createInstance(context); //Create a singleton CookieSyncManager within a context
        CookieManager cookieManager = CookieManager.getInstance(); // the singleton CookieManager instance

        cookieManager.setAcceptCookie(true);// 在WebView中打开其他链接任然使用此cookies
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();

        String sessionCookieName = "a9a68f4fefd3b693f10be4a89799dc48";
        String sessionCookie = AppConfig.getSessionId();

        StringBuilder builder = new StringBuilder();
        builder.append(String.format("%s=%s", sessionCookieName, sessionCookie));
        //设置授权cookie
        try {
            if (AppConfig.PC_SHOP_URL != null) {
                Uri uri = Uri.parse(AppConfig.PC_SHOP_URL);
                String host = uri.getHost();
                if (!TextUtils.isEmpty(host)) {
                    if (host.contains(".")) {
                        String left = host.split("\\.")[0];
                        String domain = host.substring(left.length(), host.length());
                        L.d("domain=" + domain);
                        DO_MAIN = domain;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        builder.append(String.format(";domain=%s", DO_MAIN));
        builder.append(String.format(";path=%s", "/"));
        String cookie = builder.toString();
        cookieManager.setCookie(url, cookie);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        } else {
            CookieSyncManager.createInstance(this).sync();
        }
    }

    /**
     * 在发布消息的同一线程中接收消息
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void readMapEventBus(Bundle bundle) {
        L.d("message message" + bundle.toString());
        if (aresEventBridge != null) {
            aresEventBridge.receiveData(bundle);
        }
    }

    /**
     * this is used to process the result return by other activities
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            //通用结果返回
            case 1005:
                //相关回调交接到业务层。
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    mGoToBridge.setResult(bundle);
                }
                break;
            case REQUEST_CHOOSE_FROM_CAMERA:
                //选择相机回调
                if (resultCode == RESULT_OK && mCameraFilePath != null && mCameraFilePath.length() > 0) {
                    if (valueCallback != null) {
                        valueCallback.onReceiveValue(getUriFromLocalPath(this, mCameraFilePath));
                    }
                } else {
                    if (valueCallback != null) {
                        valueCallback.onReceiveValue(Uri.parse(""));
                    }
                }
                break;
            case FINISH_ACTIVITY:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 做参数连接
     *
     * @param url 需要拼接的url
     * @return 拼接的url
     */
    public String getWithValueUrl(@NonNull String url) {
        try {
            @SuppressWarnings("unchecked")
            HashMap<String, String> maps = (HashMap<String, String>) getIntent().getSerializableExtra(INTENT_MAPS);
            if (null == maps) {
                maps = new HashMap<>();
            }
            Bundle bundle = getIntent().getBundleExtra("bundle");
            if (bundle != null) {
                Set<String> set = bundle.keySet();
                Iterator<String> iterator = set.iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    Object value = bundle.get(key);
                    if (value != null) {
                        maps.put(key, value.toString());
                    }
                }
            }
            if (!maps.isEmpty()) {
                StringBuilder sb = new StringBuilder(url);
                if (maps.get(Constant.CHILD_ROUTE) != null) {
                    sb.append(maps.get(Constant.CHILD_ROUTE));
                    maps.remove(Constant.CHILD_ROUTE);
                }
                if (maps.containsKey("a")) {
                    url = url + maps.get("a");
                    sb.append(String.valueOf(maps.get("a"))); // a参数的值直接拼接到url后
                    maps.remove("a");
                }
                L.d("url=" + url);
                int key = 0;
                if (url.contains("?")) {
                    sb.append("&");
                } else {
                    sb.append("?");
                }
                for (Map.Entry entry : maps.entrySet()) {
                    if (key > 0) {
                        sb.append("&");
                    }
                    sb.append(entry.getKey());
                    sb.append("=");
                    sb.append(entry.getValue());
                    key++;
                }
                url = sb.toString();
            }
        } catch (Exception e) {
            L.d("类型转换出错！");
        }
        return url;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 200) {
            if (mImageBridgeWidget != null) {
                mImageBridgeWidget.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        } else if (requestCode == READ_CONTACTS_PERMISSION) {
            boolean isPermission = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            mAppBridge.setPermissionResult(isPermission, true);
        }
    }

    /**
     * 请求是否校验供货商
     */
    private void requestIsLoadedBusiness() {
        String url = AppConfig.ADMIN_URL + "api/business/isloaded";
        BaseRequest baseRequest = new BaseRequest();
        Response.Listener<BaseResponse> listener = new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse baseResponse) {
                if (baseResponse.getStatus() > 0 && baseResponse.getData() != null) {

                    if (baseResponse.getData().toString().equalsIgnoreCase("false")) {

                        mAppBridge.getContacts(WebViewActivity.this,new CallBackFunction() {
                            @Override
                            public void onCallBack(String data) {
                            }
                        },false,true);
                    }

                } else {
                    com.telderix.bolt.util.L.e("request login user info extra failed, reason: " + baseResponse.getMessage());
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                com.telderix.bolt.util.L.e(error.toString());
            }
        };
        GsonRequest<BaseResponse> gsonRequest = new GsonRequest<>(url, baseRequest, BaseResponse.class, listener, errorListener);
        CustomApplication.getInstance().fetchRequest(gsonRequest);
    }


    @Override
    protected void onDestroy() {
        NotificationConsole.setShowPush(showImDisplay);
        NotificationConsole.setBlackCustoms(blacks);
        if (null != webView) {
            webView.stopLoading();
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            ViewParent vp = mTelderixWebView.getParent();
            if (vp != null) {
                ViewGroup parent = (ViewGroup) vp;
                parent.removeView(mTelderixWebView);
            }

            try {
                mTelderixWebView.destroy();
            } catch (Exception e) {
                Log.e("error", String.valueOf(e.getMessage()));
            }
        }
        CustomApplication.getInstance().removeActivity(this);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setMenu(MenuItemList menu) {
        super.setMenu(menu);
    }

    /**
     * 将本地文件路径转换为Uri
     *
     * @param context
     * @param path
     */
    private Uri getUriFromLocalPath(Context context, String path) {
        Uri result = null;
        Uri dbaseuri = Uri.fromFile(new File(path));
        if ("file".equals(dbaseuri.getScheme())) {
            File tempFile = new File(dbaseuri.getPath());
            result = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", tempFile);
        } else {
            result = dbaseuri;
        }
        return result;
    }

}
