/*
 * Serves five script-callable methods from a web view: opening a dispatcher route, returning a
 * result to the hosting activity and closing it, showing a map screen, launching a cashier app,
 * and starting an ABC bank app payment. Each handler call first stores its callback in
 * resultFunction, then resolves an Activity from the view's context, then branches on the method
 * name. setResult and the locate error path both answer through that stored callback, so they
 * reply to the latest handler call of any method on this instance.
 */
package com.telderix.bolt.bridge.dispatch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.example.caller.BankABCCaller;
import com.facebook.react.bridge.ReactContext;
import com.google.gson.JsonObject;
import com.telderix.ReactCommon;
import com.telderix.ares.biz.bean.BaseBridgeBean;
import com.telderix.ares.biz.bean.CallBackResponseGenerator;
import com.telderix.ares.biz.bean.ErrorCode;
import com.telderix.ares.jsbridge.BridgeHandler;
import com.telderix.ares.jsbridge.BridgeWidget;
import com.telderix.ares.jsbridge.BridgeWidgetList;
import com.telderix.ares.jsbridge.CallBackFunction;
import com.telderix.ares.utils.GsonHelper;
import com.telderix.ares.utils.L;
import com.telderix.bolt.base.CustomApplication;
import com.telderix.bolt.rn.RNPackages.map.POIMapActivity;
import com.telderix.bolt.viewController.mainPage.Dispatcher;
import com.tencent.smtt.sdk.WebView;

import java.util.Map;

public class GoToBridge extends BridgeWidgetList {
    public final static String DISPATCH_LINK = "extra.openUri";
    public final static String SET_RESULT_LINK = "extra.setResult";
    public final static String MAP_LOCATE = "extra.locate";
    public final static String OPEN_CASHIER = "extra.openCashier";
    public final static String ABC_PAY = "extra.abcPay";

    /**
     * Callback of the last handler invocation, overwritten on every call whatever the method. It
     * is null until the first call, and until then setResult does nothing.
     */
    private CallBackFunction resultFunction;

    @Override
    public String[] onSaveMethodNames() {
        return new String[]{DISPATCH_LINK, SET_RESULT_LINK, MAP_LOCATE, OPEN_CASHIER, ABC_PAY};
    }

