/*
 * Holds the reply of an access-token exchange: access token, openid, refresh token, errcode and
 * errmsg. None of the fields has a setter, and errcode is a primitive int, so it reads 0 when
 * never set.
 */
package com.telderix.bolt.activity.register.wechart.net;

public class AccessTokenResponse {
    private String access_token;
    private String openid;
    private String refresh_token;
    private int errcode;
    private String errmsg;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
