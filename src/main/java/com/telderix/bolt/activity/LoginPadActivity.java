/*
 * Drives the pad login screen along two entry paths: without a store_bean extra it builds the
 * login form, and with one (in onCreate or onNewIntent) it shows a loading layout and fetches the
 * user's info at once. mLoginType picks which input layout updateView puts in mFrame and which
 * check proceedLogin runs. Phone plus password and phone plus SMS code both end in
 * loginSSORequest, whose success saves token, session and name in AppConfig and dispatches to the
 * multistore page with the ticketId. requestUserInfo feeds handleUserInfo, which checks roles,
 * saves user fields in AppConfig and dispatches to cashrootbundle. Failures along that path fall
 * back to the saved form through setLoginView.
 */
package com.telderix.bolt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telderix.bolt.R;
import com.telderix.bolt.base.AppConfig;
import com.telderix.bolt.domain.BaseResponse;
import com.telderix.bolt.domain.model.Role;
import com.telderix.bolt.domain.model.StoreBean;
import com.telderix.bolt.domain.model.User;
import com.telderix.bolt.domain.model.UserInfo;
import com.telderix.bolt.domain.request.LoginFormRequest;
import com.telderix.bolt.domain.request.LoginSSOFormResponse;
import com.telderix.bolt.domain.request.UpdateSessionRequest;
import com.telderix.bolt.domain.request.UserFormRequest;
import com.telderix.bolt.domain.request.UserFormResponse;
import com.telderix.bolt.network.GsonRequest;
import com.telderix.bolt.network.RSAUtils;
import com.telderix.bolt.util.L;
import com.telderix.bolt.util.StrUtils;
import com.telderix.bolt.viewController.mainPage.Dispatcher;
import com.telderix.bolt.widget.CommonInputAccount;
import com.telderix.bolt.widget.CommonInputPassword;
import com.telderix.bolt.widget.CommonInputVerify;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 登录页面
 */

public class LoginPadActivity extends BaseActivity {

    //***************前端ui布局***************
    @BindView(R.id.frame)
    FrameLayout mFrame;
    //管理员按钮
    @BindView(R.id.btn_number)
    TextView btnNumber;
    //忘记密码按钮
    @BindView(R.id.btn_forget)
    TextView btnForget;
    //环境切换按钮
    @BindView(R.id.toolbar_env)
    TextView btnEnv;

    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;


    /**
     * 员工登录输入框框
     */
    private LinearLayout mViewEmp;

    /**
     * 手机验证码登录输入框
     */
    private LinearLayout mViewNumber;

    private LayoutInflater mInflater;

    /**
     * Kept so setLoginView can restore the form after the loading layout replaced it; it stays
     * null when the activity started with a store_bean extra, so on that path setLoginView does
     * nothing.
     */
    private View loginView;


    //登录方式,默认是通过员工
    private LoginType mLoginType = LoginType.EMP;

    /**
     * Only EMP and NUMBER have branches in updateView and proceedLogin; ADMIN is reached only
     * through the toggle in onClick.
     */
    private enum LoginType {
        ADMIN, EMP, NUMBER
    }
    //***************前端ui布局结束***************


