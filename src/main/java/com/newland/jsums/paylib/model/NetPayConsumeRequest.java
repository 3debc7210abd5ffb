package com.newland.jsums.paylib.model;

/**
 * 网络支付消费请求
 */
public class NetPayConsumeRequest extends NLRequest {
    private static final long serialVersionUID = 1L;
}
