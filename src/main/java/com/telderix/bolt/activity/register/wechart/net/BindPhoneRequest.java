/*
 * Request body that carries a mobile number, a captcha, a nickname and a separate subNickname. It
 * extends BaseRequest and has only setters, so each field can be set independently and none is
 * read back in this class.
 */
package com.telderix.bolt.activity.register.wechart.net;

import com.telderix.bolt.domain.BaseRequest;

public class BindPhoneRequest extends BaseRequest {
    private String mobile;
    private String captcha;
    private String nickname;
    private String subNickname;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSubNickname(String subNickname) {
        this.subNickname = subNickname;
    }
}
