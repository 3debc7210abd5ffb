/*
 * Login screen with three modes: admin phone plus password, employee (admin account, employee
 * name, password) and phone plus SMS code. onCreate inflates one sub-layout per mode, and
 * updateView places the one for mLoginType into mFrame; btn_number and btn_mode switch the mode.
 * proceedLogin validates the active mode's fields and hands them to loginSSORequest, which posts
 * to the SSO server and passes the reply to CustomApplication.proceedEnterFirstPage. The SMS and
 * voice-code flows share the CommonInputVerify widget of the number layout, calling startSend,
 * startSendSuccess or reset on it. WeChat authorization goes through the WeChat SDK, and a
 * regSuccess extra skips login and forwards to RootActivity.
 */
package com.telderix.bolt.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telderix.bolt.R;
import com.telderix.bolt.activity.register.RegisterAdminActivity;
import com.telderix.bolt.activity.register.wechart.model.MsgTipBean;
import com.telderix.bolt.activity.register.wechart.net.MessageTipResponse;
import com.telderix.bolt.base.AppConfig;
import com.telderix.bolt.base.CustomApplication;
import com.telderix.bolt.domain.BaseRequest;
import com.telderix.bolt.domain.BaseResponse;
import com.telderix.bolt.domain.request.LoginFormRequest;
import com.telderix.bolt.domain.request.LoginSSOFormResponse;
import com.telderix.bolt.network.GsonRequest;
import com.telderix.bolt.network.MD5Util;
import com.telderix.bolt.network.RSAUtils;
import com.telderix.bolt.pad.PadWebViewActivity;
import com.telderix.bolt.util.AppUtils;
import com.telderix.bolt.util.L;
import com.telderix.bolt.util.StrUtils;
import com.telderix.bolt.viewController.mainPage.Dispatcher;
import com.telderix.bolt.viewController.mainPage.update.UpdateController;
import com.telderix.bolt.viewController.webview.WebViewActivity;
import com.telderix.bolt.widget.CommonInputAccount;
import com.telderix.bolt.widget.CommonInputPassword;
import com.telderix.bolt.widget.CommonInputVerify;
import com.telderix.bolt.widget.FloatMessageTipView;
import com.telderix.bolt.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import javax.annotation.Nullable;

/**
 * 登录页
 */
public class LoginActivity extends BaseActivity {

    /**
     * Holds only the active mode's sub-layout; updateView empties it before adding one.
     */
    @BindView(R.id.frame)
    FrameLayout mFrame;
    /**
     * Package-visible so EnvItemClickListener can set its text; initEnv hides it.
     */
    @BindView(R.id.toolbar_env)
    TextView btnEnv;
    @BindView(R.id.btn_number)
    TextView btnNumber;
    /**
     * Package-visible so SvItemClickListener can set its text; initEnv hides it.
     */
    @BindView(R.id.toolbar_sv)
    TextView btnSv;
    @BindView(R.id.toolbar_version)
    TextView mVersion;
    @BindView(R.id.btn_mode)
    TextView btnMode;
    @BindView(R.id.btn_forget)
    TextView btnForget;
    @BindView(R.id.slogan)
    TextView mSlogan;
    @BindView(R.id.logo)
    ImageView mLogo;

    @Nullable
    @BindView(R.id.floatMessage)
    FloatMessageTipView floatMessage;

    //微信登录按钮
    @BindView(R.id.weChartLogin)
    RelativeLayout weChartLogin;

    //登录网页版
    @BindView(R.id.btn_enter_net)
    TextView netView;

    //微信分隔符号
    @BindView(R.id.vertical_line)
    TextView verticalLine;

    /**
     * One SendAuth request object is reused for every WeChat attempt; sendAuthRequest sets scope
     * and state on it before each send.
     */
    final SendAuth.Req req = new SendAuth.Req();
    /**
     * Selects which sub-layout is shown, which fields are validated and which SSO login path
     * loginSSORequest posts to.
     */
    private enum LoginType {ADMIN, EMP, NUMBER}

    /**
     * 全局对象
     */
    private LinearLayout mViewEmp;
    /**
     * The three sub-layouts are inflated once and re-added on each switch, so text typed into them
     * stays, apart from the phone fields that updateView refills from AppConfig.getName().
     */
    private LinearLayout mViewAdmin;
    private LinearLayout mViewNumber;
    private LayoutInflater mInflater;
    private UpdateController mUpdateController;
    /**
     * Starts as ADMIN; onCreate changes it to EMP when the launching intent carries isEmp=true.
     */
    private LoginType mLoginType = LoginType.ADMIN;

