package com.newland.jsums.paylib.model;

/**
 * 结算信息请求
 */
public class QuerySettlementRequest extends NLRequest {
    private static final long serialVersionUID = 1L;
}
