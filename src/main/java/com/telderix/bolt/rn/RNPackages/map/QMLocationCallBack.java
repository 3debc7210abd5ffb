/*
 * Location listener that copies each successful fix into AppConfig as strings and ignores fixes
 * that fail.
 */
package com.telderix.bolt.rn.RNPackages.map;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.telderix.bolt.base.AppConfig;

/**
 * 服务中定位的结果：成功的定位存入 AppConfig（经纬度与地址）
 */
public class QMLocationCallBack implements AMapLocationListener {

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Error code 0 is success; on a null location or any other code, the values stored earlier
        // stay as they were.
        if (location != null && location.getErrorCode() == 0) {
            AppConfig.setLng(String.valueOf(location.getLongitude()));
            AppConfig.setLat(String.valueOf(location.getLatitude()));
            AppConfig.setAddress(location.getAddress());
        }
    }
}
