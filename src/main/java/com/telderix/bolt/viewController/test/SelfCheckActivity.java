/*
 * Shows a one-off debug summary in a padded TextView: whether the device is on Wi-Fi, the
 * long-connection status, how many routes the router holds, the app version with SV, and the admin
 * and SSO addresses. Values are read once in onCreate and are not refreshed while the screen stays
 * open.
 */
package com.telderix.bolt.viewController.test;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.telderix.ares.router.manager.RouterManager;
import com.telderix.bolt.base.AppConfig;
import com.telderix.bolt.network.WsManagerController;
import com.telderix.bolt.util.AppUtils;

/**
 * 调试：自检（网络、长连接、路由表、版本）
 */
public class SelfCheckActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        // 16 dp converted to pixels, e.g. density 2.0 gives 32 px; the int cast drops any
        // fraction.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        // Only status 1 shows as connected; any other value shows as not connected.
        text.setText("网络: " + (AppUtils.isConnectWifi(this) ? "WiFi" : "非WiFi")
                + "\n长连接: " + (WsManagerController.getInstance().getCurrentStatus() == 1 ? "已连接" : "未连接")
                + "\n路由数: " + RouterManager.getInstance().getRouters().size()
                + "\n版本: " + AppUtils.getVersionName(this) + " SV " + AppConfig.getSV()
                + "\nADMIN: " + AppConfig.ADMIN_URL
                + "\nSSO: " + AppConfig.SSO_URL);
        setContentView(text);
    }
}
