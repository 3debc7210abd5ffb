package com.newland.jsums.paylib.model;

/**
 * 设置请求
 */
public class SettingRequest extends NLRequest {
    private static final long serialVersionUID = 1L;
}
