package com.newland.jsums.paylib.model;

/**
 * POS流水查询请求
 */
public class QueryPosLogsRequest extends NLRequest {
    private static final long serialVersionUID = 1L;
}
