/*
 * Final registration step: reads the phone number and SMS code from the launching Intent, takes a
 * password from the input widget, validates all three, and posts them to the SSO add-user endpoint
 * with the password RSA-encrypted by RSAUtils. On a positive status it records an analytics event,
 * stores the returned session id in AppConfig, dispatches to the multistore route for creating a
 * store and finishes. Missing or malformed Intent extras close the screen, while password problems
 * only show a toast so the user can retry. The layout must be set before ButterKnife.bind so the
 * annotated views can be found.
 */
package com.telderix.bolt.activity.register;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telderix.bolt.R;
import com.telderix.bolt.activity.BaseActivity;
import com.telderix.bolt.base.AppConfig;
import com.telderix.bolt.base.Constant;
import com.telderix.bolt.base.CustomApplication;
import com.telderix.bolt.domain.request.LoginFormRequest;
import com.telderix.bolt.domain.request.LoginSSOFormResponse;
import com.telderix.bolt.network.GsonRequest;
import com.telderix.bolt.network.RSAUtils;
import com.telderix.bolt.util.L;
import com.telderix.bolt.util.StrUtils;
import com.telderix.bolt.viewController.mainPage.Dispatcher;
import com.telderix.bolt.widget.CommonInputPassword;
import com.umeng.analytics.MobclickAgent;

/**
 * 注册流程-输入密码
 */
public class RegisterSetPasswordActivity extends BaseActivity {

    @BindView(R.id.input_password)
    CommonInputPassword inputPassword;
    @BindView(R.id.btn_finish)
    Button btnFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_set_password);
        // Binding fills inputPassword and btnFinish and routes btn_finish clicks to onClick; both
        // fields are null until this runs.
        ButterKnife.bind(this);

    }

    @Override
    @OnClick({R.id.btn_finish})
    public void onClick(View v) {
        // Only btn_finish is handled; any other id falls through the switch and does nothing.
        switch (v.getId()) {
            case R.id.btn_finish:
                addUser();
                break;
        }
    }

    /**
     * 注册成功 跳转到创建机构页面
     */
    private void gotoStorePage() {
        Bundle bundle = new Bundle();

        // The supId and child route travel in the Bundle to the multistore route, which opens the
        // store creation page; the empty last argument is passed to Dispatcher as is.
        bundle.putString("supId", getResources().getString(R.string.dinghuo_custom_supid));
        bundle.putString(Constant.CHILD_ROUTE, "#/store/createStoreInfo");
        Dispatcher.getInstance().dispatcher(this, "multistore", bundle, "");
        // Finishing removes this screen so Back from the store page does not return to the
        // password form.
        finish();
    }

    /**
     * 注册用户
     */
    private void addUser() {
        // 获取手机号，验证码，密码
        String phone = getIntent().getStringExtra("phone");
        // Whitespace is trimmed before the length check, so "  abc  " counts as 3 characters and
        // is rejected.
        String password = inputPassword.getContent().trim();
        String smsCode = getIntent().getStringExtra("sms_code");

        // 验证合法性
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(CustomApplication.getInstance(), R.string.login_error_phone, Toast.LENGTH_SHORT).show();
            // Phone and SMS code come from the previous step and cannot be fixed here, so a
            // missing or invalid value closes the screen instead of waiting for input.
            finish();
            return;
        }
        if (!StrUtils.checkPhone(phone)) {
            Toast.makeText(CustomApplication.getInstance(), R.string.login_error_mobile_format, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        if (TextUtils.isEmpty(smsCode)) {
            Toast.makeText(CustomApplication.getInstance(), R.string.login_error_verify, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(CustomApplication.getInstance(), "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // Lengths 6 through 20 pass; a 5-character password shows the minimum message and a
        // 21-character one the range message.
        int len = password.length();
        if (len < 6) {
            Toast.makeText(CustomApplication.getInstance(), "密码至少包含6个字符", Toast.LENGTH_SHORT).show();
            return;
        } else if (len > 20 || len < 6) {
            Toast.makeText(CustomApplication.getInstance(), "密码长度保持在6-20个字符之间", Toast.LENGTH_SHORT).show();
            return;
        }

        final LoginFormRequest request = new LoginFormRequest();

        request.setMobile(phone);
        request.setSmsCode(smsCode);
        // Only the encrypted form of the password goes into the request; phone and SMS code are
        // sent as plain values.
        request.setPassword(RSAUtils.getEncryptPwd(password));

        GsonRequest gsonRequest = new GsonRequest<>(AppConfig.SSO_URL + "reg/m/adduser", request, LoginSSOFormResponse.class,
                new Response.Listener<LoginSSOFormResponse>() {
                    @Override
                    public void onResponse(LoginSSOFormResponse response) {
                        // The loading dialog opened before startRequest is dismissed on every
                        // outcome: success, failure status or transport error.
                        dismissLoadingDialog();
                        // A null body or a status of zero or below is a failure; the server's
                        // message is shown when a body exists, otherwise a poor-network message.
                        if (response != null && response.getStatus() > 0) {
                            //统计 注册成功
                            MobclickAgent.onEvent(RegisterSetPasswordActivity.this.mContext, "register");

                            // 先设置session id
                            AppConfig.setSessionId(response.sessionId);

                            Toast.makeText(CustomApplication.getInstance(), R.string.login_register_success, Toast.LENGTH_SHORT).show();

                            // 进入机构页面
                            gotoStorePage();
                        } else {
                            if (response != null) {
                                Toast.makeText(mContext, response.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mContext, R.string.login_err_poor_network, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
                // The error's string form, message, cause and localized message are joined with
                // newlines into one log entry.
                L.e(error.toString() + "\n" + error.getMessage() + "\n" + error.getCause() + "\n" + error.getLocalizedMessage());
                Toast.makeText(mContext, R.string.login_err_poor_network, Toast.LENGTH_SHORT).show();
            }
        });

        // The dialog is shown before the request is queued so that either listener can dismiss it.
        showLoadingDialog();
        startRequest(gsonRequest);
    }
}