    private boolean isEmp = false;
    /**
     * Name last sent as the nickname by loginSSORequest; on success it goes to LoginLogic.
     */
    private String mName = "";

    /**
     * ButterKnife.bind must run before any bound view is touched, which setWXLoginVisibility and
     * updateView both do. finish() in the regSuccess branch does not end this method, so initEnv,
     * updateView, checkCustom and showVersion still run afterwards.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        ButterKnife.bind(this);

        isEmp = getIntent().getBooleanExtra("isEmp", false);
        if (isEmp) {
            mLoginType = LoginType.EMP;
        }

        // Inflated with no parent and attachToRoot false, so each view is detached and can later
        // be added to mFrame by updateView.
        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mViewAdmin = (LinearLayout) mInflater.inflate(R.layout.include_login_admin, null, false);
        mViewEmp = (LinearLayout) mInflater.inflate(R.layout.include_login_emp, null, false);
        mViewNumber = (LinearLayout) mInflater.inflate(R.layout.include_login_number, null, false);

        setWXLoginVisibility();

        Intent intent = getIntent();

        // Reuses the incoming intent, extras included, and only changes its target to
        // RootActivity, so data such as WeChartUserInfo reaches that screen unchanged.
        if (intent != null && intent.hasExtra("regSuccess") && intent.getBooleanExtra("regSuccess", false)) {
            /** 注册成功则跳过登录 **/
            intent.setClass(this, RootActivity.class);

            if (intent.hasExtra("WeChartUserInfo")) {
                L.d("WECHART_USER_RESPONSE exist");
            } else {
                L.d("WECHART_USER_RESPONSE null");
            }

