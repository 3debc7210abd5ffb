/*
 * Wraps one AMap location client. startLocate replaces any running client with a new one that uses
 * the current interval and also looks up addresses. stopLocate stops that client and destroys it.
 */
package com.telderix.bolt.rn.RNPackages.map;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.telderix.bolt.base.CustomApplication;

/**
 * 服务中的连续定位（高德），按间隔把结果交给回调
 */
public class QMServiceLocation {
    private AMapLocationClient mLocationClient;
    private long mInterval = QMServiceLocationController.DEFAULT_INTERVAL;

    /**
     * Takes effect only at the next startLocate; a client that is already running keeps its old
     * interval.
     */
    public void setInterval(long interval) {
        mInterval = interval;
    }

    public void startLocate(QMLocationCallBack callBack) {
        // Stopping first ensures at most one client runs and that the previous client is destroyed
        // before it is replaced.
        stopLocate();
        mLocationClient = new AMapLocationClient(CustomApplication.getInstance());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setInterval(mInterval);
        option.setNeedAddress(true);
        mLocationClient.setLocationOption(option);
        mLocationClient.setLocationListener(callBack);
        mLocationClient.startLocation();
    }

    public void stopLocate() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }
}
