/*
 * Hosts one React Native screen whose bundle and module name come from the launching Intent.
 * onCreate resolves the JS module name and local bundle file name, either from the extras or from
 * the remote URL's query, and builds an RNBundleOption from them. The overrides getLaunchBundle,
 * getReactPackages and loadJSModule supply the initial props, the native packages and the
 * websocket hookup. Native events reach JavaScript through the device event emitter, each only
 * while a React context exists: websocket state as "ServerState", push broadcasts as "onAppPush",
 * and EventBus Bundle posts as "onButterfly". The receiver, EventBus subscription and websocket
 * listener are all released in onDestroy.
 */
package com.telderix.bolt.rn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.imagepicker.permissions.OnImagePickerPermissionsCallback;
import com.telderix.ReactCommon;
import com.telderix.ares.router.SPUtils;
import com.telderix.ares.router.manager.RouterManager;
import com.telderix.ares.utils.GsonHelper;
import com.telderix.ares.utils.L;
import com.telderix.bolt.Manifest;
import com.telderix.bolt.base.AppConfig;
import com.telderix.bolt.base.CustomApplication;
import com.telderix.bolt.domain.model.HardwareLoginDeviceLoginInfo;
import com.telderix.bolt.domain.request.HardwareLoginSignResponse;
import com.telderix.bolt.network.GsonRequest;
import com.telderix.bolt.network.MD5Util;
import com.telderix.bolt.network.MyVolley;
import com.telderix.bolt.network.WsManagerController;
import com.telderix.bolt.network.wsManager.WsStatusListener;
import com.telderix.bolt.rn.RNPackages.QMReactPackage;
import com.telderix.bolt.rn.RNPackages.UmengReactPackage;
import com.telderix.bolt.rn.RNPackages.debug.AresDebugPackage;
import com.telderix.bolt.rn.RNPackages.event.AresEventPackage;
import com.telderix.bolt.rn.RNPackages.router.AresRouterPackage;
import com.telderix.bolt.rn.RNPackages.storage.AresStoragePackage;
import com.telderix.bolt.rn.RNPackages.umeng.DplusReactPackage;
import com.telderix.bolt.rn.splash.SplashScreenReactPackage;
import com.telderix.bolt.util.AppUtils;
import com.telderix.bolt.util.IconFont;
import com.telderix.hardwarekit.bluetooth.BluetoothPackage;
import com.telderix.hardwarekit.scancode.Cache;
import com.telderix.hardwarekit.scancode.ScanCodePackage;
import com.telderix.hardwarekit.sprt.SPRTPrintPackage;
import com.telderix.hardwarekit.sunmi.dsd.DsdPackage;
import com.telderix.hardwarekit.sunmi.printer.BluetoothPrinterPackage;
import com.telderix.hardwarekit.sunmi.printer.WoyouPrinterPackage;
import com.telderix.lkl.LklPaymentPackage;
import com.telderix.mpos.NLPaymentPackage;
import com.telderix.rn.BaseReactActivity;
import com.telderix.rn.FileUtil;
import com.telderix.rn.UsbSerialPackage;
import com.telderix.seuic.service.ScannerPackage;
import com.telderix.shengpay.SfPaymentPackage;
import com.sunmi.scanner.SunmiInnerScannerPackage;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.Response;

import okio.ByteString;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the exception handler passed to RNBundleOption and as the permission-aware activity, so
 * React modules can route runtime permission requests and their results through it.
 */
public class QMReactActivity extends BaseReactActivity implements OnImagePickerPermissionsCallback, NativeModuleCallExceptionHandler, PermissionAwareActivity {
    private final String TAG = QMReactActivity.class.getSimpleName();
    /**
     * Only broadcasts from senders holding the JPUSH_MESSAGE permission reach the receiver,
     * because onCreate passes that permission to registerReceiver.
     */
    public static final String ACTION_PUSH_COME  = "com.bolt.action_push_come";

