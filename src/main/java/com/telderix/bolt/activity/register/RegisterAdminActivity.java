/*
 * Runs the phone-number registration screen, which takes a number, a verification code and a
 * password and creates an account. Tapping for a code, either the normal way or by voice, first
 * calls checkoutMobile, which asks the server whether the number is free. If it is,
 * actionVerifyCode checks the format, starts the countdown on the verify widget and calls
 * sendVerifyCodeV2, whose reply either confirms the countdown or resets it. The register button
 * runs addUser, which validates every field locally and then posts the registration. A successful
 * reply goes through CustomApplication.proceedEnterFirstPage, whose callback opens either the pad
 * web view or the store-list check in LoginLogic. When the custom flag is set, initView and
 * checkCustom hide the slogan, the net-shop entry, its divider and the protocol row.
 */
package com.telderix.bolt.activity.register;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telderix.bolt.R;
import com.telderix.bolt.activity.BaseActivity;
import com.telderix.bolt.activity.LoginLogic;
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
import com.telderix.bolt.viewController.webview.WebViewActivity;
import com.telderix.bolt.widget.CommonInputAccount;
import com.telderix.bolt.widget.CommonInputPassword;
import com.telderix.bolt.widget.CommonInputVerify;

public class RegisterAdminActivity extends BaseActivity {
    @BindView(R.id.input_phone)
    CommonInputAccount inputPhone;

    @BindView(R.id.input_verify)
    CommonInputVerify inputVerify;

    @BindView(R.id.input_password)
    CommonInputPassword inputPassword;

    @BindView(R.id.btn_register)
    Button btnRegister;

    @BindView(R.id.btn_enter_net)
    TextView netView;

    @BindView(R.id.vertical_line)
    TextView verticalLine;

    @BindView(R.id.lv_protocol)
    LinearLayout lvProtocol;

    @BindView(R.id.logo)
    ImageView mLogo;

    @BindView(R.id.slogan)
    TextView mSlogan;

    @BindView(R.id.call)
    LinearLayout mCallLayout;

