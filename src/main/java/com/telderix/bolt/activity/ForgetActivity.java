/*
 * Drives a two-step password recovery: the user asks for an SMS code for a phone number, then
 * submits that code so the server can check it. On success it opens ResetPasswordActivity with the
 * phone number and closes itself. The isEmp flag picks between the findpwd/m/... and
 * findpwd/emp/... endpoint pairs. On the emp path, a server reply of "needUpUserId" reveals an
 * extra admin-name input. From then on, both the send and the check requests carry that name in
 * the un field. Each request passes the phone through RSAUtils.getEncryptPwd into the om field,
 * and every callback updates the verify widget, shows a toast or navigates.
 */
package com.telderix.bolt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telderix.bolt.R;
import com.telderix.bolt.base.AppConfig;
import com.telderix.bolt.domain.BaseResponse;
import com.telderix.bolt.domain.request.FindPwdRequest;
import com.telderix.bolt.network.GsonRequest;
import com.telderix.bolt.network.RSAUtils;
import com.telderix.bolt.util.L;
import com.telderix.bolt.util.StrUtils;
import com.telderix.bolt.widget.CommonInputAccount;
import com.telderix.bolt.widget.CommonInputVerify;

/**
 * 忘记密码界面
 */
public class ForgetActivity extends BaseActivity {
    /**
     * Chooses the emp endpoint pair when true. It is first read from the plain "isEmp" extra in
     * onCreate, and initData may then overwrite it from the "intentMaps" bundle.
     */
    boolean isEmp = false;

