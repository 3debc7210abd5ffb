/*
 * Runs an app-version check and hands any newer version to UpdateController. A versionInfo JSON
 * extra is parsed and compared with the installed version code. Without that extra,
 * checkNewVersion sends a Volley GET and shows a spinner. A newer version goes to
 * handleNewVersionItem, which draws the update dialog on this activity, and any other outcome
 * finishes the screen. Requests carry this activity as their tag, so onDestroy can cancel them.
 */
package com.telderix.bolt.viewController.mainPage.update;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.telderix.ares.utils.GsonHelper;
import com.telderix.ares.utils.L;
import com.telderix.bolt.domain.BaseRequest;
import com.telderix.bolt.network.GsonRequest;
import com.telderix.bolt.network.MyVolley;
import com.telderix.bolt.util.AppUtils;
import com.telderix.bolt.viewController.mainPage.update.domain.model.LastestVersion;
import com.telderix.bolt.viewController.mainPage.update.domain.net.VersionResonse;
import com.telderix.bolt.widget.SafeProgressDialog;

public class UpdateActivity extends Activity {

    private SafeProgressDialog mLoadingDialog;

    private UpdateController updateController;
    //is check checkUpdate
    private boolean isLoading = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller gets this activity as its context, so handleNewVersionItem sees an
        // Activity and shows its dialog here instead of launching another UpdateActivity.
        updateController = new UpdateController(this);
        //如果存在版本信息的话，则不继续检查版本
        String versionInfo = getIntent().getStringExtra("versionInfo");

        if (!TextUtils.isEmpty(versionInfo)) {
            try {
                // A parse failure is caught below and falls through to the network check. A null
                // result, or a version code not above the installed one, finishes the screen.
                LastestVersion lastestVersion = GsonHelper.getInstance().fromJson(versionInfo, new TypeToken<LastestVersion>() {
                }.getType());
                //was needForce update
                boolean needForce = getIntent().getBooleanExtra("needForce", false);
                if (lastestVersion != null && lastestVersion.getVersionCode() > AppUtils.getVersionCode(getApplicationContext())) {
                    updateController.handleNewVersionItem(lastestVersion, needForce);
                    L.d("versionInfo=" + versionInfo);
                    return;
                } else {
                    finish();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        checkNewVersion();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        dismissLoadingDialog();
        // Cleared here as well, so back works again after the screen has stopped, even if the
        // request is still pending.
        isLoading = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every pending request that startRequest tagged with this activity, so Volley
        // delivers no callback to a destroyed screen.
        MyVolley.getRequestQueue().cancelAll(this);
    }

    /**
     * check version upload
     */
    private void checkNewVersion() {
        String url = UpdateController.getUpdateVersionUrl();
        BaseRequest baseRequest = new BaseRequest();
        GsonRequest<VersionResonse> mRequest = new GsonRequest<>(Request.Method.GET, url, baseRequest, VersionResonse.class,
                new Response.Listener<VersionResonse>() {
                    @Override
                    public void onResponse(VersionResonse resonse) {
                        isLoading = false;
                        dismissLoadingDialog();
                        // Only a positive status with non-null data and lastestVersion counts. The
                        // version must also exceed the installed code, and the server's
                        // needforceUpdate flag is passed on unchanged.
                        if (resonse.getStatus() > 0 && resonse.getData() != null && resonse.getData().getLastestVersion() != null) {
                            LastestVersion lastest = resonse.getData().getLastestVersion();
                            if (lastest != null && lastest.getVersionCode() > AppUtils.getVersionCode(getApplicationContext())) {
                                updateController.handleNewVersionItem(lastest, resonse.getData().isNeedforceUpdate());
                            } else {
                                finish();
                            }
                        } else {
                            finish();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any network or parse error is logged and the screen closes, so a failed check
                // ends quietly.
                isLoading = false;
                dismissLoadingDialog();
                com.telderix.bolt.util.L.e("VolleyError +" + error.getMessage());
                finish();
            }
        });
        startRequest(mRequest);
        showLoadingDialog();
    }

    @Override
    public void onBackPressed() {
        //检查更新期间不让退出页面
        if (!isLoading) {
            super.onBackPressed();
        }
    }

    /**
     * show loading dialog
     */
    private void showLoadingDialog() {
        L.d("---> showLoadingDialog");
        // The dialog is created once and reused, and isShowing prevents showing it a second time.
        if (mLoadingDialog == null) {
            mLoadingDialog = new SafeProgressDialog(this);
            mLoadingDialog.setProgressStyle(SafeProgressDialog.STYLE_SPINNER);
            //设置是否可以按退回键取消
            mLoadingDialog.setCancelable(true);
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    /**
     * dismiss loading dialog
     */
    public void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * request with volley
     *
     * @param request request
     */
    public <T> void startRequest(@NonNull Request<T> request) {
        // The activity tag is what lets onDestroy cancel all of this screen's requests in one
        // call.
        request.setTag(this);
        MyVolley.getRequestQueue().add(request);
    }
}
