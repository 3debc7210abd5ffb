/*
 * Main screen with four fragment tabs in a pager that does not scroll, plus a tab bar built in
 * code. On creation it requests the permission list for the stored store and role. The response
 * updates the role settings in AppConfig, builds the function page, and rebuilds the tabs so they
 * read the new panel. Intents carrying a dispatcher URI are routed on creation and on each new
 * intent. Activity results go to scan-code handling first and then to the message tab.
 */
package com.telderix.bolt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telderix.bolt.R;
import com.telderix.bolt.activity.scan.ScanLoginActivity;
import com.telderix.bolt.base.AppConfig;
import com.telderix.bolt.base.Constant;
import com.telderix.bolt.domain.BaseRequest;
import com.telderix.bolt.domain.BaseResponse;
import com.telderix.bolt.domain.model.PermissionInfo;
import com.telderix.bolt.domain.model.Role;
import com.telderix.bolt.fragment.root.RootIdentificationFragment;
import com.telderix.bolt.fragment.root.RootMeFragment;
import com.telderix.bolt.fragment.root.RootMessageFragment;
import com.telderix.bolt.fragment.root.RootWorkspaceFragment;
import com.telderix.bolt.network.GsonRequest;
import com.telderix.bolt.util.L;
import com.telderix.bolt.util.NotifyUtil;
import com.telderix.bolt.util.PermissionUtils;
import com.telderix.bolt.util.ScanCodeUtil;
import com.telderix.bolt.viewController.Visitor.VisitorController;
import com.telderix.bolt.viewController.mainPage.Dispatcher;
import com.telderix.bolt.viewController.mainPage.bean.FunctionPage;
import com.telderix.bolt.viewController.mainPage.model.DefaultMainPanelData;
import com.telderix.bolt.widget.CircleFloatingView;
import com.telderix.bolt.widget.NoScrollViewPager;

/**
 * 首页：工作台、消息、身份、我的 四个 tab；各 tab 的功能由当前门店与角色的权限决定
 */
public class RootActivity extends BaseActivity {
    /**
     * Intent extras: a route URI handed to Dispatcher, and an optional name passed along with it.
     */
    public static final String KEY_DISPATCHER_URI = "key_dispatcher_uri";
    public static final String KEY_DISPATCHER_NAME = "key_dispatcher_name";
    /**
     * Tab order fixes the indexes used below: 0 workspace, 1 message, 2 identification, 3 me,
     * matching the slots of mFragments.
     */
    private static final String[] TAB_TITLES = {"工作台", "消息", "身份", "我的"};
    private static final int TAB_MESSAGE = 1;
    private static final int TAB_IDENTIFICATION = 2;

    NoScrollViewPager idViewpager;
    LinearLayout tabBar;
    RelativeLayout root;
    LinearLayout tvLoading;
    TextView tvRole;
    TextView toolbarLeftBtn;
    TextView toolbarRightBtn;
    RelativeLayout mSwitchBar;
    CircleFloatingView floatCircle;

    /**
     * Null until a successful permission response arrives; getCrmData falls back to the default
     * panel until then.
     */
    private FunctionPage mFunctionPage;
    /**
     * Refilled with new fragments on every setupTabs. Entries stay null until the first build,
     * which onActivityResult checks for.
     */
    private final Fragment[] mFragments = new Fragment[TAB_TITLES.length];
    /**
     * The red dot placed into the tab bar as its second child; selectTab skips it when counting
     * tabs.
     */
    private TextView mBadge;

    /** 门店与角色对应的权限列表 */
    private static class PermissionListResponse extends BaseResponse<PermissionInfo> {
    }

    /** 切换门店、角色的请求 */
    private static class PermissionListRequest extends BaseRequest {
        private final String shopId;
        private final String roleBName;

        PermissionListRequest(String shopId, String roleBName) {
            this.shopId = shopId;
            this.roleBName = roleBName;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_root);
        // Cleared again in onDestroy, so the flag tracks whether this screen exists.
        NotifyUtil.setRootActivityShow(true);
        VisitorController.getInstance(this).upDateVisitCount(this);
        tvRole.setText(AppConfig.getRoleName());
        // Tabs are not built here; they appear once this request answers, on any response or on
        // the first error.
        requestPermissionList(AppConfig.getRoleId(), AppConfig.getRoleBName(), AppConfig.getRoleName());
        dispatchFromIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so later getIntent calls see the newest extras.
        setIntent(intent);
        dispatchFromIntent(intent);
    }

    private void dispatchFromIntent(Intent intent) {
        String uri = intent.getStringExtra(KEY_DISPATCHER_URI);
        if (!TextUtils.isEmpty(uri)) {
            // All extras of the intent are forwarded, not only the URI and the name.
            Dispatcher.getInstance().dispatcher(this, uri, intent.getExtras(), intent.getStringExtra(KEY_DISPATCHER_NAME));
        }
    }

    /**
     * The tabs read the function panel when they are created, so they are built (again) once the
     * permissions are known.
     */
    private void setupTabs() {
        // Clearing the bar first keeps repeated builds from piling up tab views and badges.
        tabBar.removeAllViews();
        mFragments[0] = new RootWorkspaceFragment();
        mFragments[TAB_MESSAGE] = new RootMessageFragment();
        mFragments[TAB_IDENTIFICATION] = new RootIdentificationFragment();
        mFragments[3] = new RootMeFragment();
        // A limit equal to the page count keeps all four pages alive, so switching tabs does not
        // recreate a fragment.
        idViewpager.setOffscreenPageLimit(mFragments.length);
        idViewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments[position];
            }

