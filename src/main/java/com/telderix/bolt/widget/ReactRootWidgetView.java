/*
 * Hosts a React Native screen in an Activity. It takes the JavaScript bundle from a downloaded
 * cache file, then from a packaged asset, and otherwise downloads it first. init prepares a
 * ReactInstanceManager builder, and startLoadReactView sets the bundle source, builds the manager,
 * starts the root component and reports through LoadViewCallback. In the download case, a
 * broadcast receiver waits for the service's completion action and repeats those load steps.
 * initHostResume forwards the host resume to the manager, and onDestroy releases the receiver,
 * root view and manager.
 */
package com.telderix.bolt.widget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.eguma.barcodescanner.BarcodeScannerPackage;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactRootView;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.shell.MainReactPackage;
import com.imagepicker.ImagePickerPackage;
import com.lwansbrough.RCTCamera.RCTCameraPackage;
import com.microsoft.codepush.react.CodePush;
import com.oblador.vectoricons.VectorIconsPackage;
import com.telderix.bolt.network.MD5Util;
import com.telderix.bolt.rn.RNPackages.QMReactPackage;
import com.telderix.bolt.rn.RNPackages.UmengReactPackage;
import com.telderix.bolt.rn.splash.SplashScreenReactPackage;
import com.telderix.hardwarekit.bluetooth.BluetoothPackage;
import com.telderix.hardwarekit.scancode.ScanCodePackage;
import com.telderix.hardwarekit.sprt.SPRTPrintPackage;
import com.telderix.hardwarekit.sunmi.dsd.DsdPackage;
import com.telderix.hardwarekit.sunmi.printer.BluetoothPrinterPackage;
import com.telderix.hardwarekit.sunmi.printer.WoyouPrinterPackage;
import com.telderix.mpos.NLPaymentPackage;
import com.telderix.rn.DownloadManagerService;
import com.telderix.rn.FileUtil;
import com.telderix.rn.react.D2PReactPackage;
import com.telderix.rn.rootviewManager.RNManager;
import com.telderix.shengpay.SfPaymentPackage;
import com.reactnativecomponent.barcode.RCTCapturePackage;
import com.sunmi.scanner.SunmiInnerScannerPackage;

import java.io.File;
import java.io.IOException;

import org.pgsqlite.SQLitePluginPackage;

public class ReactRootWidgetView implements DefaultHardwareBackBtnHandler {
    private Bundle mBundle;
    /**
     * Set once a bundle source has been handed to the builder and the app started. It guards
     * startLoadReactView against a second load and is cleared again only in onDestroy.
     */
    private boolean isLoaded = false;
    private ReactRootView mReactRootView;
    private Activity mContext;
    private CompleteReceiver mDownloadCompleteReceiver;
    /**
     * Set, together with remoteUrl, only by the three-argument constructor; otherwise both stay
     * empty.
     */
    private String localBundlePath = "";
    private String remoteUrl = "";
    private ReactInstanceManager mReactInstanceManager;
    /**
     * Kept from init until the load steps, because the bundle source is only chosen once
     * startLoadReactView or the receiver knows where the bundle is.
     */
    private ReactInstanceManagerBuilder builder;
    private LoadViewCallback mViewCallback ;

    public ReactRootWidgetView(Activity context, Bundle data) {
        mContext = context;
        mBundle = data;
        init();
    }

    public ReactRootWidgetView(Activity context, Bundle data, String remoteUrl) {
        mContext = context;
        mBundle = data;
        this.remoteUrl  = remoteUrl;
        // Names the cache file after the MD5 hex of the URL, so each remote URL maps to one stable
        // file in the bundle directory and a later start finds the earlier download.
        localBundlePath = FileUtil.getBundleFilePath(context.getApplicationContext()) + MD5Util.md5Hex(remoteUrl) + ".bundle";
        init();
    }

    private void init() {
        if (mReactRootView == null) {
            mReactRootView = new ReactRootView(mContext);
        }
        // Registers the native module packages that the JavaScript code can call. Developer
        // support follows RNManager.isDEBUG(), and the manager starts in the RESUMED lifecycle
        // state.
        builder = ReactInstanceManager.builder()
                .setApplication(mContext.getApplication())
                .addPackage(new MainReactPackage())
                .addPackage(new ImagePickerPackage())
                .addPackage(new BarcodeScannerPackage())
                .addPackage(new D2PReactPackage())
                .addPackage(new VectorIconsPackage())
                .addPackage(new RCTCameraPackage())
                .addPackage(new RCTCapturePackage())
                .addPackage(new ScanCodePackage())
                .addPackage(new WoyouPrinterPackage())
                .addPackage(new BluetoothPrinterPackage())
                .addPackage(new DsdPackage())
                .addPackage(new SunmiInnerScannerPackage())
                .addPackage(new NLPaymentPackage())
                .addPackage(new SfPaymentPackage())
                .addPackage(new SQLitePluginPackage())
                .addPackage(new SPRTPrintPackage())
                .addPackage(new BluetoothPackage())
                .addPackage(new QMReactPackage())
                .addPackage(new UmengReactPackage())
                .addPackage(new SplashScreenReactPackage())
                .addPackage(new CodePush("YOUR_CODEPUSH_DEPLOYMENT_KEY",mContext.getApplicationContext(), false))
                .setUseDeveloperSupport(RNManager.isDEBUG())
                .setInitialLifecycleState(LifecycleState.RESUMED);


    }

