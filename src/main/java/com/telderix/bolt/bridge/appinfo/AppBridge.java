/*
 * JS bridge that answers extra.getContacts by loading the phone's contacts through
 * ContactController and sending them back on the JS callback, or handing them to CustomApplication
 * for upload. When READ_CONTACTS is not granted, getContacts stores the activity, the callback and
 * both flags in fields and requests the permission. setPermissionResult, called with the outcome,
 * takes them and either reruns getContacts or reports an error to JS. Only one pending request is
 * held, so a second call that arrives before the result replaces the first.
 */
package com.telderix.bolt.bridge.appinfo;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.telderix.ares.biz.bean.CallBackResponseGenerator;
import com.telderix.ares.jsbridge.BridgeHandler;
import com.telderix.ares.jsbridge.BridgeWidget;
import com.telderix.ares.jsbridge.BridgeWidgetList;
import com.telderix.ares.jsbridge.CallBackFunction;
import com.telderix.bolt.base.CustomApplication;
import com.telderix.bolt.domain.model.ContactMan;
import com.telderix.bolt.viewController.contact.ContactController;
import com.telderix.bolt.viewController.contact.LoadCallback;
import com.telderix.bolt.viewController.webview.WebViewActivity;
import com.tencent.smtt.sdk.WebView;

import java.util.List;

/**
 * 类功能描述：js 读取手机通讯录（extra.getContacts）；读取的通讯录可上传到 CRM
 */
public class AppBridge extends BridgeWidgetList {

    /**
     * The only method name this widget list registers, returned by onSaveMethodNames.
     */
    private final String GET_CONTACTS = "extra.getContacts";

    /** 等待通讯录权限的请求 */
    private Activity mPendingActivity;
    private CallBackFunction mPendingFunction;
    private boolean mPendingCallback;
    private boolean mPendingUpload;

    @Override
    public String[] onSaveMethodNames() {
        return new String[]{GET_CONTACTS};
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
                        // The JS data is ignored: JS calls always want the contacts back and never
                        // upload them. The WebView's context is cast to Activity, so the page must
                        // be hosted in an Activity.
                        getContacts((Activity) webView.getContext(), function, true, false);
                    }
                };
            }
        };
    }

    /**
     * 读取通讯录：needCallback 时把通讯录回给 js，needUpload 时上传；没有权限时先申请，结果由 setPermissionResult 带回
     */
    public void getContacts(Activity activity, final CallBackFunction function, final boolean needCallback, final boolean needUpload) {
        // Without the permission, the request is parked and this call stops; loading starts only
        // when setPermissionResult reruns this method.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            mPendingActivity = activity;
            mPendingFunction = function;
            mPendingCallback = needCallback;
            mPendingUpload = needUpload;
            // The request uses WebViewActivity's request code, so the permission result arrives
            // under that code.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS},
                    WebViewActivity.READ_CONTACTS_PERMISSION);
            return;
        }
        // start and progress are left empty; only end acts on the result.
        new ContactController(new LoadCallback() {
            @Override
            public void start() {
            }

            @Override
            public void progress(int progress) {
            }

            @Override
            public void end(Boolean success, List<ContactMan> contacts) {
                // Upload runs before the callback, and the success flag is ignored, so both steps
                // use whatever list end delivers.
                if (needUpload) {
                    CustomApplication.getInstance().uploadContact(contacts);
                }
                // A null function skips only the reply; an upload still happens when it was asked
                // for.
                if (needCallback && function != null) {
                    function.onCallBack(CallBackResponseGenerator.getInstance().getSuccessClass(contacts));
                }
            }
        }).startLoad();
    }

    /**
     * 通讯录权限的结果：允许时继续等待中的读取，拒绝时告诉 js
     */
    public void setPermissionResult(boolean isPermission, boolean resume) {
        // The pending fields are cleared before acting, so the same request cannot run twice. The
        // two flags are not reset, but they are read only while activity is non-null.
        Activity activity = mPendingActivity;
        CallBackFunction function = mPendingFunction;
        mPendingActivity = null;
        mPendingFunction = null;
        // When nothing is pending, for example after a result was already handled, the call does
        // nothing.
        if (activity == null) {
            return;
        }
        // Both isPermission and resume must be true to retry. A grant with resume false is
        // reported to JS as an error, the same as a denial, and with needCallback false a denial
        // is silent.
        if (isPermission && resume) {
            getContacts(activity, function, mPendingCallback, mPendingUpload);
        } else if (mPendingCallback && function != null) {
            function.onCallBack(CallBackResponseGenerator.getInstance().getError(-1, "没有通讯录权限"));
        }
    }
}
