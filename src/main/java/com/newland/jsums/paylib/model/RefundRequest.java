package com.newland.jsums.paylib.model;

/**
 * 退货请求
 */
public class RefundRequest extends NLRequest {
    private static final long serialVersionUID = 1L;
}