            @Override
            public long getItemId(int position) {
                // FragmentPagerAdapter tags and reuses fragments by item id. Identity-based ids
                // give a rebuild's new fragment objects new ids, so the old fragments are not
                // reused in their place.
                return System.identityHashCode(mFragments[position]);
            }

            @Override
            public int getCount() {
                return mFragments.length;
            }
        });
        for (int i = 0; i < TAB_TITLES.length; i++) {
            // Copied into a final local for the click lambda.
            final int position = i;
            TextView tab = new TextView(this);
            tab.setText(TAB_TITLES[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(v -> selectTab(position));
            // Zero width with weight 1 gives the four tabs equal shares of the bar.
            tabBar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        mBadge = new TextView(this);
        mBadge.setText("●");
        mBadge.setTextColor(getResources().getColor(R.color.color_icon_red));
        // Index 1 puts the dot right after the workspace tab, so tab views sit at children 0, 2, 3
        // and 4.
        tabBar.addView(mBadge, 1);
        // Every rebuild returns to the workspace tab.
        selectTab(0);
    }

    private void selectTab(int position) {
        idViewpager.setCurrentItem(position);
        // i walks all children, while tab counts only tab views. For example, with children
        // workspace, badge, message, selecting 1 colors message, because the badge is skipped and
        // tab is still 1 there.
        for (int i = 0, tab = 0; i < tabBar.getChildCount(); i++) {
            View child = tabBar.getChildAt(i);
            if (child == mBadge) {
                continue;
            }
            ((TextView) child).setTextColor(getResources().getColor(tab == position ? R.color.color_primary : R.color.color_unable_text));
            tab++;
        }
    }

    /**
     * 当前的功能面板；权限还没取到时为默认面板
     */
    public FunctionPage getCrmData() {
        return mFunctionPage != null ? mFunctionPage : DefaultMainPanelData.getInstance().getFunctionPage();
    }

    /**
     * 取当前门店在该角色下的权限，之后各 tab 按新的功能面板显示
     */
    public void requestPermissionList(final String roleId, final String roleBName, final String roleName) {
        // The loading view stays visible until either listener runs.
        tvLoading.setVisibility(View.VISIBLE);
        String url = AppConfig.ADMIN_URL + "api/permission/list";
        // The store comes from AppConfig rather than from the arguments. roleId and roleName only
        // serve to record the choice after a successful response.
        startRequest(new GsonRequest<>(url, new PermissionListRequest(AppConfig.getStoreId(), roleBName), PermissionListResponse.class,
                new Response.Listener<PermissionListResponse>() {
                    @Override
                    public void onResponse(PermissionListResponse response) {
                        tvLoading.setVisibility(View.GONE);
                        if (response.getStatus() > 0 && response.getData() != null) {
                            // 没有指定角色时，服务端按门店的默认角色返回权限
                            Role role = response.getData().getRole();
                            // given means no role was asked for and the server named one, so the
                            // server's role is stored; otherwise the arguments are stored. For
                            // example, roleBName "" with a returned role of id 7 saves 7 as the
                            // role id.
                            boolean given = TextUtils.isEmpty(roleBName) && role != null;
                            AppConfig.setRoleId(given ? role.getId() : roleId);
                            AppConfig.setRoleBName(given ? role.getBname() : roleBName);
                            AppConfig.setRoleName(given ? role.getName() : roleName);
                            tvRole.setText(AppConfig.getRoleName());
                            // The tabs built just below read this page when they are created.
                            mFunctionPage = PermissionUtils.filterPanel(response.getData());
                        } else {
                            // After a failed status the previous function page, or the default
                            // one, stays in place, and the tabs are still rebuilt.
                            L.e("permission list failed: " + response.getMessage());
                        }
                        // Runs after both branches, so the tabs exist after any server response.
                        setupTabs();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        tvLoading.setVisibility(View.GONE);
                        L.e("permission list failed: " + error);
                        // A network error builds tabs only when none exist yet; otherwise the
                        // current tabs and their state are kept.
                        if (idViewpager.getAdapter() == null) {
                            setupTabs();
                        }
                    }
                }), true);
    }

    public void hideBadge() {
        // Null before the first setupTabs. Hiding earlier does nothing, and each rebuild creates a
        // new, visible badge.
        if (mBadge != null) {
            mBadge.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A code scanned for the "scan" route: a web sign-in QR code is confirmed, any other goes to its page.
        String scanned = ScanCodeUtil.decodeResult(this, requestCode, resultCode, data);
        // Scan handling is skipped for empty text, but the message tab still gets the result
        // below.
        if (!scanned.isEmpty()) {
            // A prefix test against the configured sign-in URL decides the path. A match opens the
            // sign-in screen with the full text as an extra; anything else goes to generic URL
            // parsing.
            if (scanned.startsWith(AppConfig.SCAN_CODE_LOGIN_URL)) {
                startActivity(new Intent(this, ScanLoginActivity.class).putExtra(Constant.IntentValue.SCAN_CODE_URL, scanned));
            } else {
                ScanCodeUtil.parseCodeUrl(this, scanned);
            }
        }
        // Every result also goes to the message tab once tabs exist, whatever its request code.
        if (mFragments[TAB_MESSAGE] != null) {
            ((RootMessageFragment) mFragments[TAB_MESSAGE]).onReceiveResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy, undoing the flag set in onCreate.
        NotifyUtil.setRootActivityShow(false);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Both clicks only switch tabs: the role spinner opens identification and the floating
        // circle opens messages.
        switch (v.getId()) {
            case R.id.spinner_role:
                selectTab(TAB_IDENTIFICATION);
                break;
            case R.id.floatCircle:
                selectTab(TAB_MESSAGE);
                break;
        }
    }
}