    /**
     * 登陆页面初始化
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a store_bean extra the full login form is built; with one the form is skipped
        // and requestUserInfo runs straight away.
        if (!getIntent().hasExtra("store_bean")) {
            // Inflated once and held, so the same form, with whatever was typed, can be put back
            // later by setLoginView.
            loginView = getLayoutInflater().inflate(R.layout.activity_login_pad, null, false);
            setContentView(loginView);
            //通过ButterKnife,快速获取ui控件
            ButterKnife.bind(this);
            // Must follow the bind call, because mToolbarTitle is only assigned by the binding.
            mToolbarTitle.setText(getTitle());
            //加载资源
            mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // Both input layouts are inflated up front with no parent and swapped into mFrame by
            // updateView, so their field contents survive switches between modes.
            mViewEmp = (LinearLayout) mInflater.inflate(R.layout.include_login_emp, null, false);
            mViewNumber = (LinearLayout) mInflater.inflate(R.layout.include_login_number, null, false);

            // initEnv hides the environment button before updateView fills mFrame for the default
            // EMP mode.
            initEnv();
            updateView();
        } else {
            StoreBean storeBean = (StoreBean) getIntent().getSerializableExtra("store_bean");
            if (storeBean != null) {
                L.d("store id = " + storeBean.getAdminId());
                // The loading layout replaces the screen while requestUserInfo runs; on this path
                // loginView was never set, so a failed request leaves the loading layout shown.
                setContentView(getLayoutInflater().inflate(R.layout.activity_pad_login_loading, null));
                requestUserInfo();
            }

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Same store_bean path as onCreate, for an instance that is already running; getIntent()
        // is not updated here, so only the passed intent is read, and an intent without the extra
        // changes nothing.
        if (intent.hasExtra("store_bean")) {
            StoreBean storeBean = (StoreBean) intent.getSerializableExtra("store_bean");
            if (storeBean != null) {
                L.d("store id = " + storeBean.getAdminId());
                setContentView(getLayoutInflater().inflate(R.layout.activity_pad_login_loading, null));
                requestUserInfo();
            }
        }

    }


    /**
     * 设置当前界面
     */
    private void setLoginView() {
        // Null on the store_bean path, and in that case the current content view stays.
        if (loginView != null) {
            setContentView(loginView);
        }
    }


