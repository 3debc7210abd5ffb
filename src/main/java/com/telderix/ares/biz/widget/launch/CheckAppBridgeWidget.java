/*
 * Answers three device bridge calls from the page: which of a list of packages are installed,
 * launching an app or one of its activities, and the current network type. addWidget makes one
 * widget per method name, and its handler captures the WebView and dispatches by name to a private
 * method. Request JSON is parsed with Gson into small beans; parse failures are answered with
 * PARAM_FORMAT_ERROR, and missing or empty fields with PARAM_ERROR. Error paths and the two query
 * calls answer through the CallBackFunction, while a successful launch sends no reply.
 */
package com.telderix.ares.biz.widget.launch;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;

import com.telderix.ares.biz.bean.BaseBridgeBean;
import com.telderix.ares.biz.bean.CallBackResponseGenerator;
import com.telderix.ares.biz.bean.ErrorCode;
import com.telderix.ares.biz.widget.launch.bean.LaunchAppBridget;
import com.telderix.ares.jsbridge.BridgeHandler;
import com.telderix.ares.jsbridge.BridgeWidget;
import com.telderix.ares.jsbridge.BridgeWidgetList;
import com.telderix.ares.jsbridge.CallBackFunction;
import com.telderix.ares.utils.AppUtil;
import com.telderix.ares.utils.GsonHelper;
import com.telderix.ares.utils.L;
import com.telderix.ares.utils.NetworkUtils;
import com.tencent.smtt.sdk.WebView;

import java.util.Arrays;
import java.util.List;

public class CheckAppBridgeWidget extends BridgeWidgetList {

    public static final String CHECK_INSTALLE_APP = "device.launcher.checkInstalledApps";
    public static final String LANUCH_APP = "device.launcher.launchApp";
    public static final String GET_NETWORK_TYPE = "device.connection.getNetworkType";

    @Override
    public String[] onSaveMethodNames() {
        return new String[]{CHECK_INSTALLE_APP, LANUCH_APP, GET_NETWORK_TYPE};
    }

    @Override
    public BridgeWidget addWidget(final String methodName) {
        return new BridgeWidget() {
            @Override
            public String getHandlerName() {
                return methodName;
            }

            @Override
            public BridgeHandler getHandler(final WebView webView) {
                return new BridgeHandler() {
                    @Override
                    public void handler(String data, CallBackFunction function) {

                        // An unregistered name matches no case and leaves function uncalled.
                        switch (methodName) {
                            case CHECK_INSTALLE_APP:
                                handlerInstallApp(data, webView, function);
                                break;
                            case LANUCH_APP:
                                handlerApp(webView.getContext(), data, function);
                                break;
                            case GET_NETWORK_TYPE:
                                handlerWorkType(function);
                                break;
                        }

                    }
                };
            }
        };
    }

    private void handlerInstallApp(String data, WebView webView, CallBackFunction function) {
        try {
            InstalledApp installedApp = GsonHelper.getInstance().fromJson(data, InstalledApp.class);
            // Requires a non-empty apps array, so a missing field and [] both yield PARAM_ERROR;
            // the success payload is whatever list AppUtil.filterInstalledPks returns for the
            // names.
            if (null != installedApp && null != installedApp.getApps() && installedApp.getApps().length > 0) {
                String apps[] = installedApp.getApps();
                List<String> installedPgs = AppUtil.filterInstalledPks(webView.getContext(), Arrays.asList(apps));
                function.onCallBack(CallBackResponseGenerator.getInstance().getSuccessClass(installedPgs));
            } else {
                L.d("fail");
                function.onCallBack(CallBackResponseGenerator.getInstance().getError(ErrorCode.PARAM_ERROR));
            }

        } catch (Exception e) {
            // Exceptions from parsing or from the installed-package lookup both end up here as
            // PARAM_FORMAT_ERROR.
            e.printStackTrace();
            function.onCallBack(CallBackResponseGenerator.getInstance().getError(ErrorCode.PARAM_FORMAT_ERROR));

        }
    }

    private void handlerApp(Context context, String data, CallBackFunction function) {
        LaunchAppBridget bridget;
        // Parsing is split from launching so that bad JSON reports PARAM_FORMAT_ERROR while a null
        // bean or an empty app name reports PARAM_ERROR.
        try {
            bridget = GsonHelper.getInstance().fromJson(data, LaunchAppBridget.class);
            if (bridget == null) {
                function.onCallBack(CallBackResponseGenerator.getInstance().getError(ErrorCode.PARAM_ERROR));
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            function.onCallBack(CallBackResponseGenerator.getInstance().getError(ErrorCode.PARAM_FORMAT_ERROR));
            return;
        }

        if (TextUtils.isEmpty(bridget.getApp())) {
            function.onCallBack(CallBackResponseGenerator.getInstance().getError(ErrorCode.PARAM_ERROR));
            return;
        }
        try {
            // With no activity given, the package's main launcher intent is used; if getMainIntent
            // returns null, addFlags throws and the catch below answers PARAM_ERROR.
            if (TextUtils.isEmpty(bridget.getActivity())) {
                Intent intent = AppUtil.getMainIntent(context, bridget.getApp());
                // 在Service 中启动Activity 需要添加Intent.FLAG_ACTIVITY_NEW_TASK 标识；
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                startAppActivity(context, bridget.getApp(), bridget.getActivity());
            }
        } catch (Exception e) {
            // Every launch failure, including an unavailable activity, is reported as PARAM_ERROR
            // without a stack trace; a successful launch sends no reply.
            function.onCallBack(CallBackResponseGenerator.getInstance().getError(ErrorCode.PARAM_ERROR));
        }
    }

    /**
     * Builds an explicit MAIN/LAUNCHER intent for pkg/className and resolves it first, so a class
     * that is not installed or not exported throws IllegalArgumentException for handlerApp to
     * report instead of starting.
     */
    private void startAppActivity(Context context, String pkg, String className) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        ComponentName cn = new ComponentName(pkg, className);

        intent.setComponent(cn);
        ActivityInfo info = intent.resolveActivityInfo(context.getPackageManager(), 0);
        if (info == null || !info.exported) {
            throw new IllegalArgumentException("activity not available");
        }
        context.startActivity(intent);
    }

    private void handlerWorkType(CallBackFunction function) {
        NetworkUtils.NetworkType workType = NetworkUtils.getNetworkType();
        // Starts at none so an enum value missing from the switch is reported as none.
        String type = "none";

        switch (workType) {
            case NETWORK_NO:
                type = "none";
                break;
            case NETWORK_2G:
                type = "2g";
                break;
            case NETWORK_3G:
                type = "3g";
                break;
            case NETWORK_4G:
                type = "4g";
                break;
            case NETWORK_WIFI:
                type = "wifi";
                break;
            case NETWORK_UNKNOWN:
                type = "unknow";
                break;
        }
        // The type string is sent as the success payload even when no network is present.
        function.onCallBack(CallBackResponseGenerator.getInstance().getSuccess(type));
    }


    /**
     * Gson target holding the package names to test for installation.
     */
    class InstalledApp extends BaseBridgeBean {
        private String[] apps;

        public String[] getApps() {
            return apps;
        }

        public void setApps(String[] apps) {
            this.apps = apps;
        }
    }
}
