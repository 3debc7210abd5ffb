/*
 * A map point: latitude and longitude as doubles plus a detail text. It is Serializable, so
 * IntentSerialBean can carry it.
 */
package com.telderix.bolt.domain.model;

import java.io.Serializable;

public class MarkLocation implements Serializable {
    private double latitude;
    private double longitude;
    private String locationDetail;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getLocationDetail() {
        return locationDetail;
    }
}
