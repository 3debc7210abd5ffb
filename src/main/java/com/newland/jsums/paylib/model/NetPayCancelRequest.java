package com.newland.jsums.paylib.model;

/**
 * 网络支付撤销请求
 */
public class NetPayCancelRequest extends NLRequest {
    private static final long serialVersionUID = 1L;
}
