/*
 * Request carrying an admin id, a sign value and a device id as Strings. Each is written through
 * its own setter, and the class declares no getters.
 */
package com.telderix.bolt.domain.request;

import com.telderix.bolt.domain.BaseRequest;

public class BindDeviceRequest extends BaseRequest {
    private String adminId;
    private String sign;
    private String deviceId;

    public void setAdminId(String adminId) {
        this.adminId = adminId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