    /**
     * Intent extra keys read in onCreate and getBundle; callers must put extras under these exact
     * constants.
     */
    public static String INTENT_LOCAL_FILE = "intentLocalFile";
    public static String INTENT_JS_MODULE = "injtentJs";
    public static String INTENT__NICK = "intentNick";
    public static String INTENT_URI = "intentUri";
    public static String INTENT_NAME = "intentName";
    public static String INTENT_DIFF = "intentDiff";
    public static String INTENT_DEBUG = "intentDebug";
    public static String INTENT_REMOTE_URL = "intentRemoteUrl";
    public static String INTENT_FULLSCREEN = "intentFullscreen";
    /**
     * Expects a serializable HashMap<String, Object>, which getBundle flattens into the launch
     * props.
     */
    public static final String INTENT_MAPS = "intentMaps";
    /**
     * Optional extra, copied into the launch props only when the Intent has it.
     */
    public static String MODULE_VERSION = "moduleVersion";

    /**
     * Replaced in onCreate by the Intent extra, which is null when absent; the branches below then
     * derive a name when it is empty.
     */
    private String localFileName = "index.android.bundle";
    private String jsModuleName;
    private String moduleNick;
    private String name = "";
    private boolean isDebug = false;
    private String remoteUrl = "";
    private boolean isFullScreen = false;
    private String uri;
    private CustomPushReceiver mCustomPushReceiver = null;
    /**
     * Maps the websocket lifecycle to a numeric state for JS: 1 on open, 2 on reconnect, 0 on
     * closed or failure. Closing and message callbacks only log. Added in loadJSModule and removed
     * in onDestroy.
     */
    private WsStatusListener wsStatusListener = new WsStatusListener() {
        @Override
        public void onOpen(Response response) {
            Log.d(TAG, "WsManager-----onOpen");
            nativeCallRn(1);
        }

        @Override
        public void onMessage(String text) {
            Log.d(TAG, "WsManager-----onMessage");
        }

        @Override
        public void onMessage(ByteString bytes) {
            Log.d(TAG, "WsManager-----onMessage");
        }

        @Override
        public void onReconnect() {
            Log.d(TAG, "WsManager-----onReconnect");
            nativeCallRn(2);
        }

        @Override
        public void onClosing(int code, String reason) {
            Log.d(TAG, "WsManager-----onClosing");
        }

        @Override
        public void onClosed(int code, String reason) {
            Log.d(TAG, "WsManager-----onClosed");
            nativeCallRn(0);
        }

        @Override
        public void onFailure(Throwable t, Response response) {
            Log.d(TAG, "WsManager-----onFailure");
            nativeCallRn(0);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getStringExtra returns null for a missing key, so any of these string fields can be null
        // after this block.
        localFileName = getIntent().getStringExtra(INTENT_LOCAL_FILE);
        jsModuleName = getIntent().getStringExtra(INTENT_JS_MODULE);
        moduleNick = getIntent().getStringExtra(INTENT__NICK);
        uri = getIntent().getStringExtra(INTENT_URI);
        name = getIntent().getStringExtra(INTENT_NAME);
        isFullScreen = getIntent().getBooleanExtra(INTENT_FULLSCREEN, false);
        isDebug = getIntent().getBooleanExtra(INTENT_DEBUG, false);
        remoteUrl = getIntent().getStringExtra(INTENT_REMOTE_URL);
        // With a module name outside debug mode, the given file name is kept, or one is derived as
        // the MD5 hex of the remote URL plus ".bundle". Each remote URL therefore maps to its own
        // cached file.
        if (!isDebug && !TextUtils.isEmpty(jsModuleName)) {
            if (TextUtils.isEmpty(localFileName)) {
                localFileName = MD5Util.md5Hex(remoteUrl) + ".bundle";
            }
        }else{
            //优先使用remoteUrl查询参数中的moduleName，没有则使用默认模块名
            if (!remoteUrl.contains("?")){
                setDefaultModuleName(remoteUrl);
            }else{
                // Only the text between the first and any second "?" is treated as the query. For
                // a URL ending "?moduleName=cash&x=1", the query "moduleName=cash&x=1" yields
                // module "cash" and, if no file was given, "cash.bundle".
                String query = remoteUrl.split("\\?")[1];
                String getModuleName = getModuleName(query);
                if (!TextUtils.isEmpty(getModuleName)){
                    jsModuleName = getModuleName;
                    if (TextUtils.isEmpty(localFileName)) {
                        localFileName = getModuleName + ".bundle";
                    }
                }else{
                    setDefaultModuleName(remoteUrl);
                }
            }
            // Removes any file already stored under this name in the bundle directory before the
            // option is built.
            deleteTempFile(localFileName);
        }

        IconFont.setRNTypeface(getApplicationContext());

        Log.d("localFile 1", localFileName);
        Log.d("localFile 2", remoteUrl);

        // Collects every launch setting in one option. setNeedLocal is true only for the uris
        // "control" and "guidecash".
        RNBundleOption option = getRNBundleOption()
                .setRemoteUrl(remoteUrl)
                .setLocalBundleName(localFileName)
                .setJsModuleName(jsModuleName)
                .setDiff(getIntent().getBooleanExtra(INTENT_DIFF, false))
                .setNick(moduleNick)
                .setDebug(isDebug)
                .setNeedLocal(needInitLocalBundle(uri))
                .setExceptionHandler(this);
        // Must run before build() because it may set the last bundle name and local path on the
        // option.
        saveLocalUri(option);
        option.build();
        // Attaches the screen class, session, uri, title and remote URL to crash reports, so a
        // crash can be traced to the bundle that was running.
        CrashReport.putUserData(this, "RNActivityName", getLocalClassName() + "_session=" + AppConfig.getSessionId() + "_key =" + uri + "_title=" + name + "_url=" + remoteUrl);

        // Registers with the application's activity list; onDestroy removes it before calling
        // super.
        CustomApplication.getInstance().addActivity(this);
        // Has an effect only when the uri is "cashrootbundle".
        hardwareLoginGetSign(uri);
        // The null check keeps the receiver to a single registration per activity instance.
        if (null == mCustomPushReceiver) {
            mCustomPushReceiver = new CustomPushReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION_PUSH_COME);
            registerReceiver(mCustomPushReceiver, intentFilter, Manifest.permission.JPUSH_MESSAGE, null);
        }

        // Subscribes aresEventBus and readMapEventBus; onDestroy unregisters them.
        EventBus.getDefault().register(this);
    }