    public void setViewCallback(LoadViewCallback callback){
        mViewCallback = callback ;
    }

    /**
     * The cache is checked before the asset named bundleName, so a downloaded bundle overrides the
     * packaged one.
     */
    public void startLoadReactView(String bundleName) {
        if (isLoaded) {
            return;
        }
        //判断是否下载了最新文件
        File localFile = new File(localBundlePath);
        if (localFile.exists()) {
            isLoaded = true;
            builder.setJSBundleFile(localBundlePath);
            Log.i("react widget view", "load bundle from local cache");
            mReactInstanceManager = builder.build();
            // Starts the root component registered as telderix and passes the constructor's Bundle
            // as its initial properties.
            mReactRootView.startReactApplication(mReactInstanceManager, "telderix", mBundle);
            if (mViewCallback != null){
                mViewCallback.onSuccess();
            }
        } else {
            //加载内置文件
            if (hasAssetFile(bundleName)) {
                isLoaded = true;
                builder.setBundleAssetName(bundleName);
                Log.i("ReactRootWidgetView", "load bundle from asset");
                mReactInstanceManager = builder.build();
                mReactRootView.startReactApplication(mReactInstanceManager, "telderix", mBundle);
                if (mViewCallback != null){
                    mViewCallback.onSuccess();
                }
            } else {
                //去下载
                initDownloadManager();
                Intent intent = new Intent(mContext, DownloadManagerService.class);
                // The receiver later compares the local_file it gets back against localBundlePath.
                intent.putExtra("remote_file", remoteUrl);
                intent.putExtra("local_file", localBundlePath);
                mContext.startService(intent);
            }
        }

    }

    private boolean hasAssetFile(String fileName) {
        Context context = mContext.getApplicationContext();
        Resources res = context.getResources();
        AssetManager am = res.getAssets();
        try {
            // Lists only the asset root, so a bundle in an asset subfolder is not found. Names
            // must match exactly, and a listing error is logged and counted as not found.
            String[] bundleNames = am.list("");
            for (String name :
                    bundleNames) {
                if (name.equals(fileName)) {
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("ReactRootWidgetView", "no file " + e.getMessage());
        }
        return false;
    }

    public void initHostResume() {
        if (mReactInstanceManager != null) {
            // Also registers this object as the back-button handler that the manager falls back
            // to.
            mReactInstanceManager.onHostResume(mContext, this);
        }
    }

    public ReactRootView getReactRootView() {
        return mReactRootView;
    }

    private void initDownloadManager() {
        if (mDownloadCompleteReceiver == null) {
            mDownloadCompleteReceiver = new CompleteReceiver();
            /** register download success broadcast **/
            mContext.registerReceiver(mDownloadCompleteReceiver, new IntentFilter("com.telderix.bolt.download.ACTION"));
        }
    }

    @Override
    public void invokeDefaultOnBackPressed() {

    }

    /**
     * Unregisters the download receiver and drops the callback, then unmounts the root view before
     * destroying the manager it was started with.
     */
    public void  onDestroy(){
        if (mDownloadCompleteReceiver != null) {
            mContext.unregisterReceiver(mDownloadCompleteReceiver);
        }
        //解绑加载事件
          mViewCallback = null ;
        if (mReactRootView != null){
            mReactRootView.unmountReactApplication();
            mReactRootView = null ;
            isLoaded = false ;
        }
        if (mReactInstanceManager != null) {
            mReactInstanceManager.destroy();
            mReactInstanceManager = null;
        }
    }


    /**
     * Finishes a download-based load. It reacts only to the download action, and only a local_file
     * extra equal to localBundlePath starts the app; any other path is ignored with no callback.
     */
    private class CompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            /**get the download file path **/
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action) && "com.telderix.bolt.download.ACTION".equals(action)) {
                String downloadFilePath = intent.getStringExtra("local_file");
                Log.d("downloadFilePath", String.valueOf(downloadFilePath));
                // A missing path and the literal value error both end in a toast and onFail.
                if (TextUtils.isEmpty(downloadFilePath)) {
                    Toast.makeText(mContext.getApplicationContext(), "文件路径不正确！", Toast.LENGTH_LONG).show();
                    if (mViewCallback != null){
                        mViewCallback.onFail();
                    }
                } else if (downloadFilePath.equals("error")) {
                    Toast.makeText(mContext.getApplicationContext(), "下载出错！", Toast.LENGTH_LONG).show();
                    if (mViewCallback != null){
                        mViewCallback.onFail();
                    }
                } else if (localBundlePath.equals(downloadFilePath)) {
                    //加载文件
                    isLoaded = true;
                    builder.setJSBundleFile(localBundlePath);
                    Log.i("ReactRootWidgetView", "load bundle from asset");
                    mReactInstanceManager = builder.build();
                    mReactRootView.startReactApplication(mReactInstanceManager, "telderix", mBundle);
                    // Needed because any earlier initHostResume from the owner ran while
                    // mReactInstanceManager was still null and did nothing.
                    initHostResume();
                    if (mViewCallback != null){
                        mViewCallback.onSuccess();
                    }
                }
            }
        }
    }


    /**
     * onFail is called only from the download path.
     */
    public interface LoadViewCallback {
        public void onSuccess();

        public void onFail();
    }
}
