/*
 * Request body that carries an openId with a password and a nickname. It extends BaseRequest and
 * has setters only, so none of the fields is read back in this class.
 */
package com.telderix.bolt.activity.register.wechart.net;

import com.telderix.bolt.domain.BaseRequest;

public class BindAccountRequest extends BaseRequest {
    private String openId;
    private String password;
    private String nickname;

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
