/*
 * Starts payments from script with three providers: Alipay, WeChat Pay and the ABC bank app, the
 * last under two method names. Each handler call stores its callback in resultFunction, resolves
 * an Activity from the view's context, then branches on the method name. Alipay runs its blocking
 * SDK call on a new thread and posts the result back through mHandler to the callback captured at
 * start. WeChat Pay only sends the request and gives no answer here. setResult lets other code
 * answer the latest caller with a Bundle.
 */
package com.telderix.bolt.bridge.dispatch;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.example.caller.BankABCCaller;
import com.facebook.react.bridge.ReactContext;
import com.telderix.ReactCommon;
import com.telderix.ares.Ares;
import com.telderix.ares.biz.bean.BaseBridgeBean;
import com.telderix.ares.biz.bean.CallBackResponseGenerator;
import com.telderix.ares.biz.bean.ErrorCode;
import com.telderix.ares.biz.widget.pay.bean.PayResult;
import com.telderix.ares.biz.widget.pay.bean.WechatPayInfo;
import com.telderix.ares.jsbridge.BridgeHandler;
import com.telderix.ares.jsbridge.BridgeWidget;
import com.telderix.ares.jsbridge.BridgeWidgetList;
import com.telderix.ares.jsbridge.CallBackFunction;
import com.telderix.ares.utils.GsonHelper;
import com.telderix.bolt.base.CustomApplication;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebView;

import java.util.Map;

/**
 * 支付
 * <p>
 * 拓跨平台调用
 */
public class PayBridge extends BridgeWidgetList {
    public final static String ALIPAY = "biz.pay.alipay";
    public final static String WECHATPAY = "biz.pay.wechatPay";
    public final static String ABC_PAY = "extra.abcPay";
    public final static String ABC_PAY_2 = "biz.pay.abcPay";

    /**
     * Callback of the most recent handler call. setResult and alipay both read it, so any newer
     * call changes where later results go.
     */
    private CallBackFunction resultFunction;

    @Override
    public String[] onSaveMethodNames() {
        return new String[]{ALIPAY, WECHATPAY, ABC_PAY, ABC_PAY_2};
    }

    /**
     * Does nothing before the first handler call. params must be non-null since it is logged.
     */
    public void setResult(Bundle params) {
        if (resultFunction == null) {
            return;
        }
        Map map = ReactCommon.BundleToMap(params);
        Log.d("PayBridge setResult:",params.toString());

        resultFunction.onCallBack(CallBackResponseGenerator.getInstance().getSuccessClass(map));
    }

    @Override
    public BridgeWidget addWidget(final String methodName) {
        return new BridgeWidget() {
            @Override
            public String getHandlerName() {
                return methodName;
            }

            @Override
            public BridgeHandler getHandler(WebView view) {
                Log.d("PayBridge methodName:",methodName);
                return new BridgeHandler() {
                    @Override
                    public void handler(String data, CallBackFunction function) {

                        Log.d("PayBridge handler:",methodName);

                        // Must be set before alipay runs, because alipay copies it when it starts.
                        resultFunction = function;
                        Context context = view.getContext();
                        Activity activity;
                        if (context instanceof Activity) {
                            activity = (Activity) context;
                        } else if (context instanceof ReactContext) {
                            activity = ((ReactContext) view.getContext()).getCurrentActivity();
                        } else {
                            activity = CustomApplication.getInstance().getTopActivity();
                        }
                        // ABC_PAY and ABC_PAY_2 share one branch. A null activity or empty data
                        // makes it throw and report -1 with the exception message; String.valueOf
                        // turns a null message into "null".
                        switch (methodName) {
                            case ABC_PAY:
                            case ABC_PAY_2:
                                try {
                                    String packageName = activity.getPackageName();
                                    Log.i("PayBridge ABC_PAY", packageName + ": " + data);
                                    AbcInfoBean tradePriceBean = GsonHelper.getInstance().fromJson(data, AbcInfoBean.class);

                                    if (BankABCCaller.isBankABCAvaiable(activity)) {
                                        Log.i("PayBridge ABC_PAY", activity + ", " + packageName + ", " + "com.telderix.bolt.rn.QMReactActivity, pay" + tradePriceBean.getTokenId());
                                        BankABCCaller.startBankABC(activity, packageName, "com.telderix.bolt.rn.QMReactActivity", "pay", tradePriceBean.getTokenId());
                                        // Success here means the bank app was launched, not that
                                        // payment finished.
                                        function.onCallBack(CallBackResponseGenerator.getInstance().getSuccess("success"));
                                    } else {
                                        // A missing bank app is reported with code -1 and a fixed
                                        // message.
                                        function.onCallBack(CallBackResponseGenerator.getInstance().getError(-1, "\u672a\u5b89\u88c5\u519c\u884cApp"));
                                    }

                                } catch (Exception e) {
                                    function.onCallBack(CallBackResponseGenerator.getInstance().getError(-1, String.valueOf(e.getMessage())));
                                }
                                break;
                            case WECHATPAY:
                                try {
                                    Log.i("PayBridge WECHATPAY", data);
                                    WechatPayInfo info = GsonHelper.getInstance().fromJson(data, WechatPayInfo.class);
                                    // Gson returns null for empty input, which is reported as
                                    // PARAM_ERROR. After a successful send, this branch reports
                                    // nothing.
                                    if (info != null) {
                                        wechatPay(activity, info);
                                    } else {
                                        // param_error
                                        function.onCallBack(CallBackResponseGenerator.getInstance().getError(ErrorCode.PARAM_ERROR));
                                    }
                                } catch (Exception e) {
                                    // 参数异常
                                    function.onCallBack(CallBackResponseGenerator.getInstance().getError(ErrorCode.PARAM_FORMAT_ERROR));
                                }
                                break;
                            case ALIPAY:
                                try {
                                    Log.i("PayBridge ALIPAY", data);
                                    // The JSON must carry a payInfo string, which is passed
                                    // unchanged to the Alipay SDK. The reply comes later from
                                    // alipay.
                                    PayInfoBean info = GsonHelper.getInstance().fromJson(data, PayInfoBean.class);
                                    if (info != null) {
                                        alipay(info.getPayInfo(), activity);
                                    } else {
                                        // param_error
                                        function.onCallBack(CallBackResponseGenerator.getInstance().getError(ErrorCode.PARAM_ERROR));
                                    }
                                } catch (Exception e) {
                                    function.onCallBack(CallBackResponseGenerator.getInstance().getError(ErrorCode.PARAM_FORMAT_ERROR));
                                }
                                break;
                        }

                    }
                };
            }
        };
    }