    /**
     * Converts the Bundle to a Map with ReactCommon and reports it as a success. params must be
     * non-null because toString is called on it.
     */
    public void setResult(Bundle params) {
        if (resultFunction == null) {
            return;
        }
        Map map = ReactCommon.BundleToMap(params);
        Log.d("GoToBridge setResult:",params.toString());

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
                Log.d("GoToBridge methodName:",methodName);
                return new BridgeHandler() {
                    @Override
                    public void handler(String data, CallBackFunction function) {

                        Log.d("GoToBridge handler:",methodName);

                        // Stored before the switch so that later results from setResult or locate
                        // go to this caller.
                        resultFunction = function;
                        Context context = view.getContext();
                        // The React branch yields null when no activity is current. ABC_PAY then
                        // fails inside its try and reports PARAM_FORMAT_ERROR.
                        Activity activity;
                        if (context instanceof Activity) {
                            activity = (Activity) context;
                        } else if (context instanceof ReactContext) {
                            activity = ((ReactContext) view.getContext()).getCurrentActivity();
                        } else {
                            activity = CustomApplication.getInstance().getTopActivity();
                        }
                        switch (methodName) {
                            case DISPATCH_LINK:
                                try {
                                    // Gson gives null for empty input, which is reported as
                                    // PARAM_ERROR. Unparseable JSON throws and becomes
                                    // PARAM_FORMAT_ERROR. A successful dispatch sends no callback
                                    // from here.
                                    GoToRequestBean goToRequestBean = GsonHelper.getInstance().fromJson(data, GoToRequestBean.class);
                                    if (goToRequestBean != null) {
                                        // Uses the view context rather than the resolved activity,
                                        // and converts the value map to a Bundle for the route.
                                        Dispatcher.getInstance().dispatcher(view.getContext(), goToRequestBean.getKey(), ReactCommon.mapToBundle(goToRequestBean.getValue()), "");
                                    } else {
                                        function.onCallBack(CallBackResponseGenerator.getInstance().getError(ErrorCode.PARAM_ERROR));
                                    }
                                } catch (Exception e) {
                                    // 参数转化异常
                                    e.printStackTrace();
                                    function.onCallBack(CallBackResponseGenerator.getInstance().getError(ErrorCode.PARAM_FORMAT_ERROR));
                                }

                                break;
                            case SET_RESULT_LINK:
                                // Works only when the web view sits directly in an Activity. Under
                                // any other context this branch does nothing and sends no
                                // callback.
                                if (context instanceof Activity) {
                                    Intent data_intent = new Intent();
                                    try {
                                        JsonObject jsonObject = GsonHelper.getInstance().fromJson(data, JsonObject.class);
                                        L.d("data=" + data + " jsonObject:" + jsonObject.toString());
                                        // If parsing fails, no result is set, but the activity is
                                        // still finished below, so the caller receives Android's
                                        // default RESULT_CANCELED.
                                        data_intent.putExtras(ReactCommon.json2Bundle(jsonObject));
                                        ((Activity) context).setResult(Activity.RESULT_OK, data_intent);
                                    } catch (Exception e) {
                                        L.e("JSONException" + e.getMessage());
                                        e.printStackTrace();
                                    }
                                    L.d(data);
                                    ((Activity) context).finish();
                                }
                                break;
                            case MAP_LOCATE:
                                // Passes the resolved activity. locate reports parse errors
                                // through resultFunction, which was just set to this caller.
                                locate(data, activity);
                                break;
                            case OPEN_CASHIER:
                                // The cashier opens only if the named package is installed. No
                                // callback is sent on either outcome.
                                if (checkPackInfo("com.telderix.bolt.pad", view.getContext())) {
                                    openCashier(view.getContext());
                                }
                                break;
                            case ABC_PAY:
                                try {
                                    String packageName = activity.getPackageName();
                                    Log.i("ABC_PAY", packageName + ": " + data);
                                    AbcInfoBean tradePriceBean = GsonHelper.getInstance().fromJson(data, AbcInfoBean.class);

                                    // Success is reported as soon as the bank app is launched, not
                                    // when payment completes. An unavailable app is reported with
                                    // PARAM_FORMAT_ERROR, the same code as a parse failure.
                                    if (BankABCCaller.isBankABCAvaiable(activity)) {
                                        // A null bean from empty input throws at getTokenId on
                                        // this log line and reaches the catch.
                                        Log.i("ABC_PAY openAbcPay", activity + ", " + packageName + ", " + "com.telderix.bolt.rn.QMReactActivity, pay" + tradePriceBean.getTokenId());
                                        BankABCCaller.startBankABC(activity, packageName, "com.telderix.bolt.rn.QMReactActivity", "pay", tradePriceBean.getTokenId());
                                        function.onCallBack(CallBackResponseGenerator.getInstance().getSuccess("success"));
                                    } else {
                                        // 农行App不可用
                                        function.onCallBack(CallBackResponseGenerator.getInstance().getError(ErrorCode.PARAM_FORMAT_ERROR));
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    function.onCallBack(CallBackResponseGenerator.getInstance().getError(ErrorCode.PARAM_FORMAT_ERROR));
                                }
                                break;
                        }
                    }
                };
            }
        };
    }

    //判断是否安装了指定包名的应用
    private boolean checkPackInfo(String packName, Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    private void openCashier(Context context) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("telderix://cashier:80/cashpad"));
        intent.putExtra("", "");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With a non-Activity context, nothing is launched and nothing is reported.
        if (context instanceof Activity) {
            ((Activity) context).startActivity(intent);
        }
    }

    /**
     * Opens POIMapActivity with request code 1005, so the hosting activity receives the picked
     * location in onActivityResult under that code.
     */
    private void locate(String params, Context context) {
        try {
            // Null or unparseable params both reach the catch, since a null Location fails at
            // getLatitude. The stored caller is then answered with PARAM_FORMAT_ERROR.
            Location location = GsonHelper.getInstance().fromJson(params, Location.class);
            Intent intent = new Intent(context, POIMapActivity.class);
            intent.putExtra("intent_lat", location.getLatitude());
            intent.putExtra("intent_lon", location.getLongitude());
            intent.putExtra("intent_address", location.getAddress());
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, 1005);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (resultFunction != null) {
                resultFunction.onCallBack(CallBackResponseGenerator.getInstance().getError(ErrorCode.PARAM_FORMAT_ERROR));
            }
        }
    }

    /**
     * Gson target for MAP_LOCATE. The coordinates stay strings and are passed to the map screen
     * unchanged.
     */
    class Location {
        private String latitude;
        private String longitude;
        private String address;

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }

    /**
     * Gson target for ABC_PAY. Only tokenId is read.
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

}
