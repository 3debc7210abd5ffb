/*
 * Shows a web page inside a tab, chosen from the message permission in the host RootActivity's
 * function data. onCreateView inflates the web view wrapper and turns off its refresh. init then
 * registers the bridge handlers and the "Session" and "Server" JavaScript interfaces before the
 * first page loads, so the page can reach them from the start. Activity results with request code
 * 1005 are forwarded to the stored GoToBridge, and onDestroy stops and destroys the web view.
 */
package com.telderix.bolt.fragment.root;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.telderix.ares.router.bean.Router;
import com.telderix.ares.router.manager.RouterManager;
import com.telderix.ares.view.TelderixWebView;
import com.telderix.ares.view.TelderixWebViewFrameLayout;
import com.telderix.bolt.R;
import com.telderix.bolt.activity.RootActivity;
import com.telderix.bolt.bridge.appinfo.AppBridge;
import com.telderix.bolt.bridge.appinfo.ImageBridgeWidget;
import com.telderix.bolt.bridge.appinfo.ServerBridge;
import com.telderix.bolt.bridge.appinfo.SessionBridge;
import com.telderix.bolt.bridge.dispatch.GoToBridge;
import com.telderix.bolt.bridge.dispatch.PayBridge;
import com.telderix.bolt.domain.model.Permission;
import com.telderix.bolt.fragment.BaseFragment;
import com.telderix.bolt.viewController.mainPage.bean.FunctionPage;
import com.umeng.analytics.MobclickAgent;

public class RootMessageFragment extends BaseFragment {

    private static final String ERROE_URL = "file:///android_asset/error.html";

    private static final String DEFAULT_SITE_URL = "https://bbs.example/";

    private TelderixWebView mWebView;
    private TelderixWebViewFrameLayout mTelderixWebView;
    /**
     * Address most recently passed to loadUrl.
     */
    private String currentUrl;

    /**
     * Kept as a field so onReceiveResult can hand result extras back to it.
     */
    private GoToBridge mGoToBridge;

    // 支付
    private PayBridge mPayBridge;
    //拍照传图片
    private ImageBridgeWidget mImageBridgeWidget;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_root_message, container, false);
        ButterKnife.bind(this, rootView);
        mTelderixWebView = (TelderixWebViewFrameLayout) rootView.findViewById(R.id.telderixWebView);
        mWebView = mTelderixWebView.getWebView();
        mTelderixWebView.enableRefresh(false);
        init();
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("RootMessageFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RootMessageFragment");
    }

    @Override
    public void onDestroy() {
        // Failures while tearing down the web view are logged and swallowed so that
        // super.onDestroy still runs. Teardown is attempted only when the inner web view was
        // obtained.
        try {
            if (null != mWebView) {
                mWebView.stopLoading();
                mTelderixWebView.destroy();
            }
        } catch (Exception e) {
            Log.e("error", String.valueOf(e.getMessage()));
        }

        super.onDestroy();
    }

    private void init() {
        mGoToBridge = new GoToBridge();
        mPayBridge = new PayBridge();
        mImageBridgeWidget = new ImageBridgeWidget();
        //注入JavaScript接口
        mWebView.registerHandler(mGoToBridge.getBridgeWidgets());
        mWebView.registerHandler(mPayBridge.getBridgeWidgets());
        mWebView.registerHandler(new AppBridge().getBridgeWidgets());
        mWebView.registerHandler(mImageBridgeWidget.getBridgeWidgets());
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebView.addJavascriptInterface(new SessionBridge(), "Session");
        mWebView.addJavascriptInterface(new ServerBridge(), "Server");
        // Requires the host to be RootActivity; a null function page means no page is loaded at
        // all.
        FunctionPage functionPage = ((RootActivity)getActivity()).getCrmData();
        handleData(functionPage);
    }


    /**
     * Not an override, so it runs only when called explicitly. Only requestCode 1005 with
     * RESULT_OK forwards the extras to the go-to bridge; every other result is ignored.
     */
    public void onReceiveResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == 1005) {
            if (resultCode == Activity.RESULT_OK) {

                if (mGoToBridge != null) {
                    mGoToBridge.setResult(intent.getExtras());
                }

            }
        }


    }

    private void handleData(FunctionPage data) {
        if (data == null) {
            return;
        }
        // Falls back to the default site when the message permission or its url is missing, or
        // when the router resolves to an empty address. Otherwise the url key is resolved through
        // RouterManager to a preset address.
        String routerUrl = DEFAULT_SITE_URL;

        Permission msgPermission = data.getMsgPermission();

        //发现tab页permission权限
        if (msgPermission != null && !TextUtils.isEmpty(msgPermission.getUrl())) {
            String url_txt = msgPermission.getUrl();

            Router router = RouterManager.getInstance().getRouter(url_txt);
            String presetUrl = RouterManager.getInstance().getRouterUrl(router);
            routerUrl = TextUtils.isEmpty(presetUrl) ? DEFAULT_SITE_URL : presetUrl;

        }
        loadUrl(routerUrl);
    }

    /**
     * Public so callers can navigate this tab; it records the address in currentUrl before loading
     * it.
     */
    public void loadUrl(String url) {
        this.currentUrl = url;
        mTelderixWebView.loadUrl(currentUrl);
    }


    /**
     * Overrides a supertype hook with no action; this screen handles no view clicks itself.
     */
    @Override
    public void onClick(View v) {

    }
}
