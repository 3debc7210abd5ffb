/*
 * Request body with a single openId field, set through its one setter.
 */
package com.telderix.bolt.activity.register.wechart.net;

import com.telderix.bolt.domain.BaseRequest;

public class QuickLoginRequest extends BaseRequest {
    private String openId;

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
