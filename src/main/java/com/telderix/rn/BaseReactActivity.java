/*
 * Base for screens that host a React Native app loaded from a local bundle file. A subclass takes
 * the shared RNBundleOption from getRNBundleOption, sets the remote URL, bundle name and JS module
 * name, then calls build, which either starts React at once from a file on disk or asks
 * DownloadManagerService to fetch the bundle and starts React when its broadcast names that file.
 * Once started, mReactInstanceManager and mReactRootView hold the running app, and the lifecycle
 * callbacks forward to the manager; each forward does nothing while the manager is still null.
 */
package com.telderix.rn;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import java.io.File;
import java.util.List;

/**
 * RN 界面的基类：按 RNBundleOption 找到本地 bundle（没有时先下载）后启动 React 应用
 */
public abstract class BaseReactActivity extends AppCompatActivity implements DefaultHardwareBackBtnHandler {
    private RNBundleOption mRNBundleOption;
    private ReactInstanceManager mReactInstanceManager;
    private ReactRootView mReactRootView;
    private ProgressDialog mLoadingDialog;
    /**
     * Set only while a start-after-download is pending; both the matching broadcast and onDestroy
     * unregister it and set it back to null.
     */
    private BroadcastReceiver mDownloadReceiver;

    /**
     * bundle 的位置与下载：目录为 rn.FileUtil 的 bundle 目录，文件名为 localBundleName
     */
    public class RNBundleOption {
        private String remoteUrl;
        private String localBundleName;
        private String jsModuleName;
        private String nick;
        private boolean diff;
        private boolean debug;
        private boolean needLocal;
        private String lastBundleName;
        private String localBundlePath;
        private NativeModuleCallExceptionHandler exceptionHandler;

        /**
         * These setters return this so they can be chained; setLastBundleName and
         * setLocalBundlePath return nothing and need their own statements.
         */
        public RNBundleOption setRemoteUrl(String remoteUrl) {
            this.remoteUrl = remoteUrl;
            return this;
        }

        public RNBundleOption setLocalBundleName(String localBundleName) {
            this.localBundleName = localBundleName;
            return this;
        }

        public RNBundleOption setJsModuleName(String jsModuleName) {
            this.jsModuleName = jsModuleName;
            return this;
        }

        public RNBundleOption setDiff(boolean diff) {
            this.diff = diff;
            return this;
        }

        public RNBundleOption setNick(String nick) {
            this.nick = nick;
            return this;
        }

        public RNBundleOption setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public RNBundleOption setNeedLocal(boolean needLocal) {
            this.needLocal = needLocal;
            return this;
        }

        public RNBundleOption setExceptionHandler(NativeModuleCallExceptionHandler exceptionHandler) {
            this.exceptionHandler = exceptionHandler;
            return this;
        }

        /** 上次用过、已在本地的 bundle，新 bundle 下载完前先用它 */
        public void setLastBundleName(String lastBundleName) {
            this.lastBundleName = lastBundleName;
        }

        /** 下载的目标文件名 */
        public void setLocalBundlePath(String localBundlePath) {
            this.localBundlePath = localBundlePath;
        }

        public String getLocalBundleName() {
            return localBundleName;
        }

        /** bundle 所在目录 */
        public String getDefaultFilePath() {
            // getDefaultBundlePath and build append file names to this with no separator, so the
            // directory path must already end with one.
            return FileUtil.getBundleFilePath(getApplicationContext());
        }

        public String getDefaultBundlePath() {
            return getDefaultFilePath() + localBundleName;
        }

