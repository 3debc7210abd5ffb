/*
 * Adds currency and amount to the shared NLRequest fields and gives setters for what a caller
 * fills in. Only these two fields carry OrdReq, so they are the only fields of this class that
 * Utils.getSignData reads.
 */
package com.newland.jsums.paylib.model;

/**
 * 消费请求
 */
public class ConsumeRequest extends NLRequest {
    private static final long serialVersionUID = 1L;

    /**
     * With joinSign true, a non-empty value appears in the signed text under its declare name. For
     * example, amount "100" and currency "156" give amount=100&currency=156.
     */
    @OrdReq(declare = "currency", joinSign = true)
    public String currency;
    @OrdReq(declare = "amount", joinSign = true)
    public String amount;

    public void setAppAccessKeyId(String appAccessKeyId) {
        this.appAccessKeyId = appAccessKeyId;
    }

    public void setMrchNo(String mrchNo) {
        this.mrchNo = mrchNo;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setExtOrderNo(String extOrderNo) {
        this.extOrderNo = extOrderNo;
    }

    public void setExt01(String ext01) {
        this.ext01 = ext01;
    }

    public void setExt02(String ext02) {
        this.ext02 = ext02;
    }

    public void setExt03(String ext03) {
        this.ext03 = ext03;
    }

    /**
     * The signature is stored in the inherited signData field, which has no OrdReq, so it never
     * feeds back into getSignData's output.
     */
    public void setSignature(String signature) {
        this.signData = signature;
    }
}
