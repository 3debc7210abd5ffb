/*
 * Adds read access to the key id, merchant number, external order number and signature.
 * getSignature returns the signData field.
 */
package com.newland.jsums.paylib.model;

/**
 * 订单同步请求
 */
public class SyncRequest extends NLRequest {
    private static final long serialVersionUID = 1L;

    public String getAppAccessKeyId() {
        return appAccessKeyId;
    }

    public String getMrchNo() {
        return mrchNo;
    }

    public String getExtOrderNo() {
        return extOrderNo;
    }

    public String getSignature() {
        return signData;
    }
}
