package com.newland.jsums.paylib.model;

/**
 * 微信消费请求
 */
public class WechatConsumeRequest extends NLRequest {
    private static final long serialVersionUID = 1L;
}