        /**
         * Checks three cases in order: a bundle already on disk starts at once; otherwise, with
         * needLocal and a previous bundle name, the previous file starts and a fresh copy
         * downloads in the background; otherwise, with a remote URL, the loading dialog shows and
         * React starts only after the download. With none of these the user sees a toast and no
         * React view is set.
         */
        public void build() {
            String bundlePath = getDefaultBundlePath();
            if (new File(bundlePath).exists()) {
                startReactApplication(bundlePath);
            } else if (needLocal && !TextUtils.isEmpty(lastBundleName)) {
                startReactApplication(getDefaultFilePath() + lastBundleName);
                // The background copy goes to localBundlePath when set, else to localBundleName;
                // startWhenDone false registers no receiver, so the running app keeps the previous
                // bundle and the new file is only picked up by a later build.
                download(getDefaultFilePath() + (TextUtils.isEmpty(localBundlePath) ? localBundleName : localBundlePath), false);
            } else if (!TextUtils.isEmpty(remoteUrl)) {
                showLoadingDialog();
                download(bundlePath, true);
            } else {
                Toast.makeText(BaseReactActivity.this, "找不到页面", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Asks DownloadManagerService to copy remoteUrl to localFile, passing startWhenDone as
         * KEY_NEED_REFRESH; only when startWhenDone is true does it listen for DOWNLOAD_ACTION
         * broadcasts in order to start React.
         */
        private void download(final String localFile, boolean startWhenDone) {
            if (startWhenDone) {
                mDownloadReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        String path = intent.getStringExtra(DownloadManagerService.LOCAL_FILE);
                        // All downloads share one action, so a broadcast naming another file is
                        // skipped; but an "error" or empty path from any broadcast closes the
                        // dialog and shows the failure toast, while the receiver stays registered
                        // for a later success.
                        if (!localFile.equals(path)) {
                            if ("error".equals(path) || TextUtils.isEmpty(path)) {
                                dismissLoadingDialog();
                                Toast.makeText(BaseReactActivity.this, "页面加载失败", Toast.LENGTH_SHORT).show();
                            }
                            return;
                        }
                        // Unregistering before the start means a repeated broadcast for the same
                        // file cannot build a second React instance.
                        unregisterReceiver(this);
                        mDownloadReceiver = null;
                        dismissLoadingDialog();
                        startReactApplication(path);
                    }
                };
                registerReceiver(mDownloadReceiver, new IntentFilter(DownloadManagerService.DOWNLOAD_ACTION));
            }
            Intent intent = new Intent(BaseReactActivity.this, DownloadManagerService.class);
            intent.putExtra(DownloadManagerService.REMOTE_FILE, remoteUrl);
            intent.putExtra(DownloadManagerService.LOCAL_FILE, localFile);
            intent.putExtra(DownloadManagerService.KEY_NEED_REFRESH, startWhenDone);
            startService(intent);
        }

        /**
         * Builds a new ReactInstanceManager for the given file, with developer support following
         * debug, then shows a fresh root view as the content. The manager is told the host is
         * resumed right away, matching the RESUMED initial state, and loadJSModule runs last so
         * the hook sees a running app.
         */
        private void startReactApplication(String bundlePath) {
            ReactInstanceManagerBuilder builder = ReactInstanceManager.builder()
                    .setApplication(getApplication())
                    .setJSBundleFile(bundlePath)
                    .setJSMainModuleName(jsModuleName)
                    .setUseDeveloperSupport(debug)
                    .setInitialLifecycleState(LifecycleState.RESUMED)
                    .addPackage(new MainReactPackage());
            // getReactPackages is called on every start, and its packages are added after
            // MainReactPackage.
            for (ReactPackage reactPackage : getReactPackages()) {
                builder.addPackage(reactPackage);
            }
            mReactInstanceManager = builder.build();
            mReactRootView = new ReactRootView(BaseReactActivity.this);
            mReactRootView.startReactApplication(mReactInstanceManager, jsModuleName, getLaunchBundle());
            setContentView(mReactRootView);
            mReactInstanceManager.onHostResume(BaseReactActivity.this);
            loadJSModule();
        }
    }

    public RNBundleOption getRNBundleOption() {
        // Created once and then reused, so every setter call before build acts on the same
        // instance.
        if (mRNBundleOption == null) {
            mRNBundleOption = new RNBundleOption();
        }
        return mRNBundleOption;
    }

    public ReactInstanceManager getReactInstanceManager() {
        // Null until a bundle has been started.
        return mReactInstanceManager;
    }

    /** React 应用启动后调用 */
    protected void loadJSModule() {
    }

    /** React 应用的启动参数 */
    @Nullable
    protected Bundle getLaunchBundle() {
        return null;
    }

    protected abstract List<ReactPackage> getReactPackages();

    /**
     * Both do nothing until startReactApplication has set the manager.
     */
    protected void initHostResume() {
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostResume(this);
        }
    }

    protected void initHostPause() {
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostPause();
        }
    }

    private void showLoadingDialog() {
        mLoadingDialog = new ProgressDialog(this);
        mLoadingDialog.setMessage("加载中…");
        // Cancelable: backing out closes only the dialog, while the download and its receiver stay
        // active.
        mLoadingDialog.setCancelable(true);
        mLoadingDialog.show();
    }

    public void dismissLoadingDialog() {
        // Does nothing when no dialog was made or it is already closed.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onNewIntent(intent);
        }
    }

    @Override
    protected void onDestroy() {
        // The pending receiver is dropped first so a download that finishes after destroy cannot
        // start React on a dead activity; then the dialog closes so its window is not leaked, then
        // React is told, and super runs last.
        if (mDownloadReceiver != null) {
            unregisterReceiver(mDownloadReceiver);
            mDownloadReceiver = null;
        }
        dismissLoadingDialog();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostDestroy(this);
        }
        super.onDestroy();
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }
}
