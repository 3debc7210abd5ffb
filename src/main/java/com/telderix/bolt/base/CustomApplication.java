/*
 * Sets up the app process at startup, selects the backend environment, tracks open activities, and
 * provides login, session, update and contact-upload helpers. onCreate returns early in secondary
 * processes, and only the ":filedownloader" one sets anything up. In the main process it
 * initializes the libraries and calls loadAPPEnv, which fills the AppConfig URLs, starts the
 * router download and the host-map request. It then registers lifecycle callbacks and checks
 * whether the stored session is still valid. Activities are tracked only when they call
 * addActivity and removeActivity themselves. getTopActivity, finishControlActivity and exit read
 * from that state.
 */
package com.telderix.bolt.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.anupcowkur.reservoir.Reservoir;
import com.facebook.soloader.SoLoader;
import com.google.gson.Gson;
import com.iflytek.cloud.SpeechUtility;
import com.liulishuo.filedownloader.FileDownloader;
import com.telderix.ares.Ares;
import com.telderix.ares.douban.intercept.InterceptUtil;
import com.telderix.ares.router.manager.OnRouteTaskListener;
import com.telderix.ares.router.manager.RouterDownloadTask;
import com.telderix.bolt.BuildConfig;
import com.telderix.bolt.MainActivity;
import com.telderix.bolt.R;
import com.telderix.bolt.activity.LoginActivity;
import com.telderix.bolt.domain.BaseRequest;
import com.telderix.bolt.domain.BaseResponse;
import com.telderix.bolt.domain.model.ContactMan;
import com.telderix.bolt.domain.model.User;
import com.telderix.bolt.domain.request.HostResponse;
import com.telderix.bolt.domain.request.LoginSSOFormResponse;
import com.telderix.bolt.domain.request.UploadContactRequest;
import com.telderix.bolt.network.GsonRequest;
import com.telderix.bolt.network.MyVolley;
import com.telderix.bolt.network.WsManagerController;
import com.telderix.bolt.util.AppUtils;
import com.telderix.bolt.util.CustomCrashHandler;
import com.telderix.bolt.util.L;
import com.telderix.bolt.util.ProcessUtil;
import com.telderix.bolt.util.SPUtils;
import com.telderix.bolt.viewController.mainPage.Dispatcher;
import com.telderix.bolt.viewController.mainPage.update.UpdateActivity;
import com.telderix.bolt.viewController.mainPage.update.UpdateController;
import com.telderix.bolt.viewController.mainPage.update.domain.model.LastestVersion;
import com.telderix.bolt.viewController.mainPage.update.domain.net.VersionResonse;
import com.telderix.bolt.viewController.module.ModuleController;
import com.telderix.bolt.viewController.webview.WebViewActivity;
import com.telderix.bolt.widget.NetWorkWindowView;
import com.telderix.bolt.wxapi.WXEntryActivity;
import com.telderix.rn.rootviewManager.RNManager;
import com.tencent.bugly.Bugly;
import com.umeng.analytics.MobclickAgent;
import com.umeng.hybrid.UMHBCommonSDK;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CustomApplication extends Application {
    /**
     * Set in onCreate, so getInstance returns null to anything that runs before the application is
     * created.
     */
    private static CustomApplication instance;
    /**
     * Keyed by class name, so two live instances of one class share a key and the later
     * addActivity replaces the earlier one.
     */
    private HashMap<String, WeakReference<Activity>> activityList = new HashMap<>();
    /**
     * Static and in memory only, so values are lost when the process dies.
     */
    private static HashMap<String, String> sessionStorage = new HashMap<>();
    /**
     * Guards startRequestRouter so only one RouterDownloadTask runs at a time. It is set before
     * execute and cleared by both listener callbacks.
     */
    private boolean isDownloadRouter = false;
    /**
     * Changed by the lifecycle callbacks when the started-activity count crosses zero, and also by
     * setRunForeground.
     */
    private boolean isRunForeground = false;
    /**
     * Class name of the most recently started activity. getTopActivity tries it first.
     */
    private String topActivityName = "";
    /**
     * True only in the ":filedownloader" process, so onTerminate releases FileDownloader there
     * alone.
     */
    private boolean processFileDownloader = false;

    private RouterDownloadTask routerDownloadTask;

    /**
     * Built by loadAPPEnv and reused when the app goes to the background, so it holds the URL of
     * the last environment loaded.
     */
    private String routerPath;

    public static CustomApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else, because later steps (the host-map callback, clearCache
        // through logout) reach the application through getInstance or instance.
        instance = this;

        String processName = ProcessUtil.getProcessName();
        // Every process of the app runs onCreate. A null process name is treated as the main
        // process. For package "p", process "p:filedownloader" only sets up FileDownloader, and
        // any other "p:x" process returns without initializing anything.
        if (processName != null && !processName.equals(getPackageName())){
            if (processName.equals(getPackageName() + ":filedownloader")) {
                FileDownloader.setup(getApplicationContext());
                processFileDownloader = true;
            }

            return;
        }

        L.d("application init for process:  "+ processName);

        //禁止自动统计
        MobclickAgent.openActivityDurationTrack(false);

        // Must run before loadAPPEnv and checkSessionValid below, both of which add requests to
        // the MyVolley queue.
        MyVolley.init(this);

        SoLoader.init(this, false);

        CustomCrashHandler.getInstance().setCustomCrashHandler();

        L.i(">>>>>>>>>>>>>>>>>>>>><<<<<<<<<<<<<<<<<<<<<<<");
        L.i("smallest width : " + getResources().getConfiguration().smallestScreenWidthDp);

        // Ares is initialized and configured here, before loadAPPEnv creates a RouterDownloadTask
        // from the same library.
        Ares.initialize(this);
        Ares.setDebug(false);
        Ares.SHOWERROR = false;

        RNManager.setDEBUG(false);
        Ares.WebviewClass = WebViewActivity.class;

        //截流部分的数据
        InterceptUtil.getInstance().setUseIntercept(true)
                .setCompareFileSize(false)
                .addInterceptStr("http://a", "js")
                .addInterceptStr("http://a", "css")
                .addInterceptStr("http://appci.company.example/", "html#/")
                .addInterceptStr("http://appci.company.example/", "html")
                .addInterceptStr("http://company", "html")
                .addInterceptStr("http://company", "html#/")
                .addInterceptStr("http://company", "js")
                .addInterceptStr("http://company", "css")
                .addInterceptStr("http://pic.company", "js")
                .addInterceptStr("http://i.store.example", "html")
                .addInterceptStr("http://i.store.example", "html#")
                .addInterceptStr("http://i.store.example", "js")
                .addInterceptStr("http://i.store.example", "css")
                .addInterceptStr("https://img.store.example","html")
                .addInterceptStr("https://img.store.example", "html#")
                .addInterceptStr("https://img.store.example", "js")
                .addInterceptStr("https://img.store.example", "css");

        String envId = AppConfig.getEnvId();
        // A stored "0" or an empty id both select position 0. Any other value, such as "2", is
        // parsed and passed on as the position.
        if (envId.equals("0")) {
            loadAPPEnv(0, false, null);
        } else if (!TextUtils.isEmpty(envId)) {
            loadAPPEnv(Integer.parseInt(envId), false, null);
        } else {
            loadAPPEnv(0, false, null);
        }

        try {
            // 1024 * 1024 gives a 1,048,576-byte cache. An IOException is swallowed, so startup
            // continues without it.
            Reservoir.init(this, 1024 * 1024);
        } catch (IOException e) {}

        Bugly.setIsDevelopmentDevice(getApplicationContext(), false);
        Bugly.setAppChannel(getApplicationContext(), "RELEASE");
        // The Bugly app id is chosen by project id. Projects other than 1, 2, 3 and 14 (for
        // example 7) get no Bugly.init call.
        if (2 == getProjectId()) {
            Bugly.init(getApplicationContext(), "BUGLY_APP_ID_PID_2", false);
        } else if (1 == getProjectId()) {
            Bugly.init(getApplicationContext(), "BUGLY_APP_ID_PID_1", false);
        } else if (3 == getProjectId()) {
            Bugly.init(getApplicationContext(), "BUGLY_APP_ID_PID_3", false);
        }else if (14 == getProjectId()) {
            Bugly.init(getApplicationContext(), "BUGLY_APP_ID_PID_14", false);
        }

        // The speech SDK is created only for project 14, and only when the reported CPU ABI is not
        // an x86 variant.
        if (!Build.CPU_ABI.contains("x86") && 14 == getProjectId()) {
            SpeechUtility
                    .createUtility(this, "appid=" + getString(R.string.xunfeiappid));
        }

        // Registered after loadAPPEnv has set routerPath, which the stop callback passes to
        // startRequestRouter.
        initLifecycle();

        //wechat
        WXEntryActivity.APP_ID = getString(R.string.wxkey);
        WXEntryActivity.APP_SECRET = getString(R.string.wxsecret);

        // Ares receives the same WeChat key and secret that WXEntryActivity holds, read from the
        // same resources.
        Ares.wxKey = WXEntryActivity.APP_ID;
        Ares.wxSecret = WXEntryActivity.APP_SECRET;
        Ares.qqKey = getString(R.string.qqkey);
        Ares.qqSecret = getString(R.string.qqsecret);
        Ares.wxPayKey = getString(R.string.wxPayKey);

        //友盟
        UMHBCommonSDK.setLogEnabled(true);
        UMHBCommonSDK.init(this, getString(R.string.umengkey), getChannel(), 1, "");

        // Runs last because its URL is built from AppConfig.ADMIN_URL, which loadAPPEnv filled
        // above.
        checkSessionValid();
    }

    /**
     * Returns the UMENG_CHANNEL meta-data entry of this package. The "company" default survives
     * only when the lookup throws NameNotFoundException. A present Bundle without that key yields
     * null.
     */
    public String getChannel() {
        String channelStr = "company";
        try {
            PackageManager pm = getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(getPackageName(),PackageManager.GET_META_DATA);
            if (appInfo != null) {
                channelStr = appInfo.metaData.getString("UMENG_CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channelStr;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            // attachBaseContext runs before onCreate, so the secondary dex files are installed
            // before onCreate touches the library classes.
            MultiDex.install(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The position selects an entry of R.array.env and the description returned from
     * R.array.env_desc. The parsed env value is the index used for every URL array. For example,
     * if env[1] is "3", the URLs come from element 3 of each array while env_desc[1] is returned.
     * Every array must have more elements than that index. The method then starts the router
     * download and the host-map request, reconnects the websocket for project 2, and clears login
     * state when useCache is true.
     */
    public String loadAPPEnv(int selectedItemPosition, boolean useCache, String qrlogin) {

        String[] envPosition = getResources().getStringArray(R.array.env);
        String[] envDesc = getResources().getStringArray(R.array.env_desc);
        String[] envEid = getResources().getStringArray(R.array.eid);
        String[] envAdminApi = getResources().getStringArray(R.array.admin_api);
        String[] envSSOApi = getResources().getStringArray(R.array.sso_api);
        String[] envCrmApi = getResources().getStringArray(R.array.crm_api);
        String[] envOmsApi = getResources().getStringArray(R.array.oms_api);
        String[] envAcctApi = getResources().getStringArray(R.array.acct_api);
        String[] envD2PApi = getResources().getStringArray(R.array.d2p_api);
        String[] envD2CApi = getResources().getStringArray(R.array.d2c_api);
        String[] envCashPadApi = getResources().getStringArray(R.array.cash_pad_api);
        String[] envImageUrl = getResources().getStringArray(R.array.image_url);
        String[] envWsApi = getResources().getStringArray(R.array.ws_url);
        String[] envPCShopApi = getResources().getStringArray(R.array.pc_shop_url);
        String[] envPCAppShopApi = getResources().getStringArray(R.array.pc_app_shop_url);
        String[] envUploadApi = getResources().getStringArray(R.array.upload_api);
        String[] envCSPApi = getResources().getStringArray(R.array.csp_api);
        String[] envAssistantApi = getResources().getStringArray(R.array.assistant_api);
        String[] envTalentApi = getResources().getStringArray(R.array.qm_talent_api);


        int index = Integer.parseInt(envPosition[selectedItemPosition]);
        AppConfig.ADMIN_URL = envAdminApi[index];
        AppConfig.SSO_URL = envSSOApi[index];
        AppConfig.CRM_URL = envCrmApi[index];
        AppConfig.OMS_URL = envOmsApi[index];
        AppConfig.ACCT_URL = envAcctApi[index];

        AppConfig.IMAGE_URL = envImageUrl[index];
        AppConfig.D2P_URL = envD2PApi[index];
        AppConfig.D2C_URL = envD2CApi[index];
        AppConfig.CASH_API_URL = envCashPadApi[index];
        // The stored env id is the position in R.array.env; onCreate passes it back in as a position.
        AppConfig.setEnvId(String.valueOf(selectedItemPosition));
        AppConfig.setEID(envEid[index]);
        AppConfig.setWsUrl(envWsApi[index]);
        AppConfig.PC_SHOP_URL = envPCShopApi[index];
        AppConfig.PC_APP_SHOP_URL = envPCAppShopApi[index];
        AppConfig.UPLOAD_URL = envUploadApi[index];
        AppConfig.CSP_URL = envCSPApi[index];
        AppConfig.ASSISTANT_URL = envAssistantApi[index];
        AppConfig.TALENT_URL = envTalentApi[index];
        // Derived from SSO_URL, so it must come after SSO_URL is assigned for the new environment.
        AppConfig.SCAN_CODE_LOGIN_URL = AppConfig.SSO_URL + "qr/login.php?t=";

        int pid = getProjectId();
        // Projects 3, 14 and -1 request the router map of project 1, and every other id is sent as
        // is. For example, pid 2 sends 2 and pid 14 sends 1.
        int spid = (3 == pid || 14 == pid || -1 == pid) ? 1 : pid;
        routerPath = "https://aresapi.example/api/map?pid=" + spid + "&eid=" + envEid[index] + "&platform=" + "android" + "&sv=" + AppConfig.getSV();

        // The KEY_GRAY preference defaults to false. When it is set, "&gray=1" is appended to the
        // router URL.
        Boolean gray = (Boolean) SPUtils.get(this, "KEY_GRAY", false);
        if(gray){
           routerPath = routerPath.concat("&gray=1");
        }
        // If a download is still running, this call returns without starting another, and the
        // running one keeps its earlier URL.
        startRequestRouter(routerPath, false, false);
        requestHostInfo(envEid[index]);

        if (2 == getProjectId()) {
            // Tears down the existing connection first, so the reconnect uses the websocket URL of
            // the environment just loaded.
            WsManagerController.getInstance().onDestory();
            WsManagerController.getInstance().onStartConnect(this,AppConfig.getWSUrl());
        }

        // onCreate always passes false, so the startup environment load keeps the stored login
        // fields. A caller passing true has them wiped through clearCache.
        if (useCache){
            clearCache();
        }

        return envDesc[selectedItemPosition];
    }

    /**
     * GETs the host map for the given eid and stores it as JSON under "hosts_api" when status is
     * positive and data is present. Errors are ignored, so the previously stored map stays in
     * place.
     */
    private void requestHostInfo(String eID){
        String url = "https://aresapi.example/api/host/map/";
        url = url + eID;
        GsonRequest<HostResponse> requst;
        requst = new GsonRequest<>(Request.Method.GET, url, new BaseRequest(), HostResponse.class,  new Response.Listener<HostResponse>() {
            @Override
            public void onResponse(HostResponse response) {
                if (response!= null){
                    if (response.getStatus() > 0 && null != response.getData()) {
                        ArrayMap<String, String> hosts = response.getData();
                        if (hosts != null){
                            Gson gson = new Gson();
                            SPUtils.put(getInstance(), "hosts_api", gson.toJson(hosts));
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        MyVolley.getRequestQueue().add(requst);
    }

    /**
     * isCached and finishDownload are passed to RouterDownloadTask unchanged. Both callbacks only
     * clear isDownloadRouter and log, so the next call, such as the one made on going to the
     * background, can start a new download.
     */
    public void startRequestRouter(String url, final boolean isCached, boolean finishDownload) {
        if (isDownloadRouter) {
            return;
        }

        routerDownloadTask = new RouterDownloadTask(url,new OnRouteTaskListener(){
            @Override
            public void onSuccess() {
                CustomApplication.this.isDownloadRouter = false;

                L.d("success " + routerPath);
            }

            @Override
            public void onFailed() {
                L.e("download routes failed, then retry");
                CustomApplication.this.isDownloadRouter = false;

                L.d("fail "+ routerPath);

            }
        }, isCached,finishDownload);
        isDownloadRouter = true;
        routerDownloadTask.execute();
    }

    /**
     * 根据项目id返回支持的版本号
     */
    public String getSupportVersion() {
        // Projects 1, 2, 3 and 7 map to sv entries 0 to 3, and any other id falls back to entry 0.
        // For example, project 14 gets svArr[0].
        String[] svArr = getResources().getStringArray(R.array.sv);
        switch (CustomApplication
                .getInstance()
                .getProjectId()){
            case 1:
                return svArr[0];
            case 2:
                return svArr[1];
            case 3:
                return svArr[2];
            case 7:
                return svArr[3];
            default:
                return svArr[0];
        }
    }

    /**
     * Unboxes BuildConfig.PID, using 1 when it is null. It logs on every call, and many methods
     * here call it repeatedly.
     */
    public int getProjectId() {
        Integer pid = BuildConfig.PID;
        L.d("pid=" + pid);

        return pid == null ? 1 : pid;
    }

    /**
     * Number of activities started but not yet stopped. Zero means no activity is visible.
     */
    private int count = 0;

    private void initLifecycle() {
        // Foreground and background are detected from the count. For example, starting A takes it
        // from 0 to 1 (foreground), starting B takes it to 2, stopping A takes it to 1, and
        // stopping B takes it to 0 (background, with a router refetch).
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStopped(Activity activity) {
                L.v("AppLifecycle", activity + "onActivityStopped");
                // Decremented before the test, so only the stop that brings the count to zero
                // marks the app as in the background.
                count--;
                if (count == 0) {
                    L.v("AppLifecycle", ">>>>>>>>>>>>>>>>>>>切到后台  lifecycle");
                    isRunForeground = false;
                    //进入后台再重新拉取最新的router表
                    startRequestRouter(routerPath, false, false);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                L.v("AppLifecycle", activity + "onActivityStarted");
                // Tested before the increment, so only the first start after reaching zero counts
                // as coming to the foreground. The network tip is shown then only if the websocket
                // is running and the project is not 2.
                if (count == 0) {
                    L.v("AppLifecycle", ">>>>>>>>>>>>>>>>>>>切到前台  lifecycle");
                    isRunForeground = true;
                    if (WsManagerController.getInstance().isRunning() && 2 != getProjectId()) {
                        NetWorkWindowView.setNetworkViewTip(getApplicationContext());
                    }
                }
                count++;
                // Updated on every start, not only on the foreground transition, so it tracks the
                // latest visible activity class.
                topActivityName = activity.getClass().getName();
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity,
                                                    Bundle outState) {
                L.v("AppLifecycle", activity + "onActivitySaveInstanceState");
            }

            @Override
            public void onActivityResumed(Activity activity) {
                L.v("AppLifecycle", activity + "onActivityResumed");
            }

            @Override
            public void onActivityPaused(Activity activity) {
                L.v("AppLifecycle", activity + "onActivityPaused");
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                L.v("AppLifecycle", activity + "onActivityDestroyed");
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                L.v("AppLifecycle", activity + "onActivityCreated");
            }
        });
    }

    public boolean isRunForeground() {
        return isRunForeground;
    }

    /**
     * An override here lasts only until the next time the count crosses zero.
     */
    public void setRunForeground(boolean isRunForeground){
        this.isRunForeground = isRunForeground;
    }

    @Override
    public void onTerminate() {
        // The framework does not call onTerminate on production devices, so this cleanup runs only
        // where the platform invokes it.
        super.onTerminate();

        ModuleController.getInstance(this).flush(this);

        WsManagerController.getInstance().onDestory();

        // Cancels only the requests tagged with this application, meaning those added through
        // fetchRequest, and then stops the queue.
        MyVolley.getRequestQueue().cancelAll(this);
        MyVolley.getRequestQueue().stop();

        if (processFileDownloader) {
            FileDownloader.getImpl().pauseAll();
            FileDownloader.getImpl().clearAllTaskData();
        }
    }

    /**
     * 添加Activity到容器中
     */
    public void addActivity(Activity activity) {
        // Activities must call this themselves, because the lifecycle callbacks do not. The map
        // entry for the class is replaced, while the name list is appended, so a class started
        // twice appears twice in the list.
        if (activity != null) {
            L.d("********* add Activity "
                    + activity.getClass().getName());

            activityList.put(activity.getClass().getName(), new WeakReference<>(activity));
            activityListNames.add(activity.getClass().getName());
        }
    }

    public void removeActivity(Activity activity) {
        if (activity != null) {
            L.d("********* remove Activity "
                    + activity.getClass().getName());
            WeakReference<Activity> ref = activityList.get(activity.getClass().getName());
            if (ref != null && (ref.get() == null || ref.get() == activity)) {
                activityList.remove(activity.getClass().getName());
            }
            // ArrayList.remove(Object) drops only the first matching name, while the map entry for
            // that class is dropped only when it holds this instance or a collected one.
            activityListNames.remove(activity.getClass().getName());
        }
    }

    /**
     * Class names in the order addActivity was called, oldest first. It is read from the end as a
     * stack.
     */
    private ArrayList<String> activityListNames = new ArrayList<>();

    /**
     * Scans from the newest name and stops at the first one containing ".ControlReactActivity",
     * whether or not that activity is still alive. For example, with [Main,
     * a.ControlReactActivity, Y], Y is skipped and the match at index 1 is finished. Its name
     * stays in the list until that activity calls removeActivity.
     */
    public void finishControlActivity() {
        for (int i = activityListNames.size() - 1; i >= 0; i--) {
            String sc = activityListNames.get(i);
            if (sc.contains(".ControlReactActivity")) {
                WeakReference<Activity> ca = activityList.get(sc);
                if (ca != null && ca.get() != null && !ca.get().isFinishing()) {
                    activityList.remove(sc);
                    ca.get().finish();
                }
                break;
            }
        }
    }

    /*
    * 返回栈顶的activity
    * */
    public Activity getTopActivity() {
        // Prefers the activity class started last. It falls back to the newest tracked name whose
        // activity is alive and not finishing, and returns null when none is left.
        if (!TextUtils.isEmpty(topActivityName)) {
            WeakReference<Activity> ca = activityList.get(topActivityName);
            if (ca != null && ca.get() != null && !ca.get().isFinishing()) {
                return ca.get();
            }
        }

        for (int i = activityListNames.size() - 1; i >= 0; i--) {
            String sc = activityListNames.get(i);
            WeakReference<Activity> ca = activityList.get(sc);
            if (ca != null && ca.get() != null && !ca.get().isFinishing()) {
                return ca.get();
            }
        }

        return null;
    }

    /**
     * 遍历所有Activity并finish
     */
    public void exit() {
        // Finishes every tracked activity still referenced, in HashMap key order rather than add
        // order. The maps are not cleared here; entries go away as each activity calls
        // removeActivity.
        printActivityStackInfo();

        for (String key : activityList.keySet()) {
            WeakReference<Activity> ca = activityList.get(key);
            if (ca != null && ca.get() != null) {
                L.d("********* Exit "
                        + ca.get().getClass().getSimpleName());
                ca.get().finish();
            }
        }
    }

    /**
     * Iterates the HashMap, so activities are listed in hash order, not in the order they were
     * added. The returned string joins each simple class name and title with no separator.
     */
    public String printActivityStackInfo() {
        L.d(" -- bottom --");
        StringBuilder ret = new StringBuilder();
        for (String key : activityList.keySet()) {
            WeakReference<Activity> ca = activityList.get(key);
            if (ca != null) {
                Activity a = ca.get();
                if (a != null) {
                    L.d(" -- " + a.getClass().getSimpleName() + " --");
                    ret.append(a.getClass().getSimpleName());
                    ret.append(a.getTitle());
                }
            }
        }
        L.d(" -- top --");
        return ret.toString();
    }

    /*
    * 进入登录页
    * */
    public void goTop() {
        // NEW_TASK is needed to start an activity from the application context. CLEAR_TASK
        // finishes the activities already in that task, leaving the login screen alone. Any
        // exception from startActivity is printed and swallowed.
        Intent i = new Intent(this, LoginActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        try {
            instance.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void gotControl() {
        Dispatcher.getInstance().dispatcher(this, "control");
    }

    public void logout() {
        // Replaces the push alias with a fixed string, using the current time truncated to int as
        // the sequence. It then clears the login state and routes to "control" through the
        // Dispatcher.
        JPushInterface.setAlias(this, (int) System.currentTimeMillis(), "demo_");

        clearCache();

        gotControl();
    }

    public void clearCache() {
        // Resets the login flags and identity fields in AppConfig, blanks the stored encrypted
        // password and hardware login sign, and removes three stored preference keys. It reads the
        // static instance, so it needs onCreate to have run.
        AppConfig.setIsLogin(false);
        AppConfig.setPerLogin(false);
        AppConfig.setIsSup(false);
        AppConfig.setUserId("");
        AppConfig.setSupId("");
        AppConfig.setUserName("");
        AppConfig.setSceneBName("");
        AppConfig.setToken("");
        AppConfig.setSessionId("");
        AppConfig.setUserName("");
        AppConfig.setAdminId("");
        AppConfig.setRoleId("");
        AppConfig.setStoreName("");
        AppConfig.setStoreId("");
        AppConfig.setTicketId("");
        SPUtils.put(instance.getApplicationContext(), Constant.ENCRYPT_PWD, "");
        SPUtils.remove(instance.getApplicationContext(), "employeeShare");
        SPUtils.remove(instance.getApplicationContext(), "warehouseName");
        SPUtils.remove(instance.getApplicationContext(), "warehouseId");
        SPUtils.put(instance.getApplicationContext(), "key_hardware_login_sign", "");
    }

    public void gotoMainPage() {
        // NEW_TASK allows starting from a non-activity context. CLEAR_TOP reuses an existing
        // MainActivity in the task and finishes those above it.
        Intent i = new Intent(instance.getBaseContext(), MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        instance.getBaseContext().startActivity(i);
    }

    public void gotoUpdatePage() {
        Intent i = new Intent(instance.getBaseContext(), UpdateActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        instance.getBaseContext().startActivity(i);
    }

    /**
     * 存储临时变量
     */
    public void putSession(String key, String value) {
        // Backed by a static HashMap, so the latest put for a key wins and null keys and values
        // are accepted.
        CustomApplication.sessionStorage.put(key, value);
    }

    public String getSession(String key) {
        // Returns null for a key never put.
        return CustomApplication.sessionStorage.get(key);
    }
    /**
     * 是否为定制化版本
     */
    public boolean isCustomFlag() {
        // True only when the resource string is exactly "1".
        return "1".equals(getResources().getString(R.string.dinghuo_custom_flag));
    }

    public String getGuideVisibleKey() {
        // Project 1 uses the bare key, and other projects prefix it with the package name. For
        // example, package "p" gives "pkey_version_name".
        if (1 == getProjectId()) {
            return "key_version_name";
        } else {
            return (getApplicationContext().getPackageName() + "key_version_name");
        }

    }

    /**
     * 自动检查更新
     */

    UpdateController mUpdateController;

    public void checkNewVersion() {
        // Created lazily once and reused by later checks, so update handling always goes through
        // the same controller.
        if (mUpdateController == null) {
            mUpdateController = new UpdateController(this);
        }

        String updateUrl = UpdateController.getUpdateVersionUrl();
        BaseRequest request = new BaseRequest();

        GsonRequest updateVersionRequester = new GsonRequest<>(Request.Method.GET, updateUrl,
                request, VersionResonse.class,
                new Response.Listener<VersionResonse>() {
                    @Override
                    public void onResponse(VersionResonse resonse) {
                        // An update is handed to the controller only when status is positive and
                        // the server versionCode is higher than the installed one, together with
                        // the server's force-update flag. Errors are only logged.
                        if (resonse.getStatus() > 0 && resonse.getData() != null && resonse.getData().getLastestVersion() != null) {
                            LastestVersion lastVersion = resonse.getData().getLastestVersion();
                            if (lastVersion != null && lastVersion.getVersionCode() > AppUtils.getVersionCode(getApplicationContext())) {
                                mUpdateController.handleNewVersionItem(lastVersion, resonse.getData().isNeedforceUpdate());
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                L.e("VolleyError +" + error.getMessage());
            }
        });
        L.d("url = : " + updateUrl);
        fetchRequest(updateVersionRequester);
    }

    public void fetchRequest(Request request) {
        // The tag is this application, which is what onTerminate passes to cancelAll.
        request.setTag(this);
        L.d("###################### start tag : " + request.getTag());
        MyVolley.getRequestQueue().add(request);
    }

    /**
     * Called by proceedEnterFirstPage, and only on a successful login response.
     */
    public interface LoginOrRegisterEnter {
        void onEnter(LoginSSOFormResponse response);
    }

    /**
     * 登录成功后保存登录信息并回调
     */
    public static void proceedEnterFirstPage(LoginSSOFormResponse res, String name, String authenToken,
                                             Activity curActivity, LoginOrRegisterEnter enterListener) {
        // A positive status stores the token, session id and name, then the ticket id and push
        // alias if a user is present. It signs in to analytics with authenToken when that is
        // non-empty, otherwise with name, then sets the pre-login flag and calls enterListener,
        // which must not be null. A non-positive status toasts the server message. A null response
        // toasts the poor-network string.
        if (res != null && res.getStatus() > 0) {
            User user = res.getData();
            AppConfig.setToken(res.token);
            AppConfig.setSessionId(res.sessionId);
            AppConfig.setName(name);

            if (user != null) {
                AppConfig.setTicketId(user.getTicketId());

                JPushInterface.setAlias(CustomApplication.getInstance(),
                        (int) System.currentTimeMillis(), user.getTicketId());

                L.d("JPUSH set alias as " + user.getTicketId());
            }

            // 友盟
            MobclickAgent.onProfileSignIn(!TextUtils.isEmpty(authenToken) ? authenToken : name);

            AppConfig.setPerLogin(true);
            enterListener.onEnter(res);
        } else if (res != null) {
            String errorMsg = res.getMessage();
            Toast.makeText(CustomApplication.getInstance(), errorMsg, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(CustomApplication.getInstance(), R.string.login_err_poor_network, Toast.LENGTH_SHORT).show();
        }
    }

    private void checkSessionValid() {
        String sessionId = AppConfig.getSessionId();
        // Checks only when a session id is stored. A successful response whose data is Boolean
        // false shows a toast and logs out. Network errors are ignored, so a failed check keeps
        // the session.
        if (!TextUtils.isEmpty(sessionId)) {
            String url = AppConfig.ADMIN_URL + "api/auth/authenticated";
            final GsonRequest<BaseResponse> request = new GsonRequest<>(url, new BaseRequest(), BaseResponse.class, new Response.Listener<BaseResponse>() {
                @Override
                public void onResponse(BaseResponse response) {
                    if (response.getStatus() > 0 && null != response.getData()) {
                        if (!(Boolean) response.getData()) {
                            Toast.makeText(getInstance(), R.string.error_auth_failed, Toast.LENGTH_SHORT).show();
                            CustomApplication.getInstance().logout();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
            MyVolley.getRequestQueue().add(request);
        }

    }

    /**
     * 上传联系人，超过200条时分批上传
     * @param list 联系人列表
     */
    public void uploadContact(List<ContactMan> list) {
        // Lists of more than 200 are split into subList views of at most 200 and uploaded by
        // recursion, which goes only one level deep. For example, 450 contacts are sent as
        // [0,200), [200,400) and [400,450). Exactly 200 contacts go in a single request.
        if (list == null || list.isEmpty()) return;

        int size = list.size();
        if (size > 200) {

            for (int i = 0; i * 200 < size; i++) {
                int start = i * 200;
                int end = start + 200;
                if (end > size) {
                    end = size;
                }
                uploadContact(list.subList(start, end));
            }
            return;
        }

        String url = AppConfig.CRM_URL + "crm/business/card/import/phoneBook";
        UploadContactRequest req = new UploadContactRequest();
        // Each request carries the current time in milliseconds as its batch number, set when that
        // chunk's request is built.
        req.setBatchNo(System.currentTimeMillis());
        req.setContactList(list);

        GsonRequest<BaseResponse> contactRequest = new GsonRequest<>(
                url, req, BaseResponse.class, new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                if (response.getStatus() > 0 && null != response.getData()) {
                    L.d("upload contact succes");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        MyVolley.getRequestQueue().add(contactRequest);
    }

}
