package com.newland.jsums.paylib.model;

/**
 * 普通打印请求
 */
public class NormalPrintRequest extends NLRequest {
    private static final long serialVersionUID = 1L;
}
