/*
 * Entry screen that sets up analytics and, for some builds, push, then starts the font download
 * service, asks CustomApplication to check for a new version, and hands off to another screen.
 * enterMainActivityWithAnim picks the target in a fixed order: the DsdWeb page for two device
 * models, then the guide screen if it has not been shown, otherwise the Dispatcher. Every route
 * calls finish(), so this screen never stays on the back stack.
 */
package com.telderix.bolt;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemProperties;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.telderix.bolt.activity.BaseActivity;
import com.telderix.bolt.activity.service.DownloadTtfService;
import com.telderix.bolt.base.AppConfig;
import com.telderix.bolt.base.CustomApplication;
import com.telderix.bolt.fragment.launch.GuideActivity;
import com.telderix.bolt.util.L;
import com.telderix.bolt.util.SPUtils;
import com.telderix.bolt.viewController.mainPage.Dispatcher;
import com.telderix.hardwarekit.sunmi.dsd.DsdWebActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * app入口
 */
public class MainActivity extends BaseActivity {

    private static final String TAG = MainActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Umeng's automatic per-activity duration tracking is turned off; BaseActivity reports
        // pages itself through onPageStart and onPageEnd.
        MobclickAgent.setDebugMode(false);
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setSessionContinueMillis(1000); //1秒内退出再重新进入的话就会被认为同一个session，重复进入则认为两个session
        // Push is set up only when the custom flag is off and the project id is 1, 2, 3 or 14; for
        // example, id 5 skips push entirely.
        if (!CustomApplication.getInstance().isCustomFlag()) {
            if (3 == CustomApplication.getInstance().getProjectId() || 1 == CustomApplication.getInstance().getProjectId() || 14 == CustomApplication.getInstance().getProjectId() || 2 == CustomApplication.getInstance().getProjectId()) {
                JPushInterface.setDebugMode(false);
                JPushInterface.init(getApplicationContext());//极光推送

                // Only a build that initialised push resumes it.
                if (JPushInterface.isPushStopped(getApplicationContext())) {
                    L.d("JPushInterface stopped");
                    JPushInterface.resumePush(getApplicationContext());//停止则重启
                }
            }
        }

        L.d("shopName===" + AppConfig.getStoreName());

        //启动下载字体service
        startService(new Intent(this, DownloadTtfService.class));


        L.d(">>> " + AppConfig.getSceneBName());

        //检查更新
        CustomApplication.getInstance().checkNewVersion();

        // Routing runs last, after the service start and the version check have been issued,
        // because each branch finishes this activity.
        enterMainActivityWithAnim();
    }


    /**
     * Left empty because BaseActivity implements View.OnClickListener and this screen registers no
     * click ids.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 根据设备型号和引导页状态跳转对应页面
     */
    private void enterMainActivityWithAnim() {
        L.d("package:" + CustomApplication.getInstance().getPackageName());
        // The device model comes from the system property rather than Build.MODEL.
        String model = SystemProperties.get("ro.product.model");
        String[] mics = {"t1sub14", "t1sub7"};
        // Models t1sub14 and t1sub7 bypass both the guide and the dispatcher.
        if (mics[0].equals(model) || mics[1].equals(model)) {
            //启动DsdWeb页面
            Intent intent = new Intent(MainActivity.this, DsdWebActivity.class);
            startActivity(intent);
            finish();
            return;
        }

        // An empty stored value under the guide key means the guide has not been completed yet.
        String guideTag = (String) SPUtils.get(mContext, CustomApplication.getInstance().getGuideVisibleKey(), "");
        // The guide is shown only when the tag is empty and the build is not project 3 with a pack
        // guide status other than "1". For example, project 1 with an empty tag shows the guide,
        // while project 3 whose status string is "0" skips it.
        if ((guideTag == null || guideTag.isEmpty())
                && !(3 == CustomApplication.getInstance().getProjectId() && !"1".equals(getResources().getString(R.string.dinghuo_custom_pack_guide_status)))) {
            Intent intent = new Intent(MainActivity.this, GuideActivity.class);
            startActivity(intent);
            finish();
            return;
        }

        L.d(">>> " + AppConfig.getPerLogin());
        L.d(">>> " + AppConfig.getIsLogin());
        L.d(">>> " + AppConfig.getSceneBName());
        L.d(">>> " + CustomApplication.getInstance().getProjectId());
        // The dispatcher chooses the next screen from this activity's context, and the finish()
        // after it removes the entry screen.
        Dispatcher.getInstance().dispatcher(this, "control");
        finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