    /**
     * butterKnife方式每一个控件的点击事件
     * @param v
     */
    @Override
    @OnClick({R.id.btn_number, R.id.btn_forget, R.id.btn_login})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_number://切换登录方式
                // Toggles ADMIN to NUMBER and any other mode to ADMIN; in EMP mode updateView
                // hides this button, so a click can only come from ADMIN or NUMBER.
                if (mLoginType == LoginType.ADMIN){
                    mLoginType = LoginType.NUMBER;
                }else{
                    mLoginType = LoginType.ADMIN;
                }
                updateView();
                break;
            case R.id.btn_forget://跳转忘记密码的页面
                // isEmp tells the forgot-password page whether the current mode is EMP.
                startActivity(new Intent(this, ForgetActivity.class).putExtra("isEmp", mLoginType == LoginType.EMP));
                break;
            case R.id.btn_login://登录按钮点击事件
                proceedLogin();
                break;
        }
    }

    /**
     * 修改ui布局
     */
    private void updateView() {
        // Clears the frame first so only one input layout is attached; adding a layout that still
        // has a parent throws IllegalStateException.
        mFrame.removeAllViews();
        switch (mLoginType) {
            case EMP://员工登录布局
                mFrame.addView(mViewEmp);
                btnNumber.setVisibility(View.GONE);
                CommonInputAccount account = (CommonInputAccount) mViewEmp.findViewById(R.id.input_account);
                // Number keyboard for the phone, then the name saved by the last successful SSO
                // login (AppConfig.setName in loginSSORequest) is prefilled.
                account.getInput().setInputType(InputType.TYPE_CLASS_NUMBER);
                account.getInput().setText(AppConfig.getName());
                break;
            case NUMBER://员工验证码登录-获取验证码布局
                mFrame.addView(mViewNumber);
                btnNumber.setVisibility(View.VISIBLE);
                // The EMP branch never hides btnForget, so it stays visible after switching back.
                btnForget.setVisibility(View.VISIBLE);
                btnNumber.setText(getString(R.string.login_password_entry));
                CommonInputAccount inputAccount2 = (CommonInputAccount) mViewNumber.findViewById(R.id.phone);
                inputAccount2.getInput().setInputType(InputType.TYPE_CLASS_NUMBER);
                final CommonInputVerify verify = (CommonInputVerify) mViewNumber.findViewById(R.id.verify);
                // A new listener replaces the old one each time NUMBER is shown; it reads the
                // phone field at click time, so the latest text is used.
                verify.setOnVerifyClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonInputAccount phone = (CommonInputAccount) mViewNumber.findViewById(R.id.phone);
                        String number = phone.getContent().trim();
                        // Only a number that passes checkPhone starts the countdown and the
                        // request; sendVerifyCode's callbacks then confirm the send or reset the
                        // field.
                        if (StrUtils.checkPhone(number)) {
                            verify.startSend();
                            sendVerifyCode(number);
                        } else {
                            Toast.makeText(mContext, R.string.login_number_input_hint,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;


        }
    }


    /**
     * 登录触发
     */
    private void proceedLogin() {
        // No ADMIN branch, so the login button does nothing in that mode.
        switch (mLoginType) {
            case EMP:
                loginAsEmp();//员工登录
                break;
            case NUMBER:
                loginAsNumber();//短信验证码登录
                break;
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Hides any loading dialog once the screen stops, for example after a dispatch to another
        // page.
        dismissLoadingDialog();
    }

    /*短信验证码登录*/
    private void loginAsNumber() {
        // Returns early when the form was never inflated, as on the store_bean path.
        if (mViewNumber == null) {
            return;
        }
        CommonInputAccount phone = (CommonInputAccount) mViewNumber.findViewById(R.id.phone);
        CommonInputVerify verify = (CommonInputVerify) mViewNumber.findViewById(R.id.verify);
        String number = phone.getContent().trim();
        String code = verify.getContent().trim();

        // Checks run in order: empty phone, phone format, empty code; the first failure shows its
        // toast and stops the login.
        if (TextUtils.isEmpty(number)) {
            Toast.makeText(mContext, R.string.login_error_phone, Toast.LENGTH_SHORT).show();
            return;
        }

        if (!StrUtils.checkPhone(number)) {
            Toast.makeText(mContext, R.string.login_error_mobile_format, Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(mContext, R.string.login_error_verify, Toast.LENGTH_SHORT).show();
            return;
        }
        // The SMS code goes into the last parameter, named number in loginSSORequest, which sends
        // it as smsCode; no password is sent.
        loginSSORequest(number, null, null, code);
    }

    /**
     * 发送登录验证码
     * @param number
     */
    private void sendVerifyCode(final String number) {
        // The phone number travels in the nickname field of the login form.
        LoginFormRequest request = new LoginFormRequest();
        request.setNickname(number);
        String url = AppConfig.SSO_URL + "appLogin/sendCode";
        Response.Listener<BaseResponse> responseListener = new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                dismissLoadingDialog();
                // A status above zero counts as success; any other status or a null body resets
                // the verify field so a new code can be requested, and shows the server message
                // when there is one.
                if (response != null && response.getStatus() > 0) {
                    CommonInputVerify verify = (CommonInputVerify) mViewNumber.findViewById(R.id.verify);
                    verify.startSendSuccess();
                } else {
                    CommonInputVerify verify = (CommonInputVerify) mViewNumber.findViewById(R.id.verify);
                    verify.reset();
                    if (response != null) {
                        Toast.makeText(mContext, response.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, R.string.login_err_poor_network, Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
                // A network error also resets the field, so the user is not left waiting for a
                // code that was never sent.
                CommonInputVerify verify = (CommonInputVerify) mViewNumber.findViewById(R.id.verify);
                verify.reset();
                L.e(error.toString() + "\n" + error.getMessage() + "\n" + error.getCause() + "\n" + error.getLocalizedMessage());
                Toast.makeText(mContext, R.string.login_err_poor_network, Toast.LENGTH_SHORT).show();
            }
        };
        GsonRequest<BaseResponse> queueRequest = new GsonRequest<>(url, request, BaseResponse.class,
                responseListener, errorListener);
        startRequest(queueRequest);
    }

    //员工登录
    private void loginAsEmp() {
        // Returns early when the form was never inflated.
        if (mViewEmp == null) {
            return;
        }
        CommonInputAccount account = (CommonInputAccount) mViewEmp.findViewById(R.id.input_account);
        CommonInputPassword password = (CommonInputPassword) mViewEmp
                .findViewById(R.id.input_password);
        final String admin = account.getContent().trim();
        final String psw = password.getContent().trim();
        if (TextUtils.isEmpty(admin)) {
            Toast.makeText(mContext, R.string.input_bind_phone, Toast.LENGTH_SHORT).show();
            return;
        }

        if (!StrUtils.checkPhone(admin)) {
            Toast.makeText(mContext, R.string.login_error_mobile_format, Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        if (!StrUtils.checkPassword(psw)) {
            Toast.makeText(mContext, R.string.login_password_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(psw)) {
            Toast.makeText(mContext, R.string.login_error_input_password, Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        // Sends the phone as nickname together with the password; the emp name and SMS code stay
        // null.
        loginSSORequest(admin, null, psw, null);
    }

    //SSO登录请求
    private void loginSSORequest(final String admin, final String emp, final String psw,
                                 String number) {
        // Only non-empty values are set, so one form serves both password login (psw) and SMS
        // login (number holds the code).
        LoginFormRequest request = new LoginFormRequest();
        request.setNickname(admin);
        if (!TextUtils.isEmpty(emp)) {
            request.setEmpName(emp);
        }
        if (!TextUtils.isEmpty(psw)) {
            // The password is encrypted with RSAUtils before it goes into the request; the plain
            // text is not sent.
            request.setPassword(RSAUtils.getEncryptPwd(psw));
        }
        if (!TextUtils.isEmpty(number)) {
            request.setSmsCode(number);
        }

        String url = AppConfig.SSO_URL + "appLogin/login.php";
        Response.Listener<LoginSSOFormResponse> responseListener = new Response.Listener<LoginSSOFormResponse>() {
            @Override
            public void onResponse(LoginSSOFormResponse response) {
                dismissLoadingDialog();
                // Success needs a positive status and a data object, since the ticketId is read
                // from it.
                if (response != null && response.getStatus() > 0 && response.getData() != null) {
                    // Token and session id are saved for later requests; the saved name refills
                    // the account field the next time updateView shows EMP.
                    AppConfig.setToken(response.token);
                    AppConfig.setSessionId(response.sessionId);
                    AppConfig.setName(admin);
                    // 传递参数
                    Bundle bundle = new Bundle();
                    // The multistore page receives the ticket, the session and from=login to mark
                    // where it was opened from.
                    bundle.putString("ticketId", response.getData().getTicketId());
                    bundle.putString("sessionId", response.sessionId);
                    bundle.putString("from", "login");
                    // 跳转多门店选择page
                    Dispatcher.getInstance().dispatcher(LoginPadActivity.this, "multistore", bundle, "");
                } else {
                    if (response != null) {
                        String error = response.getMessage();
                        Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, R.string.login_err_poor_network, Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
                L.e(error.toString() + "\n" + error.getMessage() + "\n" + error.getCause() + "\n" + error.getLocalizedMessage());
                Toast.makeText(mContext, R.string.login_err_poor_network, Toast.LENGTH_SHORT).show();
            }
        };
        // A dialog the user cannot cancel is shown before the request is queued, and both
        // listeners dismiss it.
        showLoadingDialogUnCancel();
        GsonRequest<LoginSSOFormResponse> queueRequest = new GsonRequest<>(url, request, LoginSSOFormResponse.class,
                responseListener, errorListener);
        startRequest(queueRequest);
    }

    //更新当前门店会话
    private void updateSession(String shopId) {
        // Tells the admin server which shop the session now belongs to.
        String url = AppConfig.ADMIN_URL + "api/store/updateSession";
        UpdateSessionRequest request = new UpdateSessionRequest();
        request.setShopId(shopId);
        L.d(">>>> " + url);
        GsonRequest<BaseResponse> jsonRequest = new GsonRequest<>(url,
                request, BaseResponse.class, new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse resp) {
                dismissLoadingDialog();
                // A null response only dismisses the dialog and leaves everything as it is.
                if (resp != null) {
                    L.d("resp data =" + resp.getData());
                    if (resp.getStatus() > 0) {
                        // Only data equal to Boolean.TRUE continues to requestUserInfo; any other
                        // value sends the user back to store selection and closes this screen.
                        if (resp.getData() != null && resp.getData().equals(Boolean.TRUE)) {
                            requestUserInfo();
                        } else {
                            Dispatcher.getInstance().dispatcher(LoginPadActivity.this, "multistore");
                            Toast.makeText(getApplicationContext(), R.string.current_store_invalid, Toast.LENGTH_SHORT).show();
                            finish();
                        }

                    } else {
                        // A non-positive status clears the login flag and the stored shop before
                        // returning to store selection.
                        L.d("resp.getStatus < 0");
                        Dispatcher.getInstance().dispatcher(LoginPadActivity.this, "multistore");
                        if (!TextUtils.isEmpty(resp.getMessage()))
                            Toast.makeText(getApplicationContext(), resp.getMessage(), Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(getApplicationContext(), R.string.current_store_invalid, Toast.LENGTH_SHORT).show();

                        AppConfig.setIsLogin(false);
                        AppConfig.setStoreId("");
                        finish();
                    }

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
                // A network error clears login and shop too, but stays on this screen and shows
                // the form again.
                AppConfig.setIsLogin(false);
                AppConfig.setStoreId("");
                setLoginView();
                L.e(error.toString() + "\n" + error.getMessage() + "\n" + error.getCause() + "\n" + error.getLocalizedMessage());
                Toast.makeText(getApplicationContext(), R.string.netConnectedError, Toast.LENGTH_SHORT).show();
            }
        });
        showLoadingDialog();
        startRequest(jsonRequest, true);
    }


    /**
     * 获取用户信息
     */
    private void requestUserInfo() {
        // No fields are set on the request object.
        String url = AppConfig.ADMIN_URL + "api/permission/user";
        UserFormRequest request = new UserFormRequest();
        GsonRequest<UserFormResponse> jsonRequest = new GsonRequest<>(url,
                request, UserFormResponse.class,
                new Response.Listener<UserFormResponse>() {
                    @Override
                    public void onResponse(UserFormResponse response) {
                        if (response.getStatus() > 0) {
                            UserInfo info = response.getData();
                            // The info is stored before handleUserInfo checks roles, so it is kept
                            // even when the role check then rejects the user.
                            AppConfig.setUserInfo(info);
                            handleUserInfo(info);
                        } else {
                            L.e("api/permission/user: " + response.getMessage());
                            setLoginView();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error brings back the login form, when one was built.
                setLoginView();
                Toast.makeText(getApplicationContext(), R.string.netConnectedError, Toast.LENGTH_SHORT).show();
            }
        });
        // 开始请求
        startRequest(jsonRequest);
    }

    /**
     * 注册用户信息
     * @param info
     */
    private void handleUserInfo(UserInfo info) {
        // Null info counts as a failed role lookup and returns to the form.
        if (info == null) {
            Toast.makeText(mContext, "登录失败，获取角色失败", Toast.LENGTH_SHORT).show();
            setLoginView();
            return;
        }

        boolean flag = false;
        List<Role> roles = info.getRoleList();
        // Access is granted if any role's bname is shopCashier or shopGuide, and the first match
        // ends the loop; for example roles [manager, shopGuide] give flag = true, while [manager]
        // alone is rejected.
        for (Role role : roles) {
            if (role.getBname().equals("shopCashier") || role.getBname().equals("shopGuide")) {
                flag = true;
                break;
            }
        }

        if (!flag) {
            setLoginView();
            Toast.makeText(mContext, "角色错误，仅收银／导购可登录", Toast.LENGTH_SHORT).show();
        } else {
            // The login flag is set first; user fields are saved only when a User is present, but
            // the main page is entered either way.
            AppConfig.setIsLogin(true);
            User user = info.getUser();
            if (user != null) {
                AppConfig.setAdminId(user.getAdminId());
                AppConfig.setAdminName(user.getAdminName());
                AppConfig.setOptId(user.getOptId());
                AppConfig.setOptName(user.getOptName());
                AppConfig.setDUserId(user.getDuserId());
                // Records the sign-in with the analytics library under the admin name.
                MobclickAgent.onProfileSignIn(user.getAdminName());
            }
            enterMainActivityWithAnim();
        }
    }


    // 进入主页面
    private void enterMainActivityWithAnim() {
        // Opens the main page, turns off the transition animation and finishes, so Back does not
        // return to the login screen.
        Dispatcher.getInstance().dispatcher(LoginPadActivity.this, "cashrootbundle");
        overridePendingTransition(0, 0);
        finish();
    }


    // 获取环境
    private void initEnv() {
        getResources().getStringArray(R.array.env_desc);
        String envId = AppConfig.getEnvId();
        // A non-empty envId other than "0" is parsed, and a non-numeric value throws
        // NumberFormatException here.
        if (!envId.equals("0") && !TextUtils.isEmpty(envId)) {
            Integer.parseInt(envId);
        }
        // The environment button stays hidden on this screen.
        btnEnv.setVisibility(View.GONE);
    }


}
