/*
 * Adds no fields of its own; it carries only the shared NLRequest fields.
 */
package com.newland.jsums.paylib.model;

/**
 * 支付宝退货（返回结果）请求
 */
public class AlpayRefund4ResRequest extends NLRequest {
    private static final long serialVersionUID = 1L;
}
