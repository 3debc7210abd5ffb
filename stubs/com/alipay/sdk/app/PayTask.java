/*
 * Stand-in for the Alipay SDK (a payment service). It answers as a payment the user cancelled
 * (resultStatus 6001); only a test may give it another answer, by setting nextResultStatus. A paid
 * answer (9000) carries the trade response for the order it was given: its app id, out_trade_no and
 * total_amount from biz_content, and a new trade number.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PayTask {
    public static String nextResultStatus = "6001";

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        boolean paid = "9000".equals(nextResultStatus);
        result.put("resultStatus", nextResultStatus);
        result.put("result", paid ? tradeResponse(orderInfo) : "");
        result.put("memo", paid ? "" : "用户中途取消");
        return result;
    }

    private static String tradeResponse(String orderInfo) {
        Map<String, String> order = new HashMap<>();
        try {
            for (String pair : orderInfo.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    order.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            JSONObject biz = new JSONObject(order.containsKey("biz_content") ? order.get("biz_content") : "{}");
            JSONObject response = new JSONObject();
            response.put("code", "10000");
            response.put("msg", "Success");
            response.put("app_id", order.get("app_id"));
            response.put("out_trade_no", biz.optString("out_trade_no"));
            response.put("total_amount", biz.optString("total_amount"));
            response.put("trade_no", UUID.randomUUID().toString().replace("-", ""));
            return new JSONObject().put("alipay_trade_app_pay_response", response).toString();
        } catch (JSONException | UnsupportedEncodingException e) {
            throw new IllegalArgumentException("bad order: " + orderInfo, e);
        }
    }
}
