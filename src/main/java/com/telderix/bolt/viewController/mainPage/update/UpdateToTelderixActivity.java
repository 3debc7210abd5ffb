/*
 * Shows a screen that asks the user to move to, or update, the com.telderix package, and routes
 * its button there. onCreate picks one of two layouts depending on whether the TYPE extra is
 * present, fills in the message and reads update_force. initView labels the button open or
 * download by install state and hides the close icon when forced. The button opens the installed
 * app, else its page in an installed market from uploadAppMarketList, else a web page.
 */
package com.telderix.bolt.viewController.mainPage.update;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telderix.ares.utils.L;
import com.telderix.bolt.R;
import com.telderix.bolt.util.AppUtils;
import com.telderix.bolt.viewController.webview.WebViewActivity;
import com.telderix.bolt.widget.IconTextView;

import java.util.Arrays;
import java.util.List;

/**
 * 更新提示、强制升级目标app
 */

public class UpdateToTelderixActivity extends Activity {

    /**
     * Only the presence of this extra key is checked; its value is never read.
     */
    public static String TYPE = "KEY_TYPE";//标记app
    @BindView(R.id.tvClose)
    IconTextView tvClose;
    @BindView(R.id.cont)
    TextView cont;
    @BindView(R.id.btn_login)
    Button btnLogin;
    /**
     * When true, the close icon is hidden and both the back key and the close click are ignored.
     */
    private boolean isForce = false;

    /**
     * Market package names passed to AppUtils.getInstalledAppMarketPackageName; a market is used
     * only if one of these is installed. Arrays.asList makes the list fixed-size, so add and
     * remove throw.
     */
    public static List<String> uploadAppMarketList = Arrays.asList("com.wandoujia.phoenix2", "com.qihoo.appstore", "com.tencent.android.qqdownloader",
            "com.xiaomi.market", "com.baidu.appsearch", "com.huawei.appmarket", "com.oppo.market", "com.dragon.android.pandaspace",
            "com.hiapk.marketpho", "com.lenovo.leos.appstore", "com.sec.android.app.samsungapps", "com.bbk.appstore");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra(TYPE)) {
            setContentView(R.layout.activity_yxd_update);
            ButterKnife.bind(this);
            String msg = getIntent().getStringExtra("update_message");
            String update_time = getIntent().getStringExtra("update_time");
            // Both extras must be non-empty. The literal s% in the message is then replaced by
            // update_time wrapped in a coloured font tag and rendered as HTML. For example,
            // "Switch before s%" with time T becomes "Switch before <font color=...>T</font>".
            // Otherwise the layout's own text stays.
            if (!TextUtils.isEmpty(msg) && !TextUtils.isEmpty(update_time)) {
                msg = msg.replace("s%", "<font color=\"#33b6fb\">" + update_time + "</font>");
                cont.setText(Html.fromHtml(msg));
            }
            isForce = getIntent().getBooleanExtra("update_force", false);
            initView();
        } else {

            setContentView(R.layout.activity_telderix_update);
            ButterKnife.bind(this);
            String msg = getIntent().getStringExtra("update_message");
            // Shown as plain text here, with no placeholder or HTML handling.
            if (!TextUtils.isEmpty(msg)) {
                cont.setText(msg);
            }

            isForce = getIntent().getBooleanExtra("update_force", false);
            initView();
        }
    }

    private void initView() {
        if (isInstallTelderix()) {
            btnLogin.setText(R.string.open_telderix);
        } else {
            btnLogin.setText(R.string.download_telderix);
        }
        if (isForce) {
            tvClose.setVisibility(View.GONE);
        }
    }

    /**
     * 在已安装的应用市场中打开目标app详情页
     *
     * @return false if no known market is installed
     */
    private boolean startMarketApp() {
        String marketPackageName = AppUtils.getInstalledAppMarketPackageName(this, uploadAppMarketList);
        if (!TextUtils.isEmpty(marketPackageName)) {
            AppUtils.launchAppDetail(this, "com.telderix", marketPackageName);
            return true;
        }
        return false;
    }

    /**
     * 判断目标app是否安装
     *
     * @return true if installed
     */
    private boolean isInstallTelderix() {
        boolean installed = AppUtils.isInstalled(this, "com.telderix");
        return installed;
    }


    /**
     * If the launch throws, the stack trace is printed and initView re-reads the install state, so
     * the button label matches it.
     */
    private void openTelderix() {
        try {
            Intent intent = getPackageManager().getLaunchIntentForPackage("com.telderix");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            initView();
        }
    }

    private void jumpToTelderixUri() {
        String url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.telderix";
        Uri uri = Uri.parse(url);
        Intent intentBrowser = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intentBrowser);

        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent(UpdateToTelderixActivity.this, WebViewActivity.class);

            intent.putExtra("intent_url", url);
            startActivity(intent);
            L.e("no brower");
        }

    }

    @Override
    public void onBackPressed() {
        if (isForce) {
            return;
        } else {
            super.onBackPressed();
        }
    }

    @OnClick({R.id.tvClose, R.id.btn_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvClose:
                if (!isForce) {
                    this.finish();
                }
                break;

            case R.id.btn_login:
                // Install state is checked again on each tap rather than cached, because it can
                // change while the screen is open.
                if (isInstallTelderix()) {
                    openTelderix();
                } else {
                    if(!startMarketApp()){
                        jumpToTelderixUri();
                    }
                }
                break;

        }
    }
}
