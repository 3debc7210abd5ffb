/*
 * Registers a new account for a user whose profile arrives in the "WeChartUserInfo" extra. A phone
 * that passes checkPhone can request an SMS code through "reg/m/send". The completed form then
 * goes to "reg/m/adduser" with the profile's unionid as the open id. On success the returned
 * session id is stored, control passes to the "multistore" route, and this screen finishes. Other
 * buttons open the registration protocol or move to BindAccountActivity with the same profile.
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
import com.telderix.bolt.activity.register.wechart.net.ToCompleteAccountRequest;
import com.telderix.bolt.activity.register.wechart.net.UserInfoResponse;
import com.telderix.bolt.base.AppConfig;
import com.telderix.bolt.domain.BaseResponse;
import com.telderix.bolt.domain.request.LoginFormRequest;
import com.telderix.bolt.domain.request.LoginSSOFormResponse;
import com.telderix.bolt.network.GsonRequest;
import com.telderix.bolt.network.RSAUtils;
import com.telderix.bolt.util.L;
import com.telderix.bolt.util.StrUtils;
import com.telderix.bolt.viewController.mainPage.Dispatcher;
import com.telderix.bolt.widget.CommonInputAccount;
import com.telderix.bolt.widget.CommonInputPassword;
import com.telderix.bolt.widget.CommonInputVerify;
import com.telderix.bolt.widget.FloatMessageTipView;

/**
 * 完善资料
 */

public class ToCompleteInfoActivity extends BaseActivity {

    @BindView(R.id.input_account)
    CommonInputAccount inputAccount;
    @BindView(R.id.input_verify)
    CommonInputVerify inputVerify;
    @BindView(R.id.input_password)
    CommonInputPassword inputPassword;
    @BindView(R.id.floatMessage)
    FloatMessageTipView floatMessage;

