/*
 * Shows a two-page login screen, employee and boss, in a ViewPager linked to tabs, and sends the
 * chosen form to the SSO login endpoint. initView inflates both forms and keeps their fields. The
 * page listener records in mLoginMethod which page is showing, and the login button's click reads
 * that index to choose which fields to send. A successful reply stores login state in AppConfig
 * and moves to RootActivity. A wave animation runs between onResume and onPause.
 */
package com.telderix.bolt.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telderix.bolt.R;
import com.telderix.bolt.base.AppConfig;
import com.telderix.bolt.domain.model.User;
import com.telderix.bolt.domain.request.LoginFormRequest;
import com.telderix.bolt.domain.request.LoginSSOFormResponse;
import com.telderix.bolt.network.GsonRequest;
import com.telderix.bolt.network.RSAUtils;
import com.telderix.bolt.util.L;
import com.telderix.bolt.widget.WaveHelper;
import com.telderix.bolt.widget.WaveView;

import java.util.ArrayList;
import java.util.List;

/**
 * Login activity
 */
public class LoginAdminActivity extends BaseActivity {
    @BindView(R.id.container_tabs)
    TabLayout mTabLayout;
    @BindView(R.id.container_vp)
    ViewPager mViewPager;
    @BindView(R.id.wave)
    WaveView waveView;

    @BindString(R.string.tab_text_emp_login)
    String mTabTitleEmp;
    @BindString(R.string.tab_text_boss_login)
    String mTabTitleBoss;

    /**
     * Tab titles by page index, read by the adapter's getPageTitle, so their order must match
     * mViewList.
     */
    List<String> mTitleList = new ArrayList<>();

    /**
     * Both form pages, employee at index 0 and boss at index 1; that index is what mLoginMethod
     * holds.
     */
    List<View> mViewList = new ArrayList<>();

    EditText etUserName;
    EditText etEmployeeName;
    EditText etPassword;

    EditText etUserNameBoss;
    EditText etPasswordBoss;

    private View empLoginView;
    private View bossLoginView;

    /**
     * Index of the page last selected: 0 means the employee form and any other value the boss
     * form. It starts at 0 to match the pager's first page, because onPageSelected only fires on a
     * change.
     */
    private int mLoginMethod = 0;