    /**
     * Created only inside the registration success callback, and only when the project id is not
     * 9, so it stays null until then.
     */
    private LoginLogic mLoginLogic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register);
        // Binding looks the views up in the window's decor view, so it must come after
        // setContentView; otherwise the required lookups fail.
        ButterKnife.bind(this);

        // 判断定制版本差异化设置
        initView();
        checkCustom();
    }

    private void checkCustom() {
        if (CustomApplication.getInstance().isCustomFlag()) {

            // 去掉广告语
            mSlogan.setVisibility(View.GONE);

        }

    }

    private void initView() {
        // Limits the phone field to a numeric keyboard.
        inputPhone.getInput().setInputType(InputType.TYPE_CLASS_NUMBER);
        inputVerify.setOnVerifyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null type asks for the default code. The call-verify button passes "voice"
                // through the same checkoutMobile path.
                checkoutMobile(null);
            }
        });
        inputVerify.setOnTickListener(new CommonInputVerify.OnTickListener() {
            @Override
            public void onTick(int ticker) {
                // A ticker value below 1 means the countdown has ended. The call layout appears
                // only if the user still has not typed a code, which offers voice verification as
                // the fallback.
                if (ticker < 1 && TextUtils.isEmpty(inputVerify.getContent())) {
                    mCallLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        if (CustomApplication.getInstance().isCustomFlag()) {
            // 去掉无壳购
            netView.setVisibility(View.GONE);
            verticalLine.setVisibility(View.GONE);
            // 去掉协议
            lvProtocol.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.btn_protocol, R.id.btn_login_back, R.id.btn_register, R.id.btn_enter_net, R.id.btn_call_verify})
    @Override
    public void onClick(View v) {
        // Each id handled here also gets a debouncing click listener in the binding class, so this
        // switch is the single entry point for those five views.
        switch (v.getId()) {
            /* 协议 */
            case R.id.btn_protocol:
                Dispatcher.getInstance().dispatcher(mContext, "regprotocol");
                break;

            /* 返回 */
            case R.id.btn_login_back:
                finish();
                break;

            /* 点击注册 */
            case R.id.btn_register:
                addUser();
                break;

            /* 无壳购 */
            case R.id.btn_enter_net:
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("intent_url", "https://m.shop.example?loginFrom=app");
                mContext.startActivity(intent);
                break;

            /* 呼叫手机 */
            case R.id.btn_call_verify:
                //快速点击，屏蔽掉第二次点击事件
                if (inputVerify.isRun()) {
                    // isRun is true while a countdown is active, so a second tap during a pending
                    // send is dropped instead of starting another check and send.
                    return;
                }
                checkoutMobile("voice");
                break;
        }
    }

    /**
     * Posts a code request to reg/m/send with the mobile RSA-encrypted and six random characters
     * appended. A status above 0 starts the success countdown and, for type "voice", shows the
     * voice-code notice. Any other status resets the widget and shows the server message, or the
     * poor-network message when the response is null. Unlike sendVerifyCodeV2, it sends no device
     * fields.
     */
    private void sendVerifyCode(final String mobile, final String type) {
        LoginFormRequest request = new LoginFormRequest();
        request.setMobile(RSAUtils.getEncryptPwd(mobile) + StrUtils.getRandomString(6));
        request.setType(type);

        showLoadingDialog();
        GsonRequest captchaRequest = new GsonRequest(
                AppConfig.SSO_URL + "reg/m/send", request, BaseResponse.class,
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

                            if (response != null) {
                                Toast toast = Toast.makeText(CustomApplication.getInstance(), response.getMessage(), Toast.LENGTH_SHORT);
                                toast.show();
                            } else {
                                Toast toast = Toast.makeText(CustomApplication.getInstance(), R.string.login_err_poor_network, Toast.LENGTH_SHORT);
                                toast.show();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissLoadingDialog();
                        L.e(error.toString() + "\n" + error.getMessage() + "\n" + error.getCause() + "\n" + error.getLocalizedMessage());

                        Toast toast = Toast.makeText(CustomApplication.getInstance(), R.string.login_err_poor_network, Toast.LENGTH_SHORT);
                        toast.show();
                        inputVerify.reset();
                    }
                });

        this.startRequest(captchaRequest);
    }

    /**
     * Same request and reply handling as sendVerifyCode, but posted to reg/m/v2/send with the
     * device id, a millisecond timestamp and a device signature added.
     */
    private void sendVerifyCodeV2(final String mobile, final String type) {
        LoginFormRequest request = new LoginFormRequest();
        request.setMobile(
                RSAUtils.getEncryptPwd(mobile) + StrUtils.getRandomString(6));
        request.setType(type);
        // The timestamp is read once so that the timestamp field and the signature below use the
        // same value.
        final String currentTime = String.valueOf(System.currentTimeMillis());
        final String deviceId = AppUtils.getUniqueId(this);
        request.setDeviceId(deviceId);
        request.setTimestamp(currentTime);
        // The signature is the MD5 hex of the device id followed by the timestamp without its
        // first four characters. For example, device id "abc" and timestamp "1234567890123" sign
        // "abc567890123".
        request.setDeviceSign(MD5Util.md5Hex(deviceId + currentTime.substring(4)));
        showLoadingDialog();
        GsonRequest captchaRequest = new GsonRequest(
                AppConfig.SSO_URL + "reg/m/v2/send", request, BaseResponse.class,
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

                            if (response != null) {
                                Toast toast = Toast
                                        .makeText(CustomApplication.getInstance(),
                                                response.getMessage(), Toast.LENGTH_SHORT);
                                toast.show();
                            } else {
                                Toast toast = Toast
                                        .makeText(CustomApplication.getInstance(),
                                                R.string.login_err_poor_network,
                                                Toast.LENGTH_SHORT);
                                toast.show();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissLoadingDialog();
                        L.e(error.toString() + "\n" + error.getMessage() + "\n" + error
                                .getCause() + "\n" + error.getLocalizedMessage());

                        Toast toast = Toast
                                .makeText(CustomApplication.getInstance(),
                                        R.string.login_err_poor_network, Toast.LENGTH_SHORT);
                        toast.show();
                        inputVerify.reset();
                    }
                });

        this.startRequest(captchaRequest);
    }

    /**
     * Shown only after a voice-type send succeeds. It has an empty title and a single button that
     * just closes it.
     */
    private void showAlertDialog() {
        new AlertDialog.Builder(this).setTitle("")
                .setMessage(R.string.ver_code_message)
                .setCancelable(true)
                .setPositiveButton(R.string.i_see, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Checks the fields in a fixed order: phone present, phone format, code present, password
     * present, password length. The first failure shows a toast and returns, so no request is sent
     * unless every check passes. Values are trimmed first, so a phone made only of spaces counts
     * as empty.
     */
    private void addUser() {
        final String mobile = inputPhone.getContent().trim();
        final String password = inputPassword.getContent().trim();
        String v_code = inputVerify.getContent().trim();

        if (TextUtils.isEmpty(mobile)) {
            Toast toast = Toast.makeText(CustomApplication.getInstance(), R.string.login_error_phone, Toast.LENGTH_SHORT);
            toast.show();
            return;
        }

        if (!StrUtils.checkPhone(mobile)) {
            Toast toast = Toast.makeText(CustomApplication.getInstance(), R.string.login_error_mobile_format, Toast.LENGTH_SHORT);
            toast.show();
            return;

        }

        if (TextUtils.isEmpty(v_code)) {
            Toast toast = Toast.makeText(CustomApplication.getInstance(), R.string.login_error_verify, Toast.LENGTH_SHORT);
            toast.show();
            return;

        }

        if (TextUtils.isEmpty(password)) {
            Toast toast = Toast.makeText(CustomApplication.getInstance(), "请输入密码", Toast.LENGTH_SHORT);
            toast.show();
            return;
        }

        int passwordLength = password.length();
        // A 5-character password gets the "at least 6" message and a 21-character one gets the
        // 6–20 message. Lengths 6 through 20 pass, measured after trimming.
        if (passwordLength < 6) {
            Toast toast = Toast.makeText(CustomApplication.getInstance(), "密码至少包含6个字符", Toast.LENGTH_SHORT);
            toast.show();
            return;
        } else if (passwordLength > 20 || passwordLength < 6) {
            Toast toast = Toast.makeText(CustomApplication.getInstance(), "密码长度保持在6-20个字符之间", Toast.LENGTH_SHORT);
            toast.show();
            return;
        }

        LoginFormRequest request = new LoginFormRequest();
        // Only the password is RSA-encrypted for this request. The mobile and SMS code go as
        // entered.
        request.setMobile(mobile);
        request.setSmsCode(v_code);
        request.setPassword(RSAUtils.getEncryptPwd(password));

        if (CustomApplication.getInstance().isCustomFlag()) {
            request.setSource("RegDisClient");
        }

        // This runs after the custom-flag check, so for project 2 or 14 "RegShopClient" replaces
        // "RegDisClient" even when the custom flag is set.
        if (CustomApplication.getInstance().getProjectId() == 2 || CustomApplication.getInstance().getProjectId() == 14) {
            request.setSource("RegShopClient");

        }

        String channel = CustomApplication.getInstance().getChannel();
        // Each of the four listed channels maps to its own qmutmExt value. Any other channel, or a
        // null one, leaves qmutmExt unset, because the string literal is the receiver of equals.
        if ("guangdiantong".equals(channel)) {
            request.setQmutmExt("telderix_app_gdt");
        } else if ("txxw".equals(channel)) {
            request.setQmutmExt("telderix_app_txxw");
        } else if ("qq".equals(channel)) {
            request.setQmutmExt("telderix_app_qq");
        } else if ("qqllq".equals(channel)) {
            request.setQmutmExt("telderix_app_qqllq");
        }

        showLoadingDialog();
        GsonRequest registerRequest = new GsonRequest(
                AppConfig.SSO_URL + "reg/m/adduser", request, LoginSSOFormResponse.class,
                new Response.Listener<LoginSSOFormResponse>() {
                    @Override
                    public void onResponse(LoginSSOFormResponse response) {
                        // The mobile and an empty string go to proceedEnterFirstPage. onEnter runs
                        // only when that method decides to proceed.
                        CustomApplication.proceedEnterFirstPage(response, mobile, "", RegisterAdminActivity.this, new CustomApplication.LoginOrRegisterEnter() {
                            @Override
                            public void onEnter(LoginSSOFormResponse response) {

                                // Project 9 opens PadWebViewActivity at PC_SHOP_URL and closes
                                // this screen. Every other project hands the mobile to LoginLogic
                                // to check the store list.
                                if (CustomApplication.getInstance().getProjectId() == 9) {
                                    Intent intent = new Intent(CustomApplication.getInstance(), PadWebViewActivity.class);
                                    intent.putExtra("intent_url", AppConfig.PC_SHOP_URL);
                                    startActivity(intent);
                                    finish();

                                } else {
                                    mLoginLogic = new LoginLogic(RegisterAdminActivity.this, mobile);
                                    mLoginLogic.checkStoreList();
                                }
                            }
                        });
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure only logs the error and shows the poor-network toast.
                        // The form keeps its contents, so the user can press register again.
                        dismissLoadingDialog();
                        L.e(error.toString() + "\n" + error.getMessage() + "\n" + error.getCause() + "\n" + error.getLocalizedMessage());
                        Toast.makeText(mContext, R.string.login_err_poor_network, Toast.LENGTH_SHORT).show();
                    }
                });

        startRequest(registerRequest);
    }

    private final String protocol = "http://login.shop.example/reg/m/agreement";

    /**
     * Sends a GET to reg/check/mobile with the trimmed, URL-encoded number. An empty field shows a
     * toast and returns before the loading dialog is shown.
     */
    private void checkoutMobile(final String type) {
        final String mobile = inputPhone.getContent().trim();
        if (TextUtils.isEmpty(mobile)) {
            Toast toast = Toast.makeText(CustomApplication.getInstance(), R.string.reset_password_phone_format_err, Toast.LENGTH_SHORT);
            toast.show();
            return;
        }

        String url = "reg/check/mobile?mobile=" + Uri.encode(mobile.trim());

        showLoadingDialog();
        GsonRequest getCodeRequest = new GsonRequest(Request.Method.GET, AppConfig.SSO_URL + url, new BaseRequest(), BaseResponse.class,
                new Response.Listener<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response) {
                        dismissLoadingDialog();
                        // Only a status above 0 counts as "number available" and moves on to
                        // sending the code. Any other status, including a null response, is
                        // treated as already registered.
                        if (response != null && response.getStatus() > 0) {
                            actionVerifyCode(type);
                        } else {
                            showAlreadyHaveDialog();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissLoadingDialog();
                        L.e(error.toString() + "\n" + error.getMessage() + "\n" + error.getCause() + "\n" + error.getLocalizedMessage());

                        Toast toast = Toast.makeText(getApplicationContext(), R.string.login_err_poor_network, Toast.LENGTH_SHORT);
                        toast.show();
                    }
                });

        startRequest(getCodeRequest, true);

    }

    /**
     * "直接登录" closes this activity, which returns the user to the screen beneath it on the stack.
     * "取消" only closes the dialog and keeps the form.
     */
    private void showAlreadyHaveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setTitle("账号已存在")
                .setMessage("该手机号已经注册过，是否直接登录？")
                .setCancelable(true);
        builder.setPositiveButton("直接登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();

            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * Reads the phone field again instead of taking the number as a parameter, so it sends
     * whatever the field holds when it runs. startSend puts the widget into its sending state
     * before the request, and the send callbacks later confirm or reset it.
     */
    public void actionVerifyCode(String type) {
        final String mobile = inputPhone.getContent().trim();
        if (StrUtils.checkPhone(mobile)) {
            inputVerify.startSend();
            sendVerifyCodeV2(mobile, type);
        } else {
            Toast toast = Toast.makeText(CustomApplication.getInstance(), R.string.login_number_input_hint, Toast.LENGTH_SHORT);
            toast.show();
        }
    }
}
