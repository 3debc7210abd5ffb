/*
 * Request reporting a status with longitude, latitude and address. The coordinates are held as
 * Strings, so their format is whatever the caller passes in.
 */
package com.telderix.bolt.domain.request;

import com.telderix.bolt.domain.BaseRequest;

public class LocationRequest extends BaseRequest {
    private String status;
    private String longitude;
    private String latitude;
    private String address;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
