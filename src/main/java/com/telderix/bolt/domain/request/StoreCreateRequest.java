/*
 * Request for creating a store: sid, job type, shop name, a province, city and area with an
 * address code and a detail address, a company name and an ip. All ten fields are Strings stored
 * unchanged by their setters. Nothing here requires any of them, so unset fields stay null.
 */
package com.telderix.bolt.domain.request;

import com.telderix.bolt.domain.BaseRequest;

public class StoreCreateRequest extends BaseRequest {
    private String sid;
    private String jobType;
    private String shopName;
    private String province;
    private String city;
    private String area;
    private String addressCode;
    private String detailAddress;
    private String companyName;
    private String ip;

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAddressCode(String addressCode) {
        this.addressCode = addressCode;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
