/*
 * The payment parameters sit in a nested payInfo object. Its fields, like the outer one, are read
 * through getters only.
 */
package com.telderix.ares.biz.widget.pay.bean;

import com.google.gson.annotations.SerializedName;
import com.telderix.ares.biz.bean.BaseBridgeBean;

/**
 * biz.pay.wechatPay 的参数
 */
public class WechatPayInfo extends BaseBridgeBean {
    private PayInfo payInfo;

    public PayInfo getPayInfo() {
        return payInfo;
    }

    /**
     * Declared static, so it can be instantiated without an enclosing WechatPayInfo.
     */
    public static class PayInfo {
        private String partnerid;
        private String prepayid;
        /**
         * package is a Java keyword, so Gson's SerializedName maps the JSON key "package" onto
         * packageValue.
         */
        @SerializedName("package")
        private String packageValue;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
