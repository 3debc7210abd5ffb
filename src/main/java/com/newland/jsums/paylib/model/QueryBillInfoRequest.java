/*
 * Adds the order number to look up, on top of the SyncRequest getters.
 */
package com.newland.jsums.paylib.model;

/**
 * 账单信息查询请求
 */
public class QueryBillInfoRequest extends SyncRequest {
    private static final long serialVersionUID = 1L;

    public String orderNo;

    public String getOrderNo() {
        return orderNo;
    }
}
