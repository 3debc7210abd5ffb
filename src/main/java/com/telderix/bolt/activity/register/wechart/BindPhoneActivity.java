/*
 * Binds a phone number to an existing account. The user fills in the account, phone and password,
 * and in EMP mode also a parent admin account, then asks for an SMS code through "bind/send".
 * After that request succeeds, the bind button submits the code through "bind/check", and a
 * positive status opens LoginActivity. The btn_mode toggle switches between ADMIN and EMP by
 * hiding or showing the parent-account field. Validation goes by that field's visibility, not by
 * mBindType. The isBinding flag is shared by toBind, bindPhone's callbacks and onResume, and it
 * blocks a second bind submission while one is pending.
 */
package com.telderix.bolt.activity.register.wechart;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telderix.bolt.R;
import com.telderix.bolt.activity.BaseActivity;
import com.telderix.bolt.activity.LoginActivity;
import com.telderix.bolt.activity.register.wechart.net.BindPhoneRequest;
import com.telderix.bolt.activity.register.wechart.net.QuickLoginResponse;
import com.telderix.bolt.base.AppConfig;
import com.telderix.bolt.domain.BaseResponse;
import com.telderix.bolt.domain.request.LoginFormRequest;
import com.telderix.bolt.network.GsonRequest;
import com.telderix.bolt.network.RSAUtils;
import com.telderix.bolt.util.L;
import com.telderix.bolt.util.StrUtils;
import com.telderix.bolt.widget.CommonInputAccount;
import com.telderix.bolt.widget.CommonInputPassword;
import com.telderix.bolt.widget.CommonInputVerify;
import com.telderix.bolt.widget.FloatMessageTipView;

/**
 * 手机号绑定
 */

public class BindPhoneActivity extends BaseActivity {

    /**
     * ButterKnife.bind in onCreate fills these fields through BindPhoneActivity_ViewBinding, and
     * that binding's unbind sets them back to null, so use them only between those two calls.
     */
    @BindView(R.id.input_phone)
    CommonInputAccount inputPhone;
    /**
     * Shown only in EMP mode. toSendCode and toBind test its visibility, not mBindType, to decide
     * whether an admin account is required.
     */
    @BindView(R.id.input_father_account)
    CommonInputAccount inputFatherAccount;
    @BindView(R.id.input_password)
    CommonInputPassword inputPassword;
    @BindView(R.id.floatMessage)
    FloatMessageTipView floatMessage;
    /**
     * initView disables it, and only a successful bind/send response enables it, so a code must be
     * requested before binding.
     */
    @BindView(R.id.btn_bind)
    Button btnBind;
    @BindView(R.id.input_account)
    CommonInputAccount inputAccount;
    @BindView(R.id.input_verify)
    CommonInputVerify inputVerify;
    @BindView(R.id.btn_mode)
    TextView btnMode;

