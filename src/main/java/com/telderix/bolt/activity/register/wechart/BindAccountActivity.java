/*
 * Lets a user who arrived with a WeChart profile link it to an existing account by phone number
 * and password. onCreate reads the UserInfoResponse from the Intent and shows its avatar and
 * nickname in the float message. The bind button validates the inputs, RSA-encrypts the password
 * and posts the profile's unionid with phone and password to the SSO bindaccount endpoint. On
 * success CustomApplication.proceedEnterFirstPage runs the shared login handling, and its callback
 * either opens the pad web shop when the project id is 9 or hands off to LoginLogic to check the
 * store list. The other two buttons open info completion or password reset.
 */
package com.telderix.bolt.activity.register.wechart;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telderix.bolt.R;
import com.telderix.bolt.activity.BaseActivity;
import com.telderix.bolt.activity.ForgetActivity;
import com.telderix.bolt.activity.LoginLogic;
import com.telderix.bolt.activity.RootActivity;
import com.telderix.bolt.activity.register.wechart.net.BindAccountRequest;
import com.telderix.bolt.activity.register.wechart.net.UserInfoResponse;
import com.telderix.bolt.base.AppConfig;
import com.telderix.bolt.base.CustomApplication;
import com.telderix.bolt.domain.request.LoginSSOFormResponse;
import com.telderix.bolt.network.GsonRequest;
import com.telderix.bolt.network.RSAUtils;
import com.telderix.bolt.pad.PadWebViewActivity;
import com.telderix.bolt.util.L;
import com.telderix.bolt.util.StrUtils;
import com.telderix.bolt.viewController.mainPage.Dispatcher;
import com.telderix.bolt.widget.CommonInputAccount;
import com.telderix.bolt.widget.CommonInputPassword;
import com.telderix.bolt.widget.FloatMessageTipView;

/**
 * 绑定已有账号跳转页
 */
public class BindAccountActivity extends BaseActivity {

    /**
     * 提示信息
     */
    @BindView(R.id.floatMessage)
    FloatMessageTipView floatMessage;
    /**
     * 手机号
     */
    @BindView(R.id.input_phone)
    CommonInputAccount inputPhone;
    /**
     * 密码
     */
    @BindView(R.id.input_password)
    CommonInputPassword inputPassword;
    /**
     * 微信用户信息
     */
    private UserInfoResponse mUserInfoResponse;