    /**
     * Set only when the intent carries "WeChartUserInfo". Its unionid becomes the new account's
     * open id, and the whole object is handed on to BindAccountActivity.
     */
    private UserInfoResponse mUserInfoResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_complete_info);
        //布局注解
        ButterKnife.bind(this);
        initView();

        // When the extra is present, the float banner is shown with the head image and the
        // more_safe_then_bind text, filled with the nickname after StrUtils.isoToUtf8.
        if (getIntent().hasExtra("WeChartUserInfo")) {
            mUserInfoResponse = (UserInfoResponse) getIntent().getSerializableExtra("WeChartUserInfo");
            floatMessage.setVisibility(View.VISIBLE);
            floatMessage.addMessage(this, mUserInfoResponse.getHeadimgurl(),
                    String.format(getString(R.string.more_safe_then_bind), StrUtils.isoToUtf8(mUserInfoResponse.getNickname())));
        }
    }

    private void initView() {
        // On this screen inputAccount holds the phone number, so its keyboard is limited to
        // digits.
        inputAccount.getInput().setInputType(InputType.TYPE_CLASS_NUMBER);
        inputVerify.setOnVerifyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = inputAccount.getContent().trim();
                // Only a phone that passes checkPhone puts the widget into its sending state and
                // fires the request; any other input just shows the hint toast.
                if (StrUtils.checkPhone(phone)) {
                    inputVerify.startSend();
                    sendVerifyCode(phone, null);
                } else {
                    Toast.makeText(mContext, R.string.login_number_input_hint, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Posts to SSO_URL + "reg/m/send". The phone goes through RSAUtils.getEncryptPwd with
     * StrUtils.getRandomString(6) appended, and type is the given value, which the caller in
     * initView passes as null. A positive status moves the widget to startSendSuccess. A failed
     * status, a null response or a network error resets it.
     */
    private void sendVerifyCode(String phone, String type) {
        LoginFormRequest request = new LoginFormRequest();
        request.setMobile(RSAUtils.getEncryptPwd(phone) + StrUtils.getRandomString(6));
        request.setType(type);
        showLoadingDialog();
        startRequest(new GsonRequest<BaseResponse>(AppConfig.SSO_URL + "reg/m/send", request, BaseResponse.class, new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                dismissLoadingDialog();
                if (response != null && response.getStatus() > 0) {
                    inputVerify.startSendSuccess();
                } else {
                    inputVerify.reset();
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
                L.e(error.toString() + "\n" + error.getMessage() + "\n" + error.getCause() + "\n"
                        + error.getLocalizedMessage());
                Toast.makeText(mContext, R.string.login_err_poor_network, Toast.LENGTH_SHORT).show();
                inputVerify.reset();
            }
        }));
    }

    /**
     * btn_complete submits the form, btn_protocol dispatches the "regprotocol" route, and
     * btn_to_bind opens BindAccountActivity with the same profile.
     */
    @OnClick({R.id.btn_protocol, R.id.btn_complete, R.id.btn_to_bind})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_complete:
                toCompleteAccount();
                break;
            case R.id.btn_protocol:
                Dispatcher dispatcher = Dispatcher.getInstance();
                dispatcher.dispatcher(mContext, "regprotocol");
                break;
            case R.id.btn_to_bind:
                startActivity(new Intent(this, BindAccountActivity.class).putExtra("WeChartUserInfo", mUserInfoResponse));
                break;
        }
    }

    /**
     * Left empty because clicks arrive through onViewClicked.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Checks phone presence, phone format, code presence, password presence and
     * StrUtils.checkPassword, in that order, stopping at the first failure with its toast. The
     * password then goes through RSAUtils.getEncryptPwd before it is sent.
     */
    private void toCompleteAccount() {
        String phone = inputAccount.getContent().trim();
        String smsCode = inputVerify.getContent().trim();
        String password = inputPassword.getContent().trim();

        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(mContext, R.string.login_error_phone, Toast.LENGTH_SHORT).show();
            return;
        }

        if (!StrUtils.checkPhone(phone)) {
            Toast.makeText(mContext, R.string.login_error_mobile_format, Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(smsCode)) {
            Toast.makeText(mContext, R.string.login_error_verify, Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(password)) {
            Toast.makeText(mContext, R.string.login_password_hint_nickname, Toast.LENGTH_SHORT).show();
            return;
        }

        if (!StrUtils.checkPassword(password)) {
            Toast.makeText(mContext, R.string.pwd_length_6_20, Toast.LENGTH_SHORT).show();
            return;
        }
        toCompleteInfo(phone, RSAUtils.getEncryptPwd(password), smsCode);
    }

    /**
     * Sends the open id from the profile, the processed password, the SMS code and type "6".
     * Unlike sendVerifyCode, the mobile field carries the phone exactly as typed.
     */
    private void toCompleteInfo(String phone, String password, String smsCode) {
        ToCompleteAccountRequest request = new ToCompleteAccountRequest();
        request.setOpenId(mUserInfoResponse.getUnionid());
        request.setPassword(password);
        request.setMobile(phone);
        request.setSmsCode(smsCode);
        request.setType("6");
        GsonRequest<LoginSSOFormResponse> gsonRequest = new GsonRequest<LoginSSOFormResponse>(AppConfig.SSO_URL + "reg/m/adduser",
                request, LoginSSOFormResponse.class, new Response.Listener<LoginSSOFormResponse>() {
            @Override
            public void onResponse(LoginSSOFormResponse response) {
                dismissLoadingDialog();
                if (response != null && response.getStatus() > 0) {
                    // Stored before the dispatch to "multistore", so the session id is already set
                    // when that route runs.
                    AppConfig.setSessionId(response.sessionId);
                    Toast.makeText(mContext, R.string.login_register_success, Toast.LENGTH_SHORT).show();
                    /**
                     * 进入选择门店页面
                     */
                    enterChooseStoreActivity(null);
                } else if (response != null) {
                    // Appending "" turns a null message into the text "null". When the response
                    // itself is null, only the loading dialog closes and no toast appears.
                    Toast.makeText(getApplicationContext(), response.getMessage() + "", Toast.LENGTH_LONG)
                            .show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
                L.e(error.toString() + "\n" + error.getMessage() + "\n" + error.getCause() + "\n"
                        + error.getLocalizedMessage());
                Toast.makeText(mContext, R.string.login_err_poor_network, Toast.LENGTH_SHORT).show();
            }
        });
        showLoadingDialog();
        startRequest(gsonRequest);
    }

    /**
     * 进入选择门店页面
     */
    private void enterChooseStoreActivity(Bundle bundle) {
        // Hands off to the "multistore" route with the given bundle, which the only caller passes
        // as null, then finishes so Back does not return to this form.
        Dispatcher.getInstance().dispatcher(this, "multistore", bundle, "");
        finish();
    }
}