    @BindView(R.id.input_account)
    CommonInputAccount inputAccount;
    @BindView(R.id.input_verify)
    CommonInputVerify inputVerify;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.input_admin)
    CommonInputAccount inputAdmin;

    @BindView(R.id.dup_frame)
    LinearLayout dupFrame;
    /**
     * Becomes true only in showAdminPane, and nothing here sets it back to false. Once true, every
     * later send and check on the emp path adds the admin name as un.
     */
    boolean isShowAdmin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        // Binding must come first, because every line below reads fields that are null until
        // ButterKnife fills them.
        ButterKnife.bind(this);
        isEmp = getIntent().getBooleanExtra("isEmp", false);
        // Gives the account input a digits-only keyboard, which suits the phone check done before
        // any request.
        inputAccount.getInput().setInputType(InputType.TYPE_CLASS_NUMBER);
        // Tapping the verify widget's icon is what sends a code. An invalid phone shows a hint and
        // sends no request.
        inputVerify.setOnIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = inputAccount.getContent().trim();
                if (!StrUtils.checkPhone(phone)) {
                    Toast.makeText(ForgetActivity.this.getApplicationContext(), R.string.login_number_input_hint, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Puts the widget into its sending state before the network call. Each callback in
                // sendVerifyCode then moves it to startSendSuccess or back with reset.
                inputVerify.startSend();
                sendVerifyCode(phone);
            }
        });
        initData();
    }


    /**
     * 初始化数据
     */
    private void initData() {
        // When a bundle is present, its phone is prefilled and locked: the input is disabled and
        // the account icon is hidden, so the user cannot change the number.
        if (getIntent().hasExtra("intentMaps")) {
            try {
                Bundle bundle = getIntent().getBundleExtra("intentMaps");
                if (bundle != null) {
                    Object phone = bundle.get("phone");
                    if (phone != null) {
                        inputAccount.getInput().setText(phone.toString());
                        inputAccount.getInput().setEnabled(false);
                        inputAccount.setIconVisibility(View.GONE);
                    }
                    Object empMap = bundle.get("isEmp");
                    // Any exception here, for example when the value is absent or not a Boolean,
                    // is caught and logged below. In that case isEmp keeps the value from
                    // onCreate, while a phone prefill already applied stays in place.
                    isEmp = (Boolean)empMap;
                }
            } catch (Exception e) {
                L.e("error " + e.getMessage());
            }
        }
    }


    /**
     * 发送验证码
     *
     * @param phone 手机号码
     */
    private void sendVerifyCode(String phone) {
        // The non-emp path sends only the encrypted phone. Success means a non-null response whose
        // status is greater than 0.
        if (!isEmp) {
            FindPwdRequest request = new FindPwdRequest();
            request.setOm(RSAUtils.getEncryptPwd(phone));
            GsonRequest<BaseResponse> req = new GsonRequest<BaseResponse>(AppConfig.SSO_URL + "findpwd/m/send", request, BaseResponse.class, new Response.Listener<BaseResponse>() {
                @Override
                public void onResponse(BaseResponse response) {
                    if (response != null && response.getStatus() > 0) {
                        inputVerify.startSendSuccess();
                    } else {
                        // Reset lets the user ask again. The toast shows the server's message when
                        // a response exists, otherwise a network error, because a null response is
                        // treated like a failed connection.
                        inputVerify.reset();
                        if (response != null) {
                            Toast.makeText(getApplicationContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), R.string.login_err_poor_network, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    inputVerify.reset();
                    L.e(volleyError.toString() + "\n" + volleyError.getMessage() + "\n" + volleyError.getCause() + "\n" + volleyError.getLocalizedMessage());
                    Toast.makeText(getApplicationContext(), R.string.login_err_poor_network, Toast.LENGTH_SHORT).show();

                }
            });
            startRequest(req);
        } else {
            FindPwdRequest request = new FindPwdRequest();
            request.setOm(RSAUtils.getEncryptPwd(phone));
            // The admin name is sent only after the server has asked for it, so the first attempt
            // for an emp phone goes without un.
            if (isShowAdmin) {
                request.setUn(inputAdmin.getContent().trim());
            }
            GsonRequest<BaseResponse> req = new GsonRequest<BaseResponse>(AppConfig.SSO_URL + "findpwd/emp/m/send", request, BaseResponse.class, new Response.Listener<BaseResponse>() {
                @Override
                public void onResponse(BaseResponse response) {
                    if (response != null && response.getStatus() > 0) {
                        inputVerify.startSendSuccess();
                    } else {
                        inputVerify.reset();
                        if (response != null) {
                            String message = response.getMessage();
                            if (!TextUtils.isEmpty(message)) {
                                // "needUpUserId" is treated as a signal rather than a message to
                                // display: it opens the admin pane instead of showing a toast. An
                                // empty message shows nothing at all.
                                if (message.equals("needUpUserId")) {
                                    showAdminPane();
                                } else {
                                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), R.string.login_err_poor_network, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    inputVerify.reset();
                    L.e(volleyError.toString() + "\n" + volleyError.getMessage() + "\n" + volleyError.getCause() + "\n" + volleyError.getLocalizedMessage());
                    Toast.makeText(getApplicationContext(), R.string.login_err_poor_network, Toast.LENGTH_SHORT).show();

                }
            });
            startRequest(req);
        }
    }

    /**
     * Shows the admin-name frame, sets the flag that adds un to later requests, and tells the user
     * why the extra input appeared.
     */
    private void showAdminPane() {
        dupFrame.setVisibility(View.VISIBLE);
        isShowAdmin = true;
        Toast.makeText(getApplicationContext(), R.string.login_phone_dup, Toast.LENGTH_SHORT).show();
    }


    /**
     * 验证用户手机号码
     */
    private void checkPhone() {
        // The admin name is read even when its pane is hidden; it is used only when isEmp and
        // isShowAdmin are both true.
        String phone = inputAccount.getContent().trim();
        String verify = inputVerify.getContent().trim();
        String adminName = inputAdmin.getContent().trim();

        // Validation runs in this order: phone format, then a non-empty code, then the admin name.
        // The first failure shows a toast and stops, so no dialog opens and no request is sent.
        if (!StrUtils.checkPhone(phone)) {
            Toast.makeText(getApplicationContext(), R.string.reset_password_phone_format_err, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(verify)) {
            Toast.makeText(getApplicationContext(), R.string.reset_password_verify_format_err, Toast.LENGTH_SHORT).show();
            return;
        }
        // An empty admin name blocks the check only on the emp path and only once the pane has
        // been shown.
        if (isEmp && isShowAdmin && TextUtils.isEmpty(adminName)) {
            Toast.makeText(getApplicationContext(), R.string.login_admin_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!isEmp) {
            FindPwdRequest request = new FindPwdRequest();
            request.setOm(RSAUtils.getEncryptPwd(phone));
            request.setMobileCode(verify);
            // The loading dialog is dismissed in both the success and the error callbacks, so
            // every outcome closes it.
            showLoadingDialog();
            GsonRequest<BaseResponse> req = new GsonRequest<BaseResponse>(AppConfig.SSO_URL + "findpwd/m/check", request, BaseResponse.class, new Response.Listener<BaseResponse>() {
                @Override
                public void onResponse(BaseResponse response) {
                    dismissLoadingDialog();
                    if (response != null && response.getStatus() > 0) {
                        // The reset screen receives the phone as typed, not encrypted. Calling
                        // finish removes this screen from the back stack.
                        startActivity(new Intent(ForgetActivity.this, ResetPasswordActivity.class).putExtra("phone", phone));
                        finish();
                    } else {
                        // A rejected code clears the verify widget, so the user has to request a
                        // new code.
                        inputVerify.reset();
                        if (response != null) {
                            Toast.makeText(getApplicationContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), R.string.login_err_poor_network, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    dismissLoadingDialog();
                    // Unlike the response branch, a transport error leaves the verify widget as it
                    // is and only logs and shows a network toast.
                    L.e(volleyError.toString() + "\n" + volleyError.getMessage() + "\n" + volleyError.getCause() + "\n" + volleyError.getLocalizedMessage());
                    Toast.makeText(getApplicationContext(), R.string.login_err_poor_network, Toast.LENGTH_SHORT).show();

                }
            });
            startRequest(req);
        } else {
            FindPwdRequest request = new FindPwdRequest();
            request.setOm(RSAUtils.getEncryptPwd(phone));
            request.setMobileCode(verify);
            if (isShowAdmin) {
                request.setUn(adminName);
            }
            showLoadingDialog();
            GsonRequest<BaseResponse> req = new GsonRequest<BaseResponse>(AppConfig.SSO_URL + "findpwd/emp/m/check", request, BaseResponse.class, new Response.Listener<BaseResponse>() {
                @Override
                public void onResponse(BaseResponse response) {
                    dismissLoadingDialog();
                    if (response != null && response.getStatus() > 0) {
                        // Unlike the non-emp path, this one also passes isEmp=true so the reset
                        // screen can follow the emp flow.
                        startActivity(new Intent(ForgetActivity.this, ResetPasswordActivity.class).putExtra("phone", phone).putExtra("isEmp", true));
                        finish();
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
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    dismissLoadingDialog();
                    L.e(volleyError.toString() + "\n" + volleyError.getMessage() + "\n" + volleyError.getCause() + "\n" + volleyError.getLocalizedMessage());
                    Toast.makeText(getApplicationContext(), R.string.login_err_poor_network, Toast.LENGTH_SHORT).show();

                }
            });
            startRequest(req);
        }
    }


    /**
     * Only btn_next is routed here, by the binding class's debouncing listener, and it starts
     * validation and the check request.
     */
    @OnClick({R.id.btn_next})
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_next) {
            checkPhone();
        }
    }
}