    private WaveHelper mWaveHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_admin);

        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Cancels the helper made by the last startWave, so the animation runs only while the
        // activity is in the foreground.
        stopWare();
    }

    @Override
    protected void onResume() {
        super.onResume();

        startWave();
    }

    /**
     * tab页面基本布局
     */
    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Both forms are inflated once with no parent and attached later by the adapter, so the
        // EditText references below stay valid as pages are added and removed.
        empLoginView = inflater.inflate(R.layout.activity_login_emp, null);
        bossLoginView = inflater.inflate(R.layout.activity_login_boss, null);

        etUserName = (EditText) empLoginView.findViewById(R.id.et_login_username);
        etEmployeeName = (EditText) empLoginView.findViewById(R.id.et_login_employ_name);

        etPassword = (EditText) empLoginView.findViewById(R.id.et_login_pwd);

        etUserNameBoss = (EditText) bossLoginView.findViewById(R.id.et_login_username_boss);
        etPasswordBoss = (EditText) bossLoginView.findViewById(R.id.et_login_pwd_boss);

        mTitleList.add(mTabTitleEmp);
        mTitleList.add(mTabTitleBoss);
        mViewList.add(empLoginView);
        mViewList.add(bossLoginView);

        //设置tablayout模式：TabLayout.MODE_FIXED，把tab平分
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(0)));
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(1)));

        TabPagerAdapter adapter = new TabPagerAdapter(mViewList);
        mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the index is kept; startLogin reads it when the button is clicked.
                mLoginMethod = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(adapter);
    }

    private void startLogin() {
        // Page 0 sends nickname, employee name and password; the boss page passes null as the
        // employee name, so its request carries none.
        if (mLoginMethod == 0) {
            String userName = etUserName.getText().toString().trim();
            String employeeName = etEmployeeName.getText().toString().trim();
            String password = etPassword.getText().toString().trim();

            // A blank or partly filled form is sent as typed, blank fields included.
            loginSSORequest(userName, employeeName, password);
        } else {
            String userNameBoss = etUserNameBoss.getText().toString().trim();
            String passwordBoss = etPasswordBoss.getText().toString().trim();
            loginSSORequest(userNameBoss, null, passwordBoss);
        }
    }

    private void loginSSORequest(String nickname, String empName, String password) {
        LoginFormRequest loginFormRequest = new LoginFormRequest();
        loginFormRequest.setNickname(nickname);
        // A null or empty employee name is left unset, so a blank employee field is sent the same
        // way as a boss login.
        if (!TextUtils.isEmpty(empName)){
            loginFormRequest.setEmpName(empName);
        }
        // The request carries the password as returned by RSAUtils.getEncryptPwd, not as typed.
        loginFormRequest.setPassword(RSAUtils.getEncryptPwd(password));

        // The dialog can't be cancelled, and both the success and error listeners dismiss it, so
        // it stays until Volley answers.
        showLoadingDialogUnCancel();
        startRequest(new GsonRequest<LoginSSOFormResponse>(AppConfig.SSO_URL + "appLogin/login.php",
                loginFormRequest, LoginSSOFormResponse.class, new Response.Listener<LoginSSOFormResponse>() {
            @Override
            public void onResponse(LoginSSOFormResponse response) {
                LoginAdminActivity.this.dismissLoadingDialog();
                //成功
                if (response != null && response.getStatus() > 0 && response.getData() != null) {
                    // startActivity and finish() only schedule work, so the AppConfig writes below
                    // still run in this same callback.
                    enterMainActivityWithAnim();
                    AppConfig.setIsLogin(true);

                    AppConfig.setUserId(response.getData().getOptId());
                    AppConfig.setUserName(response.getData().getOptName());

                    AppConfig.setAdminId(response.getData().getAdminId());
                    AppConfig.setAdminName(response.getData().getAdminName());

                    //设置默认用户角色id
                    List<String> roleIds = response.getData().getRoleIds();
                    if (roleIds != null && !roleIds.isEmpty()) {
                        // Only the first role id becomes the default; with a null or empty list
                        // setRoleId isn't called and the stored role id stays as it was.
                        AppConfig.setRoleId(response.getData().getRoleIds().get(0));
                    }

                    AppConfig.setToken(response.token);
                    AppConfig.setSessionId(response.sessionId);
                } else {
                    // A non-null reply that failed the check shows the server's own message, while
                    // a null reply is treated like a network fault.
                    if (response != null) {
                        String msg = response.getMessage();
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, R.string.login_err_poor_network, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
                // Logs each detail Volley gives, then shows the same poor-network text as a null
                // reply.
                L.e(error.toString() + "\n" + error.getMessage() + "\n" + error.getCause() + "\n" + error.getLocalizedMessage());
                Toast.makeText(mContext, R.string.login_err_poor_network, Toast.LENGTH_SHORT).show();
            }
        }));

    }

    @Override
    @OnClick(R.id.btn_login_emp)
    public void onClick(View view) {
        // The generated binding finds this button in the activity layout and routes its clicks
        // here through a debouncing listener.
        switch (view.getId()) {
            case R.id.btn_login_emp:
                startLogin();
                break;
        }
    }

    private void startWave() {
        if (waveView != null) {
            // A new helper is made on each resume and kept in a field so stopWare can cancel it;
            // nothing starts when the view isn't bound.
            mWaveHelper = new WaveHelper(waveView);

            waveView.setShapeType(WaveView.ShapeType.SQUARE);
            waveView.setWaveColor(
                    Color.parseColor("#285492df"),
                    Color.parseColor("#285492df"));
            mWaveHelper.start();
        }
    }

    private void stopWare() {
        mWaveHelper.cancel();
    }

    private void enterMainActivityWithAnim() {
        Intent intent = new Intent(getApplicationContext(), RootActivity.class);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Pages are the pre-built views passed in, so no page is created or recycled here.
     */
    class TabPagerAdapter extends PagerAdapter {

        private List<View> mViewList;

        public TabPagerAdapter(List<View> viewList) {
            this.mViewList = viewList;
        }

        @Override
        public int getCount() {     //获得size
            return mViewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // The view itself serves as the page key, which is why isViewFromObject compares by
            // identity.
            View view = mViewList.get(position);
            container.addView(view);//添加页卡
            return view;// 返回页卡

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view stays in the list after it is detached, so a page added again later keeps
            // what was typed in its fields.
            container.removeView(mViewList.get(position));//删除页卡
        }

        @Override
        public CharSequence getPageTitle(int position) {  //这个方法用来显示Tab标签
            return mTitleList.get(position);
        }

    }
}
