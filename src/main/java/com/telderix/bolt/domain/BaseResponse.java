/*
 * Generic wrapper for server replies; each subclass fixes T, so the data part decodes into that
 * subclass's model type.
 */
package com.telderix.bolt.domain;

/**
 * 服务端统一返回：status 大于 0 为成功，message 为说明，data 为内容
 */
public class BaseResponse<T> {
    private int status;
    private String message;
    private T data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
