/*
 * Request carrying an openid and a nickname, both Strings written through setters only.
 */
package com.telderix.bolt.domain.request;

import com.telderix.bolt.domain.BaseRequest;

public class BindWeChartRequest extends BaseRequest {
    private String openid;
    private String nickname;

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
