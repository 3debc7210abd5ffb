/*
 * Four message business types, each paired with a lowercase code string that getDesc returns.
 */
package com.telderix.bolt.domain.model;

/**
 * 推送消息的业务类型，desc 为消息 business 字段的值
 */
public enum IMMessageBusiness {
    CSP("csp"),
    YXD("yxd"),
    ASSISTANT("assistant"),
    COURIER("courier");

    private final String desc;

    IMMessageBusiness(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
