/*
 * Keeps one shared controller that switches periodic location tracking on and off and tells the
 * server about each switch. startLocate creates a QMServiceLocation and a QMLocationCallBack the
 * first time and reuses them on later calls. It then sets the interval, starts tracking and posts
 * an "open" status. stopLocate clears the flag, stops the locator if one was ever created, and
 * posts a "close" status. Both posts carry the longitude, latitude and address that AppConfig
 * holds at the moment the request is built.
 */
package com.telderix.bolt.rn.RNPackages.map;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telderix.bolt.base.AppConfig;
import com.telderix.bolt.base.CustomApplication;
import com.telderix.bolt.domain.BaseResponse;
import com.telderix.bolt.domain.request.LocationRequest;
import com.telderix.bolt.network.GsonRequest;

/**
 * 服务中的定位
 *
 */
public class QMServiceLocationController {

    /**
     * Created eagerly and returned by getInstance, so every caller shares the locator, the
     * callback and the flag below.
     */
    private static QMServiceLocationController mQMServiceLocationController = new QMServiceLocationController();
    private QMLocationCallBack mQMLocationCallBack;
    private QMServiceLocation mQMServiceLocation;
    private StartLocationCallBack mStartLocationCallBack;
    /**
     * Set only by startLocate and stopLocate; isLocating reports this flag and does not ask the
     * locator.
     */
    private boolean isLocating = false;

    public static QMServiceLocationController getInstance(){
        return mQMServiceLocationController;
    }

    /**
     * Passed to setInterval every time tracking starts, before startLocate is called on the
     * locator.
     */
    public static final long DEFAULT_INTERVAL = 10000L;

    /**
     * Synchronized so two threads cannot both see a null locator and create two. A second call
     * while tracking reuses the same locator and callback and sends another "open" post.
     */
    public synchronized void startLocate(){
        if(mQMServiceLocation ==null){
            mQMServiceLocation = new QMServiceLocation();
        }
          if(mQMLocationCallBack == null){
              mQMLocationCallBack= new  QMLocationCallBack();
        }
        isLocating = true;
        mQMServiceLocation.setInterval(DEFAULT_INTERVAL);
        mQMServiceLocation.startLocate(mQMLocationCallBack);
        startLocationRequest();
    }

    public boolean isLocating(){
        return isLocating;
    }

    /**
     * Builds a POST to the OMS "map/monitor/swicth" path with status "open" and hands it to
     * fetchRequest. The listeners below get the outcome later, and neither the reply nor an error
     * changes any state in this class.
     */
    public  void  startLocationRequest(){

        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setStatus("open");
        locationRequest.setLongitude(AppConfig.getLng());
        locationRequest.setLatitude(AppConfig.getLat());
        locationRequest.setAddress(AppConfig.getAddress());

        GsonRequest<BaseResponse> locationRequestBaseResponseGsonRequest = new GsonRequest<BaseResponse>(Request.Method.POST, AppConfig.OMS_URL + "map/monitor/swicth", locationRequest, BaseResponse.class,
                new Response.Listener<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response) {
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        CustomApplication.getInstance().fetchRequest(locationRequestBaseResponseGsonRequest);

    }

    /**
     * Same request as startLocationRequest; only the status field differs ("close"), so that field
     * is what the server sees as the switch.
     */
    public  void  stopLocationRequest(){
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setStatus("close");
        locationRequest.setLongitude(AppConfig.getLng());
        locationRequest.setLatitude(AppConfig.getLat());
        locationRequest.setAddress(AppConfig.getAddress());

        GsonRequest<BaseResponse> locationRequestBaseResponseGsonRequest = new GsonRequest<BaseResponse>(Request.Method.POST, AppConfig.OMS_URL + "map/monitor/swicth", locationRequest, BaseResponse.class,
                new Response.Listener<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response) {
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        CustomApplication.getInstance().fetchRequest(locationRequestBaseResponseGsonRequest);
    }

    /**
     * The null check lets this run before any startLocate, and the "close" post is sent even in
     * that case.
     */
    public void stopLocate(){
        isLocating = false;
        if(mQMServiceLocation !=null){
            mQMServiceLocation.stopLocate();
        }
        stopLocationRequest();
    }


    interface StartLocationCallBack{
        void success();
        void fail();
    }
}
