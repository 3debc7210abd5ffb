/*
 * Location result bean with a setter for every field and no getters, so callers build it up field
 * by field. Unset numbers read 0 and unset strings read null.
 */
package com.telderix.ares.biz.widget.map.domain;

import com.telderix.ares.biz.bean.BaseBridgeBean;

/**
 * device.geolocation.get 的结果
 */
public class ResponseBeanGetLocation extends BaseBridgeBean {
    /**
     * Longitude, latitude and accuracy default to 0, so a position of 0/0 cannot be told apart
     * from one that was never set.
     */
    private double longitude;
    private double latitude;
    private float accuracy;
    /**
     * errorCode defaults to 0 and errorMessage to null until they are set.
     */
    private int errorCode;
    private String address;
    private String province;
    private String city;
    private String district;
    private String road;
    private String netType;
    private String operatorType;
    private String errorMessage;
    private String provider;

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setRoad(String road) {
        this.road = road;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public void setOperatorType(String operatorType) {
        this.operatorType = operatorType;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }
}
