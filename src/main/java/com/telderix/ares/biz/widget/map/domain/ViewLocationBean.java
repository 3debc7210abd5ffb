/*
 * Holds the coordinates and title to show, with getters only. The doubles read 0 when not filled.
 */
package com.telderix.ares.biz.widget.map.domain;

import com.telderix.ares.biz.bean.BaseBridgeBean;

/**
 * biz.map.view 的参数
 */
public class ViewLocationBean extends BaseBridgeBean {
    private double latitude;
    private double longitude;
    private String title;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getTitle() {
        return title;
    }
}
