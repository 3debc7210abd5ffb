/*
 * Adds no fields of its own; it carries only the shared NLRequest fields.
 */
package com.newland.jsums.paylib.model;

/**
 * 支付宝消费请求
 */
public class AlpayConsumeRequest extends NLRequest {
    private static final long serialVersionUID = 1L;
}
