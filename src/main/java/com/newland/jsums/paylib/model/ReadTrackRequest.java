package com.newland.jsums.paylib.model;

/**
 * 读取磁道请求
 */
public class ReadTrackRequest extends NLRequest {
    private static final long serialVersionUID = 1L;
}
