/*
 * Profile data for an openid: nickname, head image URL, unionid and errmsg. It implements
 * Serializable, so a whole instance can be passed as one serialized object.
 */
package com.telderix.bolt.activity.register.wechart.net;

import java.io.Serializable;

public class UserInfoResponse implements Serializable {
    private String openid;
    private String nickname;
    private String headimgurl;
    private String unionid;
    private String errmsg;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    /**
     * headimgurl is the only field with a setter, so only the image URL can be replaced after the
     * object is built.
     */
    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