            startActivity(intent);
            // Zero animation resources make the switch to RootActivity instant.
            overridePendingTransition(0, 0);
            finish();
        }

        // Runs after the views are bound and inflated, since each of these calls reads or changes
        // them.
        initEnv();
        updateView();
        checkCustom();
        showVersion();
    }

    /**
     * 获取版本号
     */
    private void showVersion() {
        // login_version_format must take two string arguments, filled in this order with the app
        // version name and then the SV value from AppConfig.
        String version = AppUtils.getVersionName(LoginActivity.this);
        String sv = AppConfig.getSV();
        String loginVersion = getString(R.string.login_version_format);
        loginVersion = String.format(loginVersion, version, sv);

        if (mVersion != null) {
            mVersion.setText(loginVersion);
        }
    }

    /**
     * 处理定制化
     */
    private void checkCustom() {
        /**
         * Slogan
         */
        if (CustomApplication.getInstance().isCustomFlag()) {
            mSlogan.setVisibility(View.GONE);
        }
    }

    /**
     * The custom flag or project id 2 or 9 hides WeChat login, the web entry and their separator.
     * Project id 14 hides only WeChat. Any other id shows all three. The custom flag is checked
     * first, so it wins over id 14.
     */
    private void setWXLoginVisibility() {
        if (CustomApplication.getInstance().isCustomFlag() || CustomApplication.getInstance().getProjectId() == 2 || CustomApplication.getInstance().getProjectId() == 9) {
            weChartLogin.setVisibility(View.GONE);
            netView.setVisibility(View.GONE);
            verticalLine.setVisibility(View.GONE);
        } else if (CustomApplication.getInstance().getProjectId() == 14) {
            weChartLogin.setVisibility(View.GONE);
            netView.setVisibility(View.VISIBLE);
            verticalLine.setVisibility(View.VISIBLE);
        }else {
            weChartLogin.setVisibility(View.VISIBLE);
            netView.setVisibility(View.VISIBLE);
            verticalLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies the same regSuccess forwarding as onCreate when an existing instance receives a new
     * intent; any other intent leaves the screen as it is.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent != null && intent.hasExtra("regSuccess") && intent.getBooleanExtra("regSuccess", false)) {
            /** 注册成功则跳过登录 **/
            intent.setClass(this, RootActivity.class);

            if (intent.hasExtra("WeChartUserInfo")) {
                L.d("WECHART_USER_RESPONSE exist");
            } else {
                L.d("WECHART_USER_RESPONSE null");
            }

            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
        }
    }

    private void updateView() {
        // A view that already has a parent cannot be added again, so removing all children first
        // allows a saved sub-layout to be re-added on every switch.
        mFrame.removeAllViews();

        switch (mLoginType) {
            case EMP:
                mFrame.addView(mViewEmp);
                btnMode.setText(getString(R.string.login_admin_title));
                // Employee mode always hides WeChat login. Admin mode recomputes it through
                // setWXLoginVisibility, and number mode leaves it as admin mode set it, since
                // btn_number only enters NUMBER from ADMIN.
                weChartLogin.setVisibility(View.GONE);
                btnForget.setVisibility(View.VISIBLE);
                break;

            case ADMIN:
                mFrame.addView(mViewAdmin);
                CommonInputAccount input = (CommonInputAccount) mViewAdmin.findViewById(R.id.input_phone);
                // The admin account field is forced to digits and prefilled with the name
                // AppConfig stores.
                input.getInput().setInputType(InputType.TYPE_CLASS_NUMBER);
                input.getInput().setText(AppConfig.getName());
                btnMode.setText(getString(R.string.login_emp_title));
                btnNumber.setText(getString(R.string.login_phone_entry));
                setWXLoginVisibility();
                btnForget.setVisibility(View.VISIBLE);
                break;

            case NUMBER:
                mFrame.addView(mViewNumber);
                btnMode.setText(getString(R.string.login_emp_title));
                btnNumber.setVisibility(View.VISIBLE);
                btnForget.setVisibility(View.GONE);

                btnNumber.setText(getString(R.string.login_password_entry));
                CommonInputAccount inputPhone = (CommonInputAccount) mViewNumber.findViewById(R.id.phone);
                inputPhone.getInput().setInputType(InputType.TYPE_CLASS_NUMBER);
                inputPhone.getInput().setText(AppConfig.getName());

                final CommonInputVerify inputVerify = (CommonInputVerify) mViewNumber.findViewById(R.id.verify);

                final LinearLayout vTVCall = (LinearLayout) mViewNumber.findViewById(R.id.call);
                TextView btnCallVerify = (TextView) mViewNumber.findViewById(R.id.btn_call_verify);
                // Listeners are set again each time NUMBER is shown; setOnClickListener replaces
                // the earlier one, so they do not pile up.
                btnCallVerify.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Does nothing while inputVerify.isRun() is true; otherwise the number's
                        // registration is checked first and a voice code is requested only if that
                        // succeeds.
                        if (inputVerify.isRun()) return;
                        checkoutMobile("voice");

                    }
                });

                // Local format check only: inputVerify.startSend() runs before the request, and
                // sendVerifyCode's callbacks then call startSendSuccess or reset on the same
                // widget.
                inputVerify.setOnVerifyClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonInputAccount mobile = (CommonInputAccount) mViewNumber.findViewById(R.id.phone);
                        final String nickname = mobile.getContent().trim();

                        if (StrUtils.checkPhone(nickname)) {
                            inputVerify.startSend();
                            sendVerifyCode(nickname);
                        } else {
                            Toast.makeText(getApplicationContext(), R.string.login_number_input_hint, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                // The tick callback is set but does nothing with the value.
                inputVerify.setOnTickListener(new CommonInputVerify.OnTickListener() {
                    @Override
                    public void onTick(int t) {
                    }
                });

                break;
        }
    }

    /**
     * ButterKnife routes clicks on the listed ids here; each case either opens another screen,
     * starts a login or auth flow, or switches mode and redraws.
     */
    @Override
    @OnClick({R.id.btn_mode, R.id.btn_number, R.id.btn_login, R.id.btn_forget, R.id.weChartLogin, R.id.btn_enter_net, R.id.btn_register})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_enter_net:
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("intent_url", "https://m.example?loginFrom=app");
                mContext.startActivity(intent);
                break;
            case R.id.btn_forget:
                // The forget-password screen learns whether it serves an employee account from the
                // current mode.
                startActivity(new Intent(this, ForgetActivity.class).putExtra("isEmp", mLoginType == LoginType.EMP));
                break;

            case R.id.btn_login:
                proceedLogin();
                break;

            case R.id.btn_register:
                startActivity(new Intent(this, RegisterAdminActivity.class));
                break;

            case R.id.weChartLogin:
                // 微信登录
                sendAuthRequest();
                break;

            case R.id.btn_number:
                // Toggles between ADMIN and NUMBER; from EMP it goes to ADMIN. Example: ADMIN →
                // NUMBER → ADMIN on two taps.
                if (mLoginType == LoginType.ADMIN) {
                    mLoginType = LoginType.NUMBER;
                } else {
                    mLoginType = LoginType.ADMIN;
                }

                updateView();
                break;

            case R.id.btn_mode:
                // Ignored in NUMBER mode, so the employee form is reachable only from ADMIN.
                if (mLoginType == LoginType.NUMBER) return;

                if (mLoginType == LoginType.ADMIN) {
                    mLoginType = LoginType.EMP;
                } else {
                    mLoginType = LoginType.ADMIN;
                }

                updateView();
                break;

        }
    }

    /**
     * 登录微信
     */
    private IWXAPI api;

    /**
     * Creates the WeChat API handle once and reuses it on later taps. If WeChat is installed it
     * sends the shared authorization request; if not, it opens the store page for the WeChat
     * package.
     */
    public void sendAuthRequest() {
        //通过WXAPIFactory工厂，获取IWXAPI的实例
        if (api == null) {
            api = WXAPIFactory.createWXAPI(this, WXEntryActivity.APP_ID, false);
        }

        if (api.isWXAppInstalled()) {//是否安装微信客户端
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";

            api.sendReq(req);

            // The "starting WeChat" toast appears only for the first tap in this activity
            // instance, because weChatCount is never reset.
            if (weChatCount == 0) {
                Toast.makeText(getApplicationContext(), R.string.start_we_chart_ing, Toast.LENGTH_SHORT).show();
                weChatCount ++;
            }
        } else {//未安装微信客户端
            // startActivity throws if no app handles the market: URI; the catch shows the
            // not-installed toast in its place.
            try {
                Uri uri = Uri.parse("market://details?id=com.tencent.mm");
                Intent intent=new Intent(Intent.ACTION_VIEW,uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), R.string.do_not_install_wechart, Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    /**
     * Counts shown "starting WeChat" toasts; it only goes from 0 to 1.
     */
    private int weChatCount = 0;

    /**
     * 初始化环境
     */
    private void initEnv() {
        // Every branch ends with btnEnv hidden, and btnSv is hidden afterwards, so neither
        // selector is visible on this screen.
        String[] envs = getResources().getStringArray(R.array.env_desc);
        String id = AppConfig.getEnvId();

        if (!id.equals("0") && !TextUtils.isEmpty(id)) {
            int pos = Integer.parseInt(id);
            btnEnv.setVisibility(View.GONE);//不显示环境
        }else {
            btnEnv.setVisibility(View.GONE);
        }
        btnSv.setVisibility(View.GONE);
    }

    /**
     * Fetches a notice with GET. Only a reply with status above 0 and non-null data shows
     * floatMessage, with the text made into HTML by StrUtils.msgToHtml using the highlight part. A
     * click handler that sends its uri to Dispatcher is added only when that uri is non-empty.
     * Errors are only logged.
     */
    private void getMessage() {
        BaseRequest request   = new BaseRequest();
        GsonRequest<MessageTipResponse> req = new GsonRequest<MessageTipResponse>(
                Request.Method.GET,
                "http://aresapi.example/api/notify",
                request,
                MessageTipResponse.class,
                new Response.Listener<MessageTipResponse>() {
                    @Override
                    public void onResponse(MessageTipResponse response) {
                        if (response.getStatus() > 0 && response.getData() != null) {
                            final MsgTipBean msgTipBean = response.getData();

                            floatMessage.setVisibility(View.VISIBLE);
                            floatMessage.addMessage(getApplicationContext(), "",
                                    StrUtils.msgToHtml(msgTipBean.getMessage(), msgTipBean.getHighlight()));

                            if (!TextUtils.isEmpty(msgTipBean.getUri())) {
                                floatMessage.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // 跳转到相应页面
                                        Dispatcher.getInstance().dispatcher(LoginActivity.this, msgTipBean.getUri());
                                    }
                                });
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                L.e(volleyError.toString() + "\n" + volleyError.getMessage() + "\n" + volleyError.getCause() + "\n" + volleyError.getLocalizedMessage());
            }
        });

        startRequest(req);
    }

    /**
     * Each LoginType has its own validator, and each validator ends in loginSSORequest only when
     * every check passes.
     */
    private void proceedLogin() {
        switch (mLoginType) {
            case ADMIN:
                loginAsAdmin();
                break;

            case EMP:
                loginAsEmp();
                break;
            case NUMBER:
                loginAsNumber();
                break;
        }
    }

    // 手机号短信登录
    private void loginAsNumber() {
        // Checks run in order: empty phone, phone format, empty code; the first failure shows its
        // own toast and stops. The phone goes as the nickname, with no employee name or password.
        if (mViewNumber == null) return;

        CommonInputAccount mobile = (CommonInputAccount) mViewNumber.findViewById(R.id.phone);
        CommonInputVerify verify = (CommonInputVerify) mViewNumber.findViewById(R.id.verify);

        final String nickname = mobile.getContent().trim();
        final String smsCode = verify.getContent().trim();

        if (TextUtils.isEmpty(nickname)) {
            Toast.makeText(getApplicationContext(), R.string.login_error_phone, Toast.LENGTH_SHORT).show();
            return;
        } else if (!StrUtils.checkPhone(nickname)) {
            Toast.makeText(getApplicationContext(), R.string.login_error_mobile_format, Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(smsCode)) {
            Toast.makeText(getApplicationContext(), R.string.login_error_verify, Toast.LENGTH_SHORT).show();
            return;
        }

        // 直接登录
        loginSSORequest(nickname, null, null, smsCode, LoginType.NUMBER);
    }

    // 发送短信验证码
    private void sendVerifyCode(final String nickname) {
        // The phone travels as the nickname field. Success calls startSendSuccess on the verify
        // widget; a failed status or null reply resets it and shows the server message or the
        // network-error text.
        LoginFormRequest request = new LoginFormRequest();
        request.setNickname(nickname);

        GsonRequest<BaseResponse> gsonRequest = new GsonRequest<BaseResponse>(
                AppConfig.SSO_URL + "appLogin/send/sms",
                request,
                BaseResponse.class,
                new Response.Listener<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response) {
                        dismissLoadingDialog();
                        if (response != null && response.getStatus() > 0) {
                            CommonInputVerify inputVerify = (CommonInputVerify) mViewNumber.findViewById(R.id.verify);
                            inputVerify.startSendSuccess();
                        } else {
                            CommonInputVerify inputVerify = (CommonInputVerify) mViewNumber.findViewById(R.id.verify);
                            inputVerify.reset();
                            if (response != null)
                                Toast.makeText(getApplicationContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
                            else
                                Toast.makeText(getApplicationContext(), R.string.login_err_poor_network, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissLoadingDialog();
                CommonInputVerify inputVerify = (CommonInputVerify) mViewNumber.findViewById(R.id.verify);
                inputVerify.reset();
                L.e(volleyError.toString() + "\n" + volleyError.getMessage() + "\n" + volleyError.getCause() + "\n" + volleyError.getLocalizedMessage());
                Toast.makeText(getApplicationContext(), R.string.login_err_poor_network, Toast.LENGTH_SHORT).show();
            }
        });

        startRequest(gsonRequest);
    }

    /**
     * The admin account field is sent as the nickname and the employee name as empName. The four
     * checks run in order (admin account, employee name, empty password, password rule), and the
     * first failure shows its toast and returns.
     */
    private void loginAsEmp() {
        if (mViewEmp == null) return;

        CommonInputAccount adminHint = (CommonInputAccount) mViewEmp.findViewById(R.id.input_admin);
        CommonInputAccount accountName = (CommonInputAccount) mViewEmp.findViewById(R.id.input_account);
        CommonInputPassword password = (CommonInputPassword) mViewEmp.findViewById(R.id.input_password);

        final String hint = adminHint.getContent().trim();
        final String empName = accountName.getContent().trim();
        final String pwd = password.getContent().trim();

        if (TextUtils.isEmpty(hint)) {
            Toast.makeText(getApplicationContext(), R.string.login_admin_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(empName)) {
            Toast.makeText(getApplicationContext(), R.string.login_error_input_account, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            Toast.makeText(getApplicationContext(), R.string.login_password_hint_nickname, Toast.LENGTH_SHORT).show();
            return;
        }

        // 检查密码
        if (!StrUtils.checkPassword(pwd)) {
            Toast.makeText(getApplicationContext(), R.string.login_password_hint, Toast.LENGTH_SHORT).show();
            return;
        }

        loginSSORequest(hint, empName, pwd, null, LoginType.EMP);
    }

    /**
     * Phone must be non-empty and pass StrUtils.checkPhone, then the password must be non-empty
     * and pass StrUtils.checkPassword. Each failure shows its own toast and returns before any
     * request.
     */
    private void loginAsAdmin() {
        if (mViewAdmin == null) return;

        CommonInputAccount phone = (CommonInputAccount) mViewAdmin.findViewById(R.id.input_phone);
        CommonInputPassword password = (CommonInputPassword) mViewAdmin.findViewById(R.id.input_password);

        final String ph = phone.getContent().trim();
        final String pwd = password.getContent().trim();

        if (TextUtils.isEmpty(ph)) {
            Toast.makeText(getApplicationContext(), R.string.input_bind_phone, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!StrUtils.checkPhone(ph)) {
            Toast.makeText(getApplicationContext(), R.string.login_error_mobile_format, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            Toast.makeText(getApplicationContext(), R.string.login_password_hint_nickname, Toast.LENGTH_SHORT).show();
            return;
        }

        // 检查密码
        if (!StrUtils.checkPassword(pwd)) {
            Toast.makeText(getApplicationContext(), R.string.login_password_hint, Toast.LENGTH_SHORT).show();
            return;
        }

        // 直接登录
        loginSSORequest(ph, null, pwd, null, LoginType.ADMIN);
    }


    /**
     * Fields that are empty or null are left out of the request, and a password is sent only after
     * RSAUtils.getEncryptPwd. ADMIN and EMP share one path and differ only by empName being
     * present; NUMBER uses the SMS path. Example: NUMBER sends nickname=phone and smsCode to
     * appLogin/sms/login.php with no password. A loading dialog that cannot be cancelled stays up
     * until a reply or an error arrives.
     */
    private void loginSSORequest(final String adminName, final String empName, final String pwd, String smsCode, LoginType type) {
        MobclickAgent.onEvent(mContext, "login");
        LoginFormRequest request = new LoginFormRequest();
        request.setNickname(adminName);
        mName = adminName;

        if (!TextUtils.isEmpty(empName)) {
            request.setEmpName(empName);
        }

        if (!TextUtils.isEmpty(pwd)) {
            request.setPassword(RSAUtils.getEncryptPwd(pwd));
        }
        if (!TextUtils.isEmpty(smsCode)) {
            request.setSmsCode(smsCode);
        }

        String loginType = "";
        switch (type) {
            case ADMIN:
            case EMP:
                loginType = "appLogin/login.php";
                break;

            case NUMBER:
                loginType = "appLogin/sms/login.php";
                break;
        }

        showLoadingDialogUnCancel();
        GsonRequest<LoginSSOFormResponse> gsonRequest = new GsonRequest<LoginSSOFormResponse>(
                AppConfig.SSO_URL + loginType,
                request,
                LoginSSOFormResponse.class,
                new Response.Listener<LoginSSOFormResponse>() {
                    @Override
                    public void onResponse(LoginSSOFormResponse response) {
                        dismissLoadingDialog();
                        // proceedEnterFirstPage receives the raw reply; the onEnter callback
                        // decides where to go next. Project id 9 opens PadWebViewActivity at
                        // PC_SHOP_URL and closes this screen, and any other id lets LoginLogic
                        // check the store list using mName.
                        CustomApplication.proceedEnterFirstPage(response, adminName, empName, null, new CustomApplication.LoginOrRegisterEnter() {
                            @Override
                            public void onEnter(LoginSSOFormResponse response) {
                                if (CustomApplication.getInstance().getProjectId() == 9) {
                                    Intent intent = new Intent(CustomApplication.getInstance(), PadWebViewActivity.class);
                                    intent.putExtra("intent_url", AppConfig.PC_SHOP_URL);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    new LoginLogic(LoginActivity.this, mName).checkStoreList();
                                }
                            }
                        });
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissLoadingDialog();
                L.e(volleyError.toString() + "\n" + volleyError.getMessage() + "\n" + volleyError.getCause() + "\n" + volleyError.getLocalizedMessage());
                Toast.makeText(getApplicationContext(), R.string.login_err_poor_network, Toast.LENGTH_SHORT).show();
            }
        });  // end of Request

        startRequest(gsonRequest, true);
    }

    @Override
    public boolean cancelRequestOnStop() {
        return false;// 不取消请求
    }

    /**
     * 根据手机号验证是否注册过此手机
     */
    private void checkoutMobile(final String voice) {
        // Only an empty number is rejected before the request. The phone format is checked after
        // the server returns status above 0, and only then does inputVerify.startSend() run and
        // sendVerifyCodeV go out with the given type. A status of 0 or below, or a null reply,
        // shows call_verify_error.
        final CommonInputAccount phone = (CommonInputAccount) mViewNumber.findViewById(R.id.phone);
        final CommonInputVerify inputVerify = (CommonInputVerify) mViewNumber.findViewById(R.id.verify);

        final String mobile = phone.getContent().trim();

        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(CustomApplication.getInstance(), R.string.reset_password_phone_format_err, Toast.LENGTH_SHORT).show();
            return;
        }

        String u = "reg/check/mobile?mobile=" + mobile.trim();

        showLoadingDialog();
        GsonRequest<BaseResponse> mRequest = new GsonRequest<BaseResponse>(Request.Method.GET,
                AppConfig.SSO_URL + u,
                new BaseRequest(),
                BaseResponse.class,
                new Response.Listener<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response) {
                        dismissLoadingDialog();
                        if (response != null && response.getStatus() > 0) {
                            if (StrUtils.checkPhone(mobile)) {  // 发送验证码
                                inputVerify.startSend();
                                sendVerifyCodeV(mobile, voice);
                            } else {
                                Toast.makeText(CustomApplication.getInstance(), R.string.login_number_input_hint, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(CustomApplication.getInstance(), R.string.call_verify_error, Toast.LENGTH_SHORT).show();
                        }

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        dismissLoadingDialog();
                        L.e(volleyError.toString() + "\n" + volleyError.getMessage() + "\n" + volleyError.getCause() + "\n" + volleyError.getLocalizedMessage());
                        Toast.makeText(getApplicationContext(), R.string.login_err_poor_network, Toast.LENGTH_SHORT).show();
                    }
                });
        this.startRequest(mRequest, true);

    }

    /**
     * 发送手机验证码
     */

    private void sendVerifyCodeV(String mobile, final String type) {
        // The mobile is RSA-encrypted with 6 random characters appended. The device sign is the
        // MD5 hex of the device id followed by the timestamp without its first four characters;
        // for example, timestamp "1234567890123" contributes "567890123". Success calls
        // startSendSuccess, and for type "voice" also shows the notice dialog; a failed status,
        // null reply or network error resets the widget.
        final CommonInputVerify inputVerify = (CommonInputVerify) mViewNumber.findViewById(R.id.verify);

        LoginFormRequest request = new LoginFormRequest();
        request.setMobile(RSAUtils.getEncryptPwd(mobile) + StrUtils.getRandomString(6));
        request.setType(type);

        String timeStamp = String.valueOf(System.currentTimeMillis());
        String deviceId = AppUtils.getUniqueId(this);
        request.setDeviceId(deviceId);
        request.setTimestamp(timeStamp);
        request.setDeviceSign(MD5Util.md5Hex(deviceId + timeStamp.substring(4)));

        showLoadingDialog();

        GsonRequest<BaseResponse> gsonRequest = new GsonRequest<BaseResponse>(
                AppConfig.SSO_URL + "reg/m/v2/send",
                request,
                BaseResponse.class,
                new Response.Listener<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response) {
                        dismissLoadingDialog();
                        if (response != null && response.getStatus() > 0) {
                            inputVerify.startSendSuccess();
                            if (type != null && type.equals("voice")) {
                                showAlertDialog();
                            }
                        } else {
                            inputVerify.reset();
                            if (response != null)
                                Toast.makeText(CustomApplication.getInstance(), response.getMessage(), Toast.LENGTH_SHORT).show();
                            else
                                Toast.makeText(CustomApplication.getInstance(), R.string.login_err_poor_network, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissLoadingDialog();
                L.e(volleyError.toString() + "\n" + volleyError.getMessage() + "\n" + volleyError.getCause() + "\n" + volleyError.getLocalizedMessage());
                Toast.makeText(CustomApplication.getInstance(), R.string.login_err_poor_network, Toast.LENGTH_SHORT).show();
                inputVerify.reset();
            }
        });

        startRequest(gsonRequest);
    }

    /**
     * 语音验证码弹框
     */
    private void showAlertDialog(){
        // A cancelable notice with an empty title and one button that only closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("")
                .setMessage(R.string.ver_code_message)
                .setCancelable(true)
                .setPositiveButton(R.string.i_see, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