    /**
     * Guards toBind against a second submission while a bind/check request is pending. bindPhone
     * sets it, and both of its callbacks and onResume clear it.
     */
    private boolean isBinding = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which searches the window's decor view;
        // initView then relies on the fields that were just bound.
        setContentView(R.layout.activity_bind_phone);
        //布局注解
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        btnBind.setEnabled(false);
        // Limits the phone keyboard to digits, but checkPhone still decides whether the format is
        // valid.
        inputPhone.getInput().setInputType(InputType.TYPE_CLASS_NUMBER);
        // The verify widget's own button starts the code request, which runs only after
        // toSendCode's validation passes.
        inputVerify.setOnVerifyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSendCode();
            }
        });
    }

    @OnClick({R.id.btn_bind, R.id.btn_mode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_bind:
                toBind();
                break;
            case R.id.btn_mode:
                // Flips the mode: ADMIN goes to EMP and EMP goes back to ADMIN.
                switch (mBindType) {
                    case ADMIN:
                        changeToEmp();
                        break;
                    case EMP:
                        changeToAdmin();
                        break;
                }
                break;
        }
    }

    /**
     * Hides the parent-account field so validation skips it, and labels btnMode with the employee
     * title, the mode a further tap would switch to.
     */
    private void changeToAdmin() {
        btnMode.setText(getString(R.string.login_emp_title));
        inputFatherAccount.setVisibility(View.GONE);
        mBindType = BindType.ADMIN;
    }

    /**
     * Shows the parent-account field, which toSendCode and toBind then require, and labels btnMode
     * with the admin title.
     */
    private void changeToEmp() {
        btnMode.setText(getString(R.string.login_admin_title));
        inputFatherAccount.setVisibility(View.VISIBLE);
        mBindType = BindType.EMP;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the pending-bind guard each time the screen comes back, for example from
        // LoginActivity after a successful bind, so the bind button works again.
        isBinding = false;
    }

    /**
     * Checks the form in a fixed order. The first rule that fails shows its toast and returns, and
     * only a form that passes every rule reaches sendVerifyCode.
     */
    private void toSendCode() {
        String phone = inputPhone.getContent().trim();
        String password = inputPassword.getContent().trim();
        String account = inputAccount.getContent().trim();
        String adminAccount = null;
        if (inputFatherAccount.getVisibility() == View.VISIBLE) {
            adminAccount = inputFatherAccount.getContent().trim();
            if (TextUtils.isEmpty(adminAccount)) {
                Toast.makeText(getApplicationContext(), R.string.login_error_input_account_admin, Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // Checked before the emptiness test, so an account that StrUtils.isDigital accepts is
        // refused with register_account_error.
        if (StrUtils.isDigital(account)) {
            Toast.makeText(getApplicationContext(), R.string.register_account_error, Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(account)) {
            Toast.makeText(getApplicationContext(), R.string.login_error_input_account, Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(getApplicationContext(), R.string.login_error_phone, Toast.LENGTH_SHORT).show();
            return;
        }

        if (!StrUtils.checkPhone(phone)) {
            Toast.makeText(getApplicationContext(), R.string.login_error_mobile_format, Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(password)) {
            Toast.makeText(getApplicationContext(), R.string.login_password_hint_nickname, Toast.LENGTH_SHORT).show();
            return;
        }

        if (!StrUtils.checkPassword(password)) {
            Toast.makeText(getApplicationContext(), R.string.pwd_length_6_20, Toast.LENGTH_SHORT).show();
            return;
        }

        // The argument order flips with the mode. In ADMIN mode, sendVerifyCode(null, account, …)
        // gives nickname=account and subNickname=null. In EMP mode with admin "admin1" and account
        // "emp1", sendVerifyCode("emp1", "admin1", …) gives nickname="admin1" and
        // subNickname="emp1". The phone goes through RSAUtils.getEncryptPwd with
        // StrUtils.getRandomString(6) appended, and the password through getEncryptPwd alone.
        if (TextUtils.isEmpty(adminAccount)) {
            sendVerifyCode(adminAccount, account, RSAUtils.getEncryptPwd(password), RSAUtils.getEncryptPwd(phone) + StrUtils.getRandomString(6));
        } else {
            sendVerifyCode(account, adminAccount, RSAUtils.getEncryptPwd(password), RSAUtils.getEncryptPwd(phone) + StrUtils.getRandomString(6));
        }
    }

    /**
     * 发送短信
     */
    private void sendVerifyCode(String adminAccount, String account, String password, String phone) {
        // Posts the form to SSO_URL + "bind/send" with the loading dialog shown. A positive status
        // enables btnBind and puts the verify widget into its sent state. Any other response
        // resets the widget and shows the server message, or the poor-network text when the
        // response is null.
        LoginFormRequest request = new LoginFormRequest();
        request.setNickname(account);
        request.setPassword(password);
        request.setMobile(phone);
        request.setSubNickname(adminAccount);
        showLoadingDialog();
        startRequest(new GsonRequest<BaseResponse>(AppConfig.SSO_URL + "bind/send", request, BaseResponse.class, new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                dismissLoadingDialog();
                if (response != null && response.getStatus() > 0) {
                    btnBind.setEnabled(true);
                    inputVerify.startSendSuccess();
                } else {
                    inputVerify.reset();
                    if (response != null) {
                        Toast.makeText(getApplicationContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.login_err_poor_network, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new Response.ErrorListener() {

            // A transport or parse failure closes the dialog, logs the error's string, message,
            // cause and localized message, and resets the verify widget so the user can ask again.
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
                L.e(error.toString() + "\n" + error.getMessage() + "\n" + error.getCause() + "\n"
                        + error.getLocalizedMessage());
                Toast.makeText(getApplicationContext(), R.string.login_err_poor_network, Toast.LENGTH_SHORT).show();
                inputVerify.reset();
            }
        }));
    }

    /**
     * Repeats toSendCode's checks, but asks for the SMS code in place of the password, and first
     * refuses while a bind is already pending.
     */
    private void toBind() {
        // While a bind/check request is pending, a tap only shows the loading text.
        if (isBinding) {
            Toast.makeText(getApplicationContext(), R.string.dialog_common_loading, Toast.LENGTH_SHORT).show();
            return;
        }
        String phone = inputPhone.getContent().trim();
        String smsCode = inputVerify.getContent().trim();
        String account = inputAccount.getContent().trim();
        String adminAccount = null;

        if (inputFatherAccount.getVisibility() == View.VISIBLE) {
            adminAccount = inputFatherAccount.getContent().trim();
            if (TextUtils.isEmpty(adminAccount)) {
                Toast.makeText(getApplicationContext(), R.string.login_error_input_account_admin, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (StrUtils.isDigital(account)) {
            Toast.makeText(getApplicationContext(), R.string.register_account_error, Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(account)) {
            Toast.makeText(getApplicationContext(), R.string.login_error_input_account, Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(getApplicationContext(), R.string.login_error_phone, Toast.LENGTH_SHORT).show();
            return;
        }

        if (!StrUtils.checkPhone(phone)) {
            Toast.makeText(getApplicationContext(), R.string.login_error_mobile_format, Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(smsCode)) {
            Toast.makeText(getApplicationContext(), R.string.login_error_verify, Toast.LENGTH_SHORT).show();
            return;
        }
        // Same argument flip as in toSendCode: in EMP mode the admin account becomes nickname and
        // the typed account becomes subNickname. The SMS code is sent as typed.
        if (TextUtils.isEmpty(adminAccount)) {
            bindPhone(adminAccount, account, RSAUtils.getEncryptPwd(phone) + StrUtils.getRandomString(6), smsCode);
        } else {
            bindPhone(account, adminAccount, RSAUtils.getEncryptPwd(phone) + StrUtils.getRandomString(6), smsCode);
        }
    }

    /**
     * Builds the bind/check request. A positive status shows bind_success and opens LoginActivity
     * without finishing this screen. Otherwise it shows the server message, or the poor-network
     * text when that message is empty.
     */
    private void bindPhone(String adminAccount, String account, String mobile, String captcha) {
        BindPhoneRequest request = new BindPhoneRequest();
        request.setMobile(mobile);
        request.setCaptcha(captcha);
        request.setNickname(account);
        request.setSubNickname(adminAccount);
        GsonRequest<QuickLoginResponse> gsonRequest = new GsonRequest<QuickLoginResponse>(AppConfig.SSO_URL + "bind/check",
                request, QuickLoginResponse.class, new Response.Listener<QuickLoginResponse>() {
            @Override
            public void onResponse(QuickLoginResponse response) {
                isBinding = false;
                dismissLoadingDialog();
                if (response.getStatus() > 0) {
                    Toast.makeText(getApplicationContext(), R.string.bind_success, Toast.LENGTH_LONG).show();
                    startActivity(new Intent(BindPhoneActivity.this, LoginActivity.class));
                } else {
                    if (!TextUtils.isEmpty(response.getMessage())) {
                        Toast.makeText(getApplicationContext(), response.getMessage(), Toast.LENGTH_LONG)
                                .show();
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.login_err_poor_network, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
                isBinding = false;
                L.e(error.toString() + "\n" + error.getMessage() + "\n" + error.getCause() + "\n"
                        + error.getLocalizedMessage());
                Toast.makeText(getApplicationContext(), R.string.login_err_poor_network, Toast.LENGTH_SHORT).show();
            }
        });
        // The flag is raised before the request starts, so any tap that arrives while it is
        // pending hits the guard in toBind. Both callbacks lower it again.
        showLoadingDialog();
        isBinding = true;
        startRequest(gsonRequest);
    }

    /**
     * Left empty because clicks on this screen come through onViewClicked, which the view binding
     * wires up.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * ADMIN hides the parent-account field and EMP shows it. onViewClicked toggles between them.
     */
    private enum BindType {
        ADMIN, EMP
    }

    /**
     * Declared last, but like the other field initialisers it runs before onCreate, so the screen
     * starts in ADMIN mode.
     */
    private BindPhoneActivity.BindType mBindType = BindPhoneActivity.BindType.ADMIN;
}
