/*
 * Holds one map point (title, latitude, longitude and image list), set only through the
 * constructor and read through getters.
 */
package com.telderix.bolt.rn.RNPackages.view.mapview;

import java.util.ArrayList;

/**
 * 地图上的一个点及其图片
 */
public class MapViewCoordinates {
    private String title;
    private double latitude;
    private double longitude;
    /**
     * The list passed in is stored and returned as is, without a copy, so changes made through
     * either side are shared.
     */
    private ArrayList<String> images;

    public String getTitle() {
        return title;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public MapViewCoordinates(String title, double latitude, double longitude, ArrayList<String> images) {
        this.title = title;
        this.latitude = latitude;
        this.longitude = longitude;
        this.images = images;
    }
}
