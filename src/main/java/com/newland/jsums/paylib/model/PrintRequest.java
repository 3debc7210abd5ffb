package com.newland.jsums.paylib.model;

/**
 * 打印请求
 */
public class PrintRequest extends NLRequest {
    private static final long serialVersionUID = 1L;
}