    @Override
    protected void onResume() {
        initHostResume();
        super.onResume();
        MobclickAgent.onPageStart(getLocalClassName()); // 统计页面
        MobclickAgent.onResume(this);
        // A payment result delivered as an Intent extra is shown once in a toast. It is then
        // removed from the Intent, so a later resume does not show it again.
        String payResult = this.getIntent().getStringExtra("from_bankabc_param");
        if (payResult != null) {
            Log.i("ABC_PAY ret", payResult);
            Toast.makeText(this, "支付结果: " + payResult, Toast.LENGTH_LONG).show();
            this.getIntent().removeExtra("from_bankabc_param");
            Bundle resultBundle = new Bundle();
            resultBundle.putString("result", payResult);
        }
    }

    @Override
    protected void onPause() {
        initHostPause();
        super.onPause();
        MobclickAgent.onPageEnd(getLocalClassName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        CustomApplication.getInstance().removeActivity(this);
        super.onDestroy();
        // Detaches the listener added in loadJSModule, so websocket callbacks stop reaching this
        // destroyed activity.
        WsManagerController.getInstance().removeWsListener(wsStatusListener);
        // Null only if onCreate never got as far as creating the receiver; unregistering an
        // unregistered receiver would throw.
        if (mCustomPushReceiver != null) {
            unregisterReceiver(mCustomPushReceiver);
        }

        EventBus.getDefault().unregister(this);
    }

    /**
     * Applies only to local-bundle uris. If the default bundle file exists, its name is saved in
     * preferences under the uri key. Otherwise a previously saved name is reused when its file
     * still exists. For example, with uri "control", no default file and a saved "abc.bundle"
     * present under the default file path, the option gets last bundle name "abc.bundle".
     */
    private void saveLocalUri(RNBundleOption option) {
        if (needInitLocalBundle(uri)) {
            String defaultPath = option.getDefaultBundlePath();
            final File defaultFile = new File(defaultPath);
            if (defaultFile.exists()){
                SPUtils.put(this, uri, option.getLocalBundleName());
            }else {
                //默认包不存在时，检查上次保存的包是否存在
                if (SPUtils.contains(this, uri)) {
                    String localBN = (String) SPUtils.get(this, uri, "");
                    if (!localBN.isEmpty()) {
                        String lastBundleFullName = option.getDefaultFilePath() + localBN;
                        File lastBundleFile = new File(lastBundleFullName);
                        if (lastBundleFile.exists()) {
                            option.setLastBundleName(localBN);
                            option.setLocalBundlePath(localFileName);
                        }
                    }

                }
            }
        }
    }
    /**
     * Whitelist of uris that may fall back to a stored local bundle; a null uri returns false.
     */
    private boolean needInitLocalBundle(String uri) {
        if (uri == null) {
            return false;
        }
        if ("control".equals(uri) ||  "guidecash".equals(uri)) {
            return true;
        }
        return false;
    }

    /**
     * Fallback used when no moduleName is found. It overwrites any file name taken from the Intent
     * with the MD5-derived name.
     */
    private void setDefaultModuleName(String remoteUrl){
        jsModuleName = "telderix";
        localFileName = MD5Util.md5Hex(remoteUrl) + ".bundle";
    }

    /**
     * The path is built by plain concatenation of the bundle directory and the name. A missing
     * file is left alone.
     */
    private void deleteTempFile(String localName){
        File tempFile = new File(FileUtil.getBundleFilePath(getApplicationContext()) + localName);
        L.d("jsModuleName == null " + FileUtil.getBundleFilePath(getApplicationContext()) + localName + " " +tempFile.exists());
        if (tempFile.exists()) {
            tempFile.delete();
        }
    }

    /**
     * Splits the query on "&" and each part on "=", returning the value of the first "moduleName"
     * pair. For "a=1&moduleName=cash" it returns "cash"; with no such pair it returns "". Values
     * are not URL-decoded.
     */
    private String getModuleName(String query){
        String []queryResult = {query};
        if (query.contains("&")){
            queryResult = query.split("&");
        }

        for (String result:queryResult){
            String paramsName = "moduleName";
            if (result.contains("=")) {
                String[] params = result.split("=");
                if (params[0].equals(paramsName)){
                    return params[1];
                }
            }
        }

        return "";
    }

    /**
     * Starts from the "bundle" extra, or an empty Bundle, and merges the INTENT_MAPS entries into
     * it. The fixed session, user, location and server keys are written afterwards, so they
     * override merged entries with the same name. Also records this uri as the router's current
     * uri.
     */
    private Bundle getBundle() {
        Bundle mBundle = getIntent().getBundleExtra("bundle");
        if (mBundle == null) {
            mBundle = new Bundle();
        }
        try {
            // A value that is not a HashMap fails this cast. The catch below only logs, keeping
            // any entries already copied.
            HashMap<String, Object> paramsMap = (HashMap<String, Object>) getIntent().getSerializableExtra(INTENT_MAPS);
            if (paramsMap != null && !paramsMap.isEmpty()) {
                Iterator<HashMap.Entry<String, Object>> iter = paramsMap.entrySet().iterator();
                while (iter.hasNext()) {
                    HashMap.Entry<String, Object> entry = iter.next();
                    L.d("Key = " + entry.getKey() + ", Value = " + entry.getValue());
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    // Primitive wrappers keep their Bundle type; every other value is stored as a
                    // JSON string, so a List becomes a JSON array string.
                    if (value instanceof String) {
                        mBundle.putString(key, (String) value);
                    } else if (value instanceof Integer) {
                        mBundle.putInt(key, (int) value);
                    } else if (value instanceof Boolean) {
                        mBundle.putBoolean(key, (boolean) value);
                    } else if (value instanceof Float) {
                        mBundle.putFloat(key, (float) value);
                    } else if (value instanceof Long) {
                        mBundle.putLong(key, (long) value);
                    } else {
                        mBundle.putString(key, GsonHelper.getInstance().toJson(value));

                    }
                }
            }
        } catch (Exception e) {
            L.e("类型转换出错！");
        }
        // Removes the key in case the "bundle" extra itself carried it.
        if (mBundle.containsKey(INTENT_MAPS)) {
            mBundle.remove(INTENT_MAPS);
        }
        mBundle.putString("sessionId", AppConfig.getSessionId());
        mBundle.putString("envId", AppConfig.getEnvId());
        mBundle.putString("role", AppConfig.getRoleBName());
        mBundle.putString("roleName", AppConfig.getRoleName());
        mBundle.putString("username", AppConfig.getUserName());
        mBundle.putString("sceneName", AppConfig.getSceneBName());
        mBundle.putString("longitude", AppConfig.getLng());
        mBundle.putString("latitude", AppConfig.getLat());
        mBundle.putString("uri", uri);
        mBundle.putString("remote", remoteUrl);
        // Gives JS the websocket status at launch, before any "ServerState" event arrives.
        mBundle.putInt("serverStatus", WsManagerController.getInstance().getCurrentStatus());
        mBundle.putString("adminId", AppConfig.getStoreId());
        mBundle.putString("adminId", AppConfig.getAdminId());
        mBundle.putString("sceneBName", AppConfig.getSceneBName());
        // The custom flag is passed as 1 or 0 rather than as a boolean.
        mBundle.putInt("custom", CustomApplication.getInstance().isCustomFlag() ? 1 : 0);
        mBundle.putString("ticketId", AppConfig.getTicketId());
        if (getIntent().hasExtra(MODULE_VERSION)) {
            mBundle.putString(MODULE_VERSION,
                    getIntent().getStringExtra(MODULE_VERSION));
        }
        L.d(">>>>> uri : " + uri);
        // Side effect on shared router state: every call marks this screen's uri as current.
        RouterManager.getInstance().setCurrentUri(uri);


        return mBundle;
    }

    @Override
    protected void loadJSModule() {
        WsManagerController.getInstance().addWsListener(wsStatusListener);
    }

    @Nullable
    @Override
    protected Bundle getLaunchBundle() {
        // Builds the props afresh on every call, so the session and location values are read at
        // call time.
        return getBundle();
    }
    
    @Override
    protected List<ReactPackage> getReactPackages() {
        List mPackages = new ArrayList<>();
        mPackages.addAll(Arrays.<ReactPackage>asList(
                new QMReactPackage(),
                new UmengReactPackage(),
                new SplashScreenReactPackage(),
                new ScanCodePackage(),
                new WoyouPrinterPackage(),
                new BluetoothPrinterPackage(),
                new DsdPackage(),
                new SunmiInnerScannerPackage(),
                new NLPaymentPackage(),
                new SfPaymentPackage(),
                new SPRTPrintPackage(),
                new BluetoothPackage(),
                new LklPaymentPackage(),
                new UsbSerialPackage(),
                new DplusReactPackage(),
                new AresStoragePackage(),
                new AresRouterPackage(),
                new AresDebugPackage(),
                new AresEventPackage()
        ));
        if (AppUtils.isSunmiScanDevice()) {
            mPackages.add(new ScannerPackage());
        }
        return mPackages;
    }

    /**
     * Holds only the most recent listener; each setPermissionListener or requestPermissions call
     * replaces the previous one.
     */
    private PermissionListener listener;
    
    @Override
    public void setPermissionListener(@NonNull PermissionListener listener) {
        this.listener = listener;
    }

    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        this.listener = listener;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.requestPermissions(permissions, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // The React-side listener sees the result before the base class handles it.
        if (listener != null) {
            listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Emits "ServerState" with {state}. The event is dropped when the instance manager or its
     * current React context is null, for example before the bridge has started.
     */
    public void nativeCallRn(int state) {
        WritableMap params = Arguments.createMap();
        params.putInt("state", state);
        if (getReactInstanceManager() != null && getReactInstanceManager().getCurrentReactContext() != null) {
            getReactInstanceManager().getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("ServerState", params);
        }
    }

    /**
     * Converts the nested "msgObject" Bundle of a push broadcast into a WritableMap and emits it
     * as "onAppPush". A wrong action, missing extras or a missing React context drops the message.
     */
    class CustomPushReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_PUSH_COME.equals(intent.getAction())) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    Bundle inBundle = bundle.getBundle("msgObject");
                    if (inBundle != null) {

                        WritableMap paramsBundle = ReactCommon.fromBundle(inBundle);
                        if (getReactInstanceManager() != null && getReactInstanceManager().getCurrentReactContext() != null) {

                            sendEvent(getReactInstanceManager().getCurrentReactContext(), "onAppPush", paramsBundle);
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Cache.string sees each key event first. When it returns true the event counts as
        // consumed and is not dispatched further.
        return Cache.string(this, event) || super.dispatchKeyEvent(event);
    }

    /**
     * From KitKat on, immersive-sticky mode lets a swipe show the bars temporarily, after which
     * they hide again. Older versions only set the hide flags.
     */
    private void hideSystemUI() {//隐藏虚拟按键，并且设置成全屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
            decorView.setFitsSystemWindows(true);
        } else {//for lower api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Re-applied every time the window regains focus, and only for screens launched with the
        // fullscreen extra.
        if (hasFocus && isFullScreen) {
            hideSystemUI();
        }
    }

    /**
     * POSTING delivery runs on the poster's thread. String posts are only logged.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void aresEventBus(String msg) {
        L.d("message age" + msg);
    }

    /**
     * Forwards a posted Bundle to JS as "onButterfly". It runs on the posting thread and is
     * dropped when no React context exists.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void readMapEventBus(Bundle msg) {
        L.d("message message" + msg.toString());
        if (getReactInstanceManager() != null && getReactInstanceManager().getCurrentReactContext() != null) {
            getReactInstanceManager().getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onButterfly", ReactCommon.fromBundle(msg));
        }
    }

    /**
     * Sends the stored sign, the store id and a device id to the SSO "device/token" endpoint
     * through the shared Volley queue. A positive status with a non-empty "sign" in the data
     * replaces the stored sign for the next launch. Errors are only logged.
     */
    private void hardwareLoginGetSign(String uri) {
        if (!"cashrootbundle".equals(uri)) {
            return;
        }
        String sign = (String) SPUtils.get(getApplicationContext(), "key_hardware_login_sign", "");
        HardwareLoginDeviceLoginInfo deviceLoginInfo = new HardwareLoginDeviceLoginInfo();
        deviceLoginInfo.setAdminId(AppConfig.getStoreId());
        deviceLoginInfo.setSign(sign);
        deviceLoginInfo.setDeviceId(AppUtils.getUniqueId(getApplicationContext()));
        GsonRequest mRequest = new GsonRequest<HardwareLoginSignResponse>(AppConfig.SSO_URL + "device/token",
                deviceLoginInfo,
                HardwareLoginSignResponse.class,
                new com.android.volley.Response.Listener<HardwareLoginSignResponse>() {
                    @Override
                    public void onResponse(HardwareLoginSignResponse response) {
                        // Only a positive status counts as success; otherwise the stored sign is
                        // left unchanged.
                        if (response != null && response.getStatus() > 0) {
                            HashMap<String, String> map = (HashMap) response.getData();
                            if (map != null && !TextUtils.isEmpty(map.get("sign"))) {
                                SPUtils.put(getApplicationContext(), "key_hardware_login_sign", map.get("sign"));
                            }
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                com.telderix.bolt.util.L.e("error = " + error.toString() + "\n" + error.getMessage() + "\n" + error.getCause() + "\n" + error.getLocalizedMessage());
            }
        });

        MyVolley.getRequestQueue().add(mRequest);

    }

    /**
     * Renders the full stack trace into a string, logs it and returns it. Closing the PrintWriter
     * flushes it into the StringWriter before the text is read.
     */
    private String obtainExceptionInfo(Throwable throwable) {
        StringWriter mStringWriter = new StringWriter();
        PrintWriter mPrintWriter = new PrintWriter(mStringWriter);
        throwable.printStackTrace(mPrintWriter);
        mPrintWriter.close();
        Log.e(TAG, mStringWriter.toString());
        return mStringWriter.toString();
    }

    @Override
    public void handleException(Exception e) {
        // Prefers the cause so that a wrapped exception reports the underlying error; the
        // exception is logged and not rethrown.
        String eString = obtainExceptionInfo(e.getCause() != null ? e.getCause() : e);
        L.e("####");
        L.e(eString);
    }

    /**
     * Callers check that the React context is non-null before calling, because getJSModule is
     * invoked on it directly.
     */
    private void sendEvent(ReactContext reactContext,
                           String eventName,
                           @Nullable WritableMap params) {
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }


}