    /**
     * Copies the supplied fields into a PayReq with Ares.wxKey as appId, registers that app id and
     * sends the request. A null nested PayInfo throws, and the handler reports it as
     * PARAM_FORMAT_ERROR.
     */
    private void wechatPay(Context context, WechatPayInfo info) {
        if (info == null) {
            return;
        }
        WechatPayInfo.PayInfo payInfo = info.getPayInfo();

        PayReq request = new PayReq();

        request.appId = Ares.wxKey;
        request.partnerId = payInfo.getPartnerid();
        request.prepayId = payInfo.getPrepayid();
        request.packageValue = payInfo.getPackageValue();
        request.nonceStr = payInfo.getNoncestr();
        request.timeStamp = payInfo.getTimestamp();
        request.sign = payInfo.getSign();

        // sendReq only hands the request to the WeChat app, so the payment outcome does not come
        // back through this method.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, Ares.wxKey, false);
        msgApi.registerApp(Ares.wxKey);
        msgApi.sendReq(request);
    }

    private void alipay(final String payInfo, final Activity activity) {
        // Captured now so the thread answers this caller even if resultFunction is replaced while
        // payment is running.
        final CallBackFunction callback = resultFunction;

        Thread payThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Gives the worker thread a Looper, so code on it that creates a Handler without
                // an explicit Looper does not throw.
                Looper.prepare();
                PayTask alipay = new PayTask(activity);
                // payV2 blocks until the Alipay flow ends, which is why it runs off the calling
                // thread. Passing true asks the SDK to show its loading indicator.
                Map<String, String> result = alipay.payV2(payInfo, true);

                Log.d("PayBridge alipayResult", "result=" + result);

                final Map<String, String> payResultMap = result;
                // Moves back to mHandler's thread before calling back. The result map is wrapped
                // in PayResult and always sent as a success, so script must read the payment
                // status inside it.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        PayResult payResult = new PayResult(payResultMap);
                        callback.onCallBack(CallBackResponseGenerator.getInstance().getSuccessClass(payResult));
                    }
                });
            }
        });
        payThread.start();
    }


    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this bridge. That
     * thread must have a Looper, and it is where Alipay results are delivered.
     */
    private Handler mHandler = new Handler();

    /**
     * Gson target for both ABC branches. Only tokenId is used.
     */
    class AbcInfoBean extends BaseBridgeBean {
        private String tokenId;

        public String getTokenId() {
            return tokenId;
        }

        public void setTokenId(String tokenId) {
            this.tokenId = tokenId;
        }
    }


    /**
     * Gson target for ALIPAY. payInfo is the order string handed to PayTask.
     */
    class PayInfoBean extends BaseBridgeBean {
        private String payInfo;

        public String getPayInfo() {
            return payInfo;
        }

        public void setPayInfo(String payInfo) {
            this.payInfo = payInfo;
        }
    }
}
