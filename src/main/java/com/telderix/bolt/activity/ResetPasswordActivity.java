/*
 * Lets the user set a new password for the phone number passed in the intent. validate checks the
 * two entries locally, then resetPassword sends the phone and both passwords, each passed through
 * RSAUtils.getEncryptPwd, to one of two reset endpoints. A loading dialog covers the request.
 * Success logs the user out and closes the screen, while a failed status or a network error shows
 * a toast.
 */
package com.telderix.bolt.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telderix.bolt.R;
import com.telderix.bolt.base.AppConfig;
import com.telderix.bolt.base.CustomApplication;
import com.telderix.bolt.domain.BaseResponse;
import com.telderix.bolt.domain.request.FindPwdRequest;
import com.telderix.bolt.network.GsonRequest;
import com.telderix.bolt.network.RSAUtils;
import com.telderix.bolt.util.L;
import com.telderix.bolt.widget.CommonInputPassword;
import com.umeng.analytics.MobclickAgent;

public class ResetPasswordActivity extends BaseActivity {
    @BindView(R.id.input_new_password)
    CommonInputPassword inputNewPassword;
    @BindView(R.id.input_duplicated)
    CommonInputPassword inputDuplicated;
    /**
     * Both values are replaced from the launching intent in onCreate. getStringExtra returns null
     * when the extra is absent, so phone can become null.
     */
    private String phone = "";
    private boolean isEmp = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        ButterKnife.bind(this);

        isEmp = getIntent().getBooleanExtra("isEmp", false);
        phone = getIntent().getStringExtra("phone");
    }

    @OnClick(R.id.btn_ok)
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ok) {
            resetPassword();
        }
    }

    private void resetPassword() {
        // The analytics event is recorded on every tap, before validation, so rejected attempts
        // are counted too.
        MobclickAgent.onEvent(mContext, "reset_password");
        // Both inputs are trimmed before checking, so surrounding spaces neither count toward the
        // length nor cause a mismatch.
        String newPassword = inputNewPassword.getContent().trim();
        String duplicatedPassword = inputDuplicated.getContent().trim();

        if (!validate(newPassword, duplicatedPassword)) {
            return;
        }

        FindPwdRequest request = new FindPwdRequest();
        request.setOm(RSAUtils.getEncryptPwd(phone));
        request.setNewpwd(RSAUtils.getEncryptPwd(newPassword));
        request.setChknewpwd(RSAUtils.getEncryptPwd(duplicatedPassword));

        // isEmp picks the findpwd/emp path instead of findpwd, both under the SSO host.
        String url = isEmp ? AppConfig.SSO_URL + "findpwd/emp/m/resetpwd" : AppConfig.SSO_URL + "findpwd/m/resetpwd";

        showLoadingDialog();
        GsonRequest<BaseResponse> versionRequest = new GsonRequest<>(url, request,
                BaseResponse.class, new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                // Each listener dismisses the dialog first, so it closes on success, on a failed
                // status and on a network error alike.
                dismissLoadingDialog();
                // A positive status means success. Otherwise the server's message is shown, or the
                // poor-network string when no response object arrived.
                if (response != null && response.getStatus() > 0) {
                    resetSuccess();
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
                L.e(error.toString() + "\n" + error.getMessage() + "\n" + error.getCause() + "\n" + error.getLocalizedMessage());
                Toast.makeText(mContext, R.string.login_err_poor_network, Toast.LENGTH_SHORT).show();
            }
        });
        startRequest(versionRequest);
    }

    private boolean validate(String newPassword, String duplicatedPassword) {
        // Emptiness is checked before length, so an empty field gets its own prompt rather than
        // the length message.
        if (TextUtils.isEmpty(newPassword)) {
            Toast.makeText(mContext, "请输入新密码", Toast.LENGTH_SHORT).show();
            return false;
        }
        int length = newPassword.length();
        // Length is counted in chars after trimming: 5 is rejected, 6 through 20 pass, and 21 is
        // rejected. Matching the duplicate entry is checked only after that.
        if (length > 20 || length < 6) {
            Toast.makeText(mContext, "密码长度保持在6-20个字符之间", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!newPassword.equals(duplicatedPassword)) {
            Toast.makeText(mContext, R.string.reset_password_dup_error, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void resetSuccess() {
        // The user is logged out through the application instance before the screen closes.
        CustomApplication.getInstance().logout();
        finish();
    }
}
