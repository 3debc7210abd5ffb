/*
 * Error codes that a bridge call can report, each pairing a number with a user-facing message.
 * DEFAULT_ERROR is -1; the others fall into thousands: 1xxx parameters, 2xxx location, 3xxx
 * device.
 */
package com.telderix.ares.biz.bean;

/**
 * JS 接口的错误码
 */
public enum ErrorCode {
    DEFAULT_ERROR(-1, "操作失败"),
    PARAM_ERROR(1001, "参数错误"),
    PARAM_FORMAT_ERROR(1002, "参数格式错误"),
    LOCATION_ERROR(2001, "定位失败"),
    SECURITY_DEVICE_ERROR(3001, "设备安全限制");

    private final int code;
    private final String message;

    ErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