    /**
     * 登录后续逻辑
     */
    private LoginLogic mLoginLogic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_account);
        ButterKnife.bind(this);
        initView();
        // Without this extra, mUserInfoResponse stays null and the float message keeps its layout
        // visibility.
        if (getIntent().hasExtra("WeChartUserInfo")) {
            mUserInfoResponse = (UserInfoResponse) getIntent().getSerializableExtra("WeChartUserInfo");
            //显示微信用户信息
            floatMessage.setVisibility(View.VISIBLE);
            //头像
            if (TextUtils.isEmpty(mUserInfoResponse.getHeadimgurl())){
                // An empty avatar URL is replaced with a fixed default image so addMessage
                // receives a non-empty URL.
                mUserInfoResponse.setHeadimgurl("http://pic.shop.example/ui/v0.2/img/avatar-default.png");
            }
            // The nickname is passed through StrUtils.isoToUtf8 before being formatted into the
            // more_safe_then_bind string.
            floatMessage.addMessage(this, mUserInfoResponse.getHeadimgurl(),
                    String.format(getString(R.string.more_safe_then_bind), StrUtils.isoToUtf8(mUserInfoResponse.getNickname())));
        }
    }

    /**
     * Restricts the phone field's keyboard to digits; it runs after ButterKnife.bind because
     * inputPhone is null before that.
     */
    private void initView() {
        //显示数字键盘
        inputPhone.getInput().setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    @OnClick({R.id.btn_complete, R.id.btn_forget, R.id.btn_bind})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The same profile object is forwarded to ToCompleteInfoActivity, and is null if none
            // was passed to this screen.
            case R.id.btn_complete:
                //完善资料
                startActivity(new Intent(this, ToCompleteInfoActivity.class).putExtra("WeChartUserInfo", mUserInfoResponse));
                break;
            case R.id.btn_forget:
                //忘记密码
                startActivity(new Intent(this, ForgetActivity.class).putExtra("isEmp", false));
                break;
            case R.id.btn_bind:
                //绑定现有账号
                bindAccount();
                break;
        }
    }

    /**
     * Validates the trimmed phone and password and encrypts the password before calling the
     * two-argument overload; any failed check shows a toast and leaves the screen open for
     * correction.
     */
    private void bindAccount(){
        String phone = inputPhone.getContent().trim();
        String password = inputPassword.getContent().trim();
        // 验证合法性
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this.getApplicationContext(),
                    R.string.login_error_phone, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!StrUtils.checkPhone(phone)) {
            Toast.makeText(this.getApplicationContext(),
                    R.string.login_error_mobile_format, Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this.getApplicationContext(),
                    R.string.login_password_hint_nickname, Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        int len = password.length();
        // Only lengths 6 to 20 reach encryption; for example, 5 or 21 characters stop here.
        if (len > 20 || len < 6) {
            Toast.makeText(this.getApplicationContext(), R.string.pwd_length_6_20, Toast.LENGTH_SHORT).show();
            return;
        } else {
            // 加密密码
            password = RSAUtils.getEncryptPwd(password);
        }

        // The phone number is passed as the name argument and ends up in the request's nickname
        // field.
        bindAccount(phone, password);
    }

    /**
     * Sends the bind request; name is the phone number from the one-argument overload and password
     * is already encrypted.
     */
    private void bindAccount(String name, String password){
        BindAccountRequest request = new BindAccountRequest();
        // The open id sent is the profile's unionid, so mUserInfoResponse must have been set from
        // the launching Intent.
        request.setOpenId(mUserInfoResponse.getUnionid());
        request.setPassword(password);
        request.setNickname(name);

        GsonRequest gsonRequest = new GsonRequest<>(AppConfig.SSO_URL + "appLogin/bindaccount", request, LoginSSOFormResponse.class,
                new Response.Listener<LoginSSOFormResponse>() {
                    @Override
                    public void onResponse(LoginSSOFormResponse response) {
                        dismissLoadingDialog();
                        // Success needs a body, a positive status and a data object, because the
                        // admin name is read from data.
                        if (response != null && response.getStatus() > 0 && response.getData() != null) {
                            String userName = response.getData().getAdminName();
                            // The admin name is passed as both the second and third arguments; the
                            // callback below runs when CustomApplication is ready to enter the
                            // first page.
                            CustomApplication.proceedEnterFirstPage(response, userName, userName,
                                    BindAccountActivity.this, new CustomApplication.LoginOrRegisterEnter() {
                                        @Override
                                        public void onEnter(LoginSSOFormResponse response) {

                                            // For project id 9 the user goes straight to the web
                                            // shop URL in PadWebViewActivity and this screen
                                            // finishes, skipping the store list check.
                                            if (CustomApplication.getInstance().getProjectId() == 9) {
                                                Intent intent = new Intent(CustomApplication.getInstance(), PadWebViewActivity.class);
                                                intent.putExtra("intent_url", AppConfig.PC_SHOP_URL);
                                                startActivity(intent);
                                                finish();
                                                return;
                                            }
                                            // The LoginLogic instance is stored in mLoginLogic, so
                                            // this activity keeps a reference to it after the
                                            // callback returns.
                                            mLoginLogic = new LoginLogic(BindAccountActivity.this, userName);
                                            mLoginLogic.checkStoreList();
                                        }
                                    });
                        } else if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                            // A non-empty server message is shown with the long duration; with no
                            // body or an empty message the poor-network text is used.
                            Toast.makeText(getApplicationContext(), response.getMessage(), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getApplicationContext(), R.string.login_err_poor_network, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
                L.e(error.toString() + "\n" + error.getMessage() + "\n" + error.getCause() + "\n" + error.getLocalizedMessage());
                Toast.makeText(getApplicationContext(), R.string.login_err_poor_network, Toast.LENGTH_SHORT).show();
            }
        });

        // The dialog is shown before queueing so either listener can dismiss it.
        showLoadingDialog();
        startRequest(gsonRequest);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 跳转到选择机构页面
     */
    private void enterChooseStoreActivity(Bundle bundle) {
        // Opens the multistore route with the given bundle and then closes this screen.
        Dispatcher.getInstance().dispatcher(this, "multistore", bundle, "");
        finish();
    }

    /**
     * 跳转到主页面
     */
    private void enterMainActivityWithAnim() {
        // Opens RootActivity with the profile attached when one exists, turns off the transition
        // animation with zero resources, and finishes this screen.
        Intent intent = new Intent(getApplicationContext(),
                RootActivity.class);
        if (mUserInfoResponse != null) {
            intent.putExtra("WeChartUserInfo", mUserInfoResponse);
        }
        this.startActivity(intent);
        this.overridePendingTransition(0, 0);
        this.finish();
    }
}
