/*
 * Receives the results that the WeChat SDK hands back to the app and finishes the WeChat login,
 * account-binding or authorization flow they belong to. onCreate passes the launching intent to
 * IWXAPI.handleIntent, which calls back onReq or onResp. An auth response carrying a code either
 * resolves a pending React Native "getInfo" promise directly, or starts a chain of Volley
 * requests: getAccessToken, then getUserInfo, then quickLogin, weChartBind or a callback, chosen
 * by AppConfig.WECHART_CERT. Flow state is shared through the static AppConfig.WECHART_CERT and
 * AppConfig.callBackFunction and the CallBackController singleton under the keys "getInfo" and
 * "bind", all of which onDestroy clears. Most terminal branches call finish(), so the activity
 * lasts for one round trip.
 */
package com.telderix.bolt.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.JsonObject;
import com.alderia.PromiseResponse;
import com.telderix.ReactCommon;
import com.telderix.ares.biz.bean.CallBackResponseGenerator;
import com.telderix.ares.utils.GsonHelper;
import com.telderix.bolt.R;
import com.telderix.bolt.activity.BaseActivity;
import com.telderix.bolt.activity.LoginLogic;
import com.telderix.bolt.activity.RootActivity;
import com.telderix.bolt.activity.register.wechart.BindAccountActivity;
import com.telderix.bolt.activity.register.wechart.net.AccessTokenResponse;
import com.telderix.bolt.activity.register.wechart.net.QuickLoginRequest;
import com.telderix.bolt.activity.register.wechart.net.UserInfoResponse;
import com.telderix.bolt.base.AppConfig;
import com.telderix.bolt.base.CustomApplication;
import com.telderix.bolt.domain.BaseRequest;
import com.telderix.bolt.domain.BaseResponse;
import com.telderix.bolt.domain.model.BindWechartResult;
import com.telderix.bolt.domain.request.BindWeChartRequest;
import com.telderix.bolt.domain.request.LoginSSOFormResponse;
import com.telderix.bolt.network.GsonRequest;
import com.telderix.bolt.pad.PadWebViewActivity;
import com.telderix.bolt.rn.callback.CallBackController;
import com.telderix.bolt.util.L;
import com.telderix.bolt.util.StrUtils;
import com.telderix.bolt.viewController.mainPage.Dispatcher;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Implements IWXAPIEventHandler so that it can be passed to handleIntent as the receiver of onReq
 * and onResp.
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {


    /**
     * Used to create the IWXAPI instance, returned to JavaScript together with the auth code, and
     * placed in the query strings of the access-token and refresh-token URLs; being public static
     * and non-final, other code can reassign it before this activity starts.
     */
    public static String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Sent together with APP_ID and the code, both in the promise result and in the access_token
     * request; the refresh_token URL does not include it.
     */
    public static String APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    /**
     * Set only when quick login succeeds outside project id 9, and then asked to check the store
     * list.
     */
    private LoginLogic mLoginLogic;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The third argument, true, makes the SDK check the app signature; handleIntent parses the
        // intent that WeChat sent and dispatches it to onReq or onResp on this activity.
        IWXAPI api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared flow state so that the next WeChat login starts as a plain quick
        // login, because getUserInfo treats an empty WECHART_CERT as the path with no binding.
        AppConfig.WECHART_CERT = "";
        AppConfig.callBackFunction = null;

        // Callbacks and promises are dropped under both keys, so a JavaScript caller that has not
        // received a result by now gets none from this activity.
        CallBackController.getInstance().removeCallback("bind");
        CallBackController.getInstance().removeCallback("getInfo");
        CallBackController.getInstance().removePromise("bind");
        CallBackController.getInstance().removePromise("getInfo");

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls return it instead of the launching
        // one.
        setIntent(intent);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.d("request", baseReq.getType() + "");
        // Requests coming from WeChat are handled by type: a get-message request is only logged, a
        // show-message request goes to goToShowMsg, and any other type is ignored.
        switch (baseReq.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                Log.d("request FROM_WX", baseReq.getType() + "");
                break;
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                goToShowMsg((ShowMessageFromWX.Req) baseReq);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only auth responses start further work; a send-message response just closes the
        // activity, and other types leave it open.
        switch (baseResp.getType()) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                onLoginResp(baseResp);
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {

    }

    private void goToShowMsg(ShowMessageFromWX.Req showReq) {
        WXMediaMessage wxMsg = showReq.message;
        // Precondition: the message's media object must be a WXAppExtendObject, otherwise this
        // unchecked cast throws ClassCastException.
        WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;

        StringBuffer msg = new StringBuffer();
        msg.append("description: ").append(wxMsg.description).append("\n");
        msg.append("extInfo: ").append(obj.extInfo).append("\n");
        msg.append("filePath: ").append(obj.filePath);

        finish();
    }

    private void onLoginResp(BaseResp baseResp) {
        // Holds a string resource id for the error text; 0 means no error, and the check after the
        // switch relies on that.
        int result = 0;
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                result = R.string.errcode_unsupported;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = R.string.errcode_deny;
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = R.string.errcode_cancel;
                break;
            case BaseResp.ErrCode.ERR_OK:
                result = 0;
                SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                // A pending "getInfo" promise means JavaScript wants the raw code, so it receives
                // the code plus APP_ID and APP_SECRET, and no network call is made here.
                Promise promise = CallBackController.getInstance().getPromise("getInfo");
                if (promise != null) {
                    WritableMap map = Arguments.createMap();
                    map.putString("code", resp.code);
                    map.putString("appId", APP_ID);
                    map.putString("secret", APP_SECRET);
                    promise.resolve(PromiseResponse.getSuccessResponse(map));
                    // Removed right after resolving so that the registry no longer hands out this
                    // promise.
                    CallBackController.getInstance().removePromise("getInfo");
                    finish();
                } else {
                    // Without a promise, the code is exchanged natively, and finish() is left to
                    // the request callbacks.
                    getAccessToken(resp);
                }
                break;
            default:
                result = R.string.errcode_unknown;
                break;
        }
        // Example: ERR_USER_CANCEL sets result to errcode_cancel, so a waiting "getInfo" promise
        // resolves as a failure with that text, a toast shows it and the activity closes; ERR_OK
        // leaves result at 0 and skips this block.
        if (result != 0) {
            Promise promise = CallBackController.getInstance().getPromise("getInfo");
            if (promise != null) {
                promise.resolve(PromiseResponse.getFailResponse(getString(result)));
                CallBackController.getInstance().removePromise("getInfo");
            }
            Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Binds the WeChat account on the admin server, with callers passing the unionid as openID.
     * When status is above 0 and AppConfig.callBackFunction is set, it reports a BindWechartResult
     * through that callback; otherwise it toasts the server message. Every outcome, including a
     * network error, closes the activity.
     */
    private void weChartBind(final UserInfoResponse infoResponse, String openID) {
        final BindWeChartRequest request = new BindWeChartRequest();
        request.setOpenid(openID);
        // The nickname goes through StrUtils.isoToUtf8 before sending; the same conversion is
        // applied to the nickname in the result, which is set only when non-empty, while the
        // avatar URL is copied as is.
        request.setNickname(StrUtils.isoToUtf8(infoResponse.getNickname()));
        showLoadingDialog();
        GsonRequest gsonRequest = new GsonRequest(AppConfig.ADMIN_URL + "api/store/account/bind/wechat", request, BaseResponse.class, new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                dismissLoadingDialog();
                if (response.getStatus() > 0) {
                    if (AppConfig.callBackFunction != null) {
                        BindWechartResult data = new BindWechartResult();
                        data.setBindWeChat(true);
                        if (!TextUtils.isEmpty(infoResponse.getNickname())) {
                            data.setNikename(StrUtils.isoToUtf8(infoResponse.getNickname()));
                        }
                        data.setUserlogo(infoResponse.getHeadimgurl());
                        AppConfig.callBackFunction.onCallBack(CallBackResponseGenerator.getInstance().getSuccessClass(data));
                    }
                    finish();
                } else {
                    Toast.makeText(mContext.getApplicationContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
                finish();
                L.e(error.toString() + "\n" + error.getMessage() + "\n" + error.getCause() + "\n" + error.getLocalizedMessage());
                Toast.makeText(mContext.getApplicationContext(), R.string.login_err_poor_network, Toast.LENGTH_SHORT).show();
            }
        });
        startRequest(gsonRequest);

    }

    /**
     * Logs in with the WeChat identity against the SSO server, again using the unionid as openID.
     * Success hands off to CustomApplication.proceedEnterFirstPage. The server message "noRel"
     * opens BindAccountActivity with the full user info. Any other failure toasts the message, or
     * the poor-network text if the message is empty.
     */
    private void quickLogin(final UserInfoResponse infoResponse, String openID) {
        final QuickLoginRequest request = new QuickLoginRequest();
        request.setOpenId(openID);
        showLoadingDialog();
        GsonRequest gsonRequest = new GsonRequest(AppConfig.SSO_URL + "appLogin/quciklogin",
                request, LoginSSOFormResponse.class, new Response.Listener<LoginSSOFormResponse>() {
            @Override
            public void onResponse(final LoginSSOFormResponse response) {
                dismissLoadingDialog();
                // Requires both a positive status and non-null data; the admin name is used for
                // both id arguments.
                if (response.getStatus() > 0 && response.getData() != null) {
                    final String adminId = response.getData().getAdminName();
                    CustomApplication.proceedEnterFirstPage(response, adminId, adminId, WXEntryActivity.this, new CustomApplication.LoginOrRegisterEnter() {
                        @Override
                        public void onEnter(LoginSSOFormResponse loginInfo) {
                            // Project id 9 opens a web view showing PC_SHOP_URL and closes; other
                            // projects keep this activity open while LoginLogic loads the store
                            // list.
                            if (CustomApplication.getInstance().getProjectId() == 9) {
                                Intent tran = new Intent(CustomApplication.getInstance(), PadWebViewActivity.class);
                                tran.putExtra("intent_url", AppConfig.PC_SHOP_URL);
                                startActivity(tran);
                                finish();
                            } else {
                                mLoginLogic = new LoginLogic(WXEntryActivity.this, adminId);
                                // 请求门店列表
                                mLoginLogic.checkStoreList();
                            }
                        }
                    });
                } else {
                    final String msg = response.getMessage();
                    // Checking isEmpty first keeps equals from being called on a null message.
                    if (!TextUtils.isEmpty(msg) && msg.equals("noRel")) {
                        Intent intent = new Intent(WXEntryActivity.this, BindAccountActivity.class);
                        intent.putExtra("WeChartUserInfo", infoResponse); // 微信登陆请绑定用用户的详细信息
                        startActivity(intent);
                        finish();
                    } else {
                        finish();
                        if (TextUtils.isEmpty(msg)) {
                            Toast.makeText(mContext.getApplicationContext(), R.string.login_err_poor_network, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
                finish();
                L.e(error.toString() + "\n" + error.getMessage() + "\n" + error.getCause() + "\n" + error.getLocalizedMessage());
                Toast.makeText(mContext.getApplicationContext(), R.string.login_err_poor_network, Toast.LENGTH_SHORT).show();
            }
        });
        startRequest(gsonRequest);
    }

    /**
     * 打开选择门店页面
     *
     * @param params 多门店的门店列表
     */
    private void enterChooseStoreActivity(Bundle params) {
        // Routes to the "multistore" page through Dispatcher with the store list in params, then
        // closes.
        Dispatcher.getInstance().dispatcher(this, "multistore", params, "");
        finish();
    }

    /**
     * 打开首页
     */
    private void enterMainActivityWithAnim() {
        startActivity(new Intent(getApplicationContext(), RootActivity.class));
        // Zero resources turn off the transition animation when entering RootActivity.
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Exchanges the auth code for an access token and openid with a GET to the WeChat OAuth
     * endpoint. An empty access_token in the reply marks an error, whose errmsg is toasted before
     * closing; a present token moves on to getUserInfo with the returned openid.
     */
    private void getAccessToken(SendAuth.Resp sendAuthRep) {
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + APP_ID
                + "&secret=" + APP_SECRET + "&code=" + sendAuthRep.code
                + "&grant_type=authorization_code";
        BaseRequest request = new BaseRequest();
        GsonRequest gsonRequest = new GsonRequest(Request.Method.GET, url, request, AccessTokenResponse.class, new Response.Listener<AccessTokenResponse>() {
            @Override
            public void onResponse(AccessTokenResponse response) {
                dismissLoadingDialog();
                if (response != null) {
                    if (TextUtils.isEmpty(response.getAccess_token())) {
                        Toast.makeText(getApplicationContext(), "" + response.getErrmsg(), Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        getUserInfo(response.getAccess_token(), response.getOpenid());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
                finish();
                Toast.makeText(getApplicationContext(), R.string.login_err_poor_network, Toast.LENGTH_SHORT).show();
                L.e(error.toString() + "\n" + error.getMessage() + "\n" + error.getCause() + "\n" + error.getLocalizedMessage());
            }
        });
        startRequest(gsonRequest);
    }

    /**
     * Asks WeChat to refresh a token and reports the outcome only as a toast: errmsg when
     * refresh_token comes back empty, the refreshed token otherwise, and the poor-network text on
     * a null reply. Errors are only logged, and the activity is not closed here.
     */
    private void refreshToken(String refresh_token) {
        String url = "https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=" + APP_ID
                + "&grant_type=refresh_token&refresh_token=" + refresh_token;
        BaseRequest request = new BaseRequest();
        GsonRequest gsonRequest = new GsonRequest(Request.Method.GET, url, request, AccessTokenResponse.class, new Response.Listener<AccessTokenResponse>() {
            @Override
            public void onResponse(AccessTokenResponse response) {
                if (response != null) {
                    if (TextUtils.isEmpty(response.getRefresh_token())) {
                        Toast.makeText(getApplicationContext(), "" + response.getErrmsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), response.getRefresh_token(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), R.string.login_err_poor_network, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                L.e(error.toString() + "\n" + error.getMessage() + "\n" + error.getCause() + "\n" + error.getLocalizedMessage());
            }
        });
        startRequest(gsonRequest);
    }

    /**
     * Checks whether access_token is still valid for openid, parsing only errcode and errmsg from
     * the reply. Errcode 0 continues to getUserInfo with the same pair; any other code toasts
     * errmsg and closes.
     */
    private void authExpired(final String access_token, final String openid) {
        String url = "https://api.weixin.qq.com/sns/auth?access_token=" + access_token + "&openid=" + openid;
        BaseRequest request = new BaseRequest();
        GsonRequest gsonRequest = new GsonRequest(Request.Method.GET, url, request, AccessTokenResponse.class, new Response.Listener<AccessTokenResponse>() {
            @Override
            public void onResponse(AccessTokenResponse response) {
                if (response != null) {
                    if (response.getErrcode() == 0) {
                        getUserInfo(access_token, openid);
                    } else {
                        Toast.makeText(getApplicationContext(), "" + response.getErrmsg(), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "resp == null", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                L.e(error.toString() + "\n" + error.getMessage() + "\n" + error.getCause() + "\n" + error.getLocalizedMessage());
                finish();
                Toast.makeText(getApplicationContext(), R.string.login_err_poor_network, Toast.LENGTH_SHORT).show();
            }
        });
        startRequest(gsonRequest);
    }

    /**
     * Fetches the WeChat profile and picks the next step from AppConfig.WECHART_CERT: empty means
     * a plain login through quickLogin, "bind" means weChartBind, and any other value hands the
     * profile back to whoever requested it.
     */
    private void getUserInfo(final String access_token, final String openid) {
        String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + access_token + "&openid=" + openid;
        BaseRequest request = new BaseRequest();
        GsonRequest userInfoRequest = new GsonRequest(Request.Method.GET, url, request, UserInfoResponse.class, new Response.Listener<UserInfoResponse>() {
            @Override
            public void onResponse(final UserInfoResponse response) {
                dismissLoadingDialog();
                if (response != null) {
                    // An empty openid in the reply marks a WeChat error response.
                    if (TextUtils.isEmpty(response.getOpenid())) {
                        Toast.makeText(getApplicationContext(), "" + response.getErrmsg(), Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        // 若不从绑定页进入微信登录，直接进入登录流程
                        if (TextUtils.isEmpty(AppConfig.WECHART_CERT)) {
                            // Both server calls receive the unionid, not the openid, as the WeChat
                            // identity.
                            quickLogin(response, response.getUnionid());
                        }
                        // 从绑定页进入
                        else {
                            // 账号绑定
                            if (AppConfig.WECHART_CERT.equals("bind")) {
                                weChartBind(response, response.getUnionid());
                            } else {// 授权
                                // A registered "getInfo" callback takes priority over
                                // AppConfig.callBackFunction, and only one of them receives the
                                // profile.
                                Callback callBack = CallBackController.getInstance().getCallBack("getInfo");
                                if (callBack != null) {
                                    try {
                                        // Round-trips the profile through Gson JSON and a
                                        // JsonObject to build a Bundle, then a React WritableMap;
                                        // invoke gets null as its first argument and the map as
                                        // its second.
                                        String json = GsonHelper.getInstance().toJson(response);
                                        Log.d("json", ":" + json);
                                        JsonObject jsonObject = GsonHelper.getInstance().fromJson(json, JsonObject.class);
                                        Bundle bundle = ReactCommon.json2Bundle(jsonObject);
                                        WritableMap map = ReactCommon.fromBundle(bundle);
                                        callBack.invoke(null, map);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (AppConfig.callBackFunction != null) {
                                    AppConfig.callBackFunction.onCallBack(CallBackResponseGenerator.getInstance().getSuccessClass(response));
                                }
                                // Closes whether or not anyone received the profile.
                                finish();

                            }
                        }
                    }
                } else {
                    // A null reply is reported with the same poor-network message as a request
                    // error.
                    Toast.makeText(getApplicationContext(), R.string.login_err_poor_network, Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
                L.e(error.toString() + "\n" + error.getMessage() + "\n" + error.getCause() + "\n" + error.getLocalizedMessage());
                finish();
                Toast.makeText(getApplicationContext(), R.string.login_err_poor_network, Toast.LENGTH_SHORT).show();
            }
        });
        startRequest(userInfoRequest);
    }

}
