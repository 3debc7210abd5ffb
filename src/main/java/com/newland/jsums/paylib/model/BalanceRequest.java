/*
 * Adds no fields of its own; it carries only the shared NLRequest fields.
 */
package com.newland.jsums.paylib.model;

/**
 * 余额查询请求
 */
public class BalanceRequest extends NLRequest {
    private static final long serialVersionUID = 1L;
}
