/*
 * Login form holding several sets of credentials side by side: nickname and employee name,
 * password, SMS code and mobile, plus type, device id, timestamp, device signature, source,
 * qmutmExt and a sub-nickname. Every field is a String stored exactly as passed, and a field whose
 * setter is never called stays null, so the caller decides which combination is sent.
 */
package com.telderix.bolt.domain.request;

import com.telderix.bolt.domain.BaseRequest;

public class LoginFormRequest extends BaseRequest {
    private String nickname;
    private String empName;
    private String password;
    private String smsCode;
    private String mobile;
    private String type;
    private String deviceId;
    /**
     * Kept as a String rather than a number, so the caller fixes its unit and format.
     */
    private String timestamp;
    private String deviceSign;
    private String source;
    private String qmutmExt;
    private String subNickname;

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setDeviceSign(String deviceSign) {
        this.deviceSign = deviceSign;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setQmutmExt(String qmutmExt) {
        this.qmutmExt = qmutmExt;
    }

    public void setSubNickname(String subNickname) {
        this.subNickname = subNickname;
    }
}
