/*
 * Stand-in for the Alipay SDK (a payment service). It answers as a payment the user cancelled
 * (resultStatus 6001); only a test may give it another answer, by setting nextResultStatus.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public static String nextResultStatus = "6001";

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", nextResultStatus);
        result.put("result", "9000".equals(nextResultStatus) ? "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\"}}" : "");
        result.put("memo", "9000".equals(nextResultStatus) ? "" : "用户中途取消");
        return result;
    }
}
