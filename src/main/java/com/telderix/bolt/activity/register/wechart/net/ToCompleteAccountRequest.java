/*
 * Request body that joins an openId with a password, a mobile number, an SMS code and a type
 * string. All five fields are set through setters on a BaseRequest and none is read back here.
 */
package com.telderix.bolt.activity.register.wechart.net;

import com.telderix.bolt.domain.BaseRequest;

public class ToCompleteAccountRequest extends BaseRequest {
    private String openId;
    private String password;
    private String mobile;
    private String smsCode;
    /**
     * type is a free-form string, and no allowed values are checked here.
     */
    private String type;

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public void setType(String type) {
        this.type = type;
    }
}
