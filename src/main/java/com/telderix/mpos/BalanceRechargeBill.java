/*
 * Holds the order fields that NLPaymentModule.pay decodes from a JSON string with Gson. Gson fills
 * fields directly by name, public or private, and leaves any field whose key is absent from the
 * JSON as null. Each getter and setter just reads or writes its matching field, with no checks or
 * conversion.
 */
package com.telderix.mpos;

public class BalanceRechargeBill {

    /**
     * Copied into the request's app access key id; a missing JSON key reaches the request as null.
     */
    public String appAccessKeyId;// 应用ID
    /**
     * Sent as the request's signature; pay copies it across as is and does not compute or check
     * it.
     */
    public String signData;// 签名
    public String mrchNo;// 商户号
    /**
     * Forwarded unchanged to the request; no currency format is checked here.
     */
    public String currency;
    /**
     * Forwarded to the request; the success event also carries an extOrderNo, read from the
     * library's returned order rather than from this object.
     */
    public String extOrderNo;// 商户订单号
    public String ext01;
    public String ext02;
    public String ext03;
    public String orderDesc;

    /**
     * Private, unlike the fields above, but Gson still fills these from JSON keys of the same
     * name.
     */
    private String rechargeAmount;
    /**
     * This value, not rechargeAmount, is what pay sends as the payment amount; it stays a string,
     * so no parsing or rounding happens here.
     */
    private String amount;
    private String payTypeName;
    private String billId;
    public String orderWay;


    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getAppAccessKeyId() {
        return appAccessKeyId;
    }

    public void setAppAccessKeyId(String appAccessKeyId) {
        this.appAccessKeyId = appAccessKeyId;
    }

    public String getMrchNo() {
        return mrchNo;
    }

    public void setMrchNo(String mrchNo) {
        this.mrchNo = mrchNo;
    }

    public String getExtOrderNo() {
        return extOrderNo;
    }

    public void setExtOrderNo(String extOrderNo) {
        this.extOrderNo = extOrderNo;
    }

    public String getExt01() {
        return ext01;
    }

    public void setExt01(String ext01) {
        this.ext01 = ext01;
    }

    public String getExt02() {
        return ext02;
    }

    public void setExt02(String ext02) {
        this.ext02 = ext02;
    }

    public String getExt03() {
        return ext03;
    }

    public void setExt03(String ext03) {
        this.ext03 = ext03;
    }

    public String getSignData() {
        return signData;
    }

    public void setSignData(String signData) {
        this.signData = signData;
    }

    public String getBillId() {
        return billId;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public String getRechargeAmount() {
        return rechargeAmount;
    }

    public void setRechargeAmount(String rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPayTypeName() {
        return payTypeName;
    }

    public void setPayTypeName(String payTypeName) {
        this.payTypeName = payTypeName;
    }

    public String getOrderDesc() {
        return orderDesc;
    }

    public void setOrderDesc(String orderDesc) {
        this.orderDesc = orderDesc;
    }

    public String getOrderWay() {
        return orderWay;
    }

    public void setOrderWay(String orderWay) {
        this.orderWay = orderWay;
    }
}
