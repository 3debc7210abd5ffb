package com.newland.jsums.paylib.model;

/**
 * 读取密码请求
 */
public class ReadPwRequest extends NLRequest {
    private static final long serialVersionUID = 1L;
}
