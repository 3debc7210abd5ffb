/*
 * Exposes device location and map display to web pages through the JS bridge. onSaveMethodNames
 * lists the names to register, and addWidget builds a BridgeWidget for a given name. Its handler
 * parses the JSON payload with Gson and then starts a one-shot location fix, stops the running
 * client, or opens MapViewActivity at the given coordinates. A location request stores the
 * caller's CallBackFunction in mFunction and answers later from mLocationListener, so a fix is
 * reported to whichever callback was stored last. The get and stop handlers share the single
 * mLocationClient field, and each new request tears down the previous client before building its
 * own.
 */
package com.telderix.ares.biz.widget.map;

import android.content.Context;
import android.content.Intent;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.telderix.ares.biz.bean.CallBackResponseGenerator;
import com.telderix.ares.biz.bean.ErrorCode;
import com.telderix.ares.biz.widget.map.domain.LocationBean;
import com.telderix.ares.biz.widget.map.domain.ResponseBeanGetLocation;
import com.telderix.ares.biz.widget.map.domain.ViewLocationBean;
import com.telderix.ares.biz.widget.map.view.MapViewActivity;
import com.telderix.ares.jsbridge.BridgeHandler;
import com.telderix.ares.jsbridge.BridgeWidget;
import com.telderix.ares.jsbridge.BridgeWidgetList;
import com.telderix.ares.jsbridge.CallBackFunction;
import com.telderix.ares.utils.GsonHelper;
import com.tencent.smtt.sdk.WebView;

/**
 * 地图JSBridge 定位、地图展示等能力
 */
public class MapBridgeWidget extends BridgeWidgetList {

    /**
     * Bridge method names as the page calls them; onSaveMethodNames returns them and addWidget
     * matches on them with equals.
     */
    private final String GET_GEO_LOCATION = "device.geolocation.get";
    private final String STOP_GEO_LOCATION = "device.geolocation.stop";

    private final String VIEW_AND_LOCATE = "viewAndLocate"; //地图定位
    private final String VIEW_AND_POI_SEARCH = "viewAndPOISearch"; //地图poi检索
    private final String VIEW_LOCATION = "biz.map.view"; //地图展示

    /**
     * The one active location client; replaced on every get request and stopped and destroyed by
     * the stop method or by the next get request.
     */
    private AMapLocationClient mLocationClient = null;

    private LocationBean mLocationBean;
    private AMapLocationClientOption mLocationOption = null;

    /**
     * Callback of the latest get request; the listener answers through it, and while it is still
     * null the listener ignores results.
     */
    private CallBackFunction mFunction;


    @Override
    public String[] onSaveMethodNames() {
        String[] mSpdbMethodName = {GET_GEO_LOCATION, STOP_GEO_LOCATION, VIEW_AND_LOCATE ,VIEW_AND_POI_SEARCH, VIEW_LOCATION};
        return mSpdbMethodName;
    }

    @Override
    public BridgeWidget addWidget(final String methodName) {
        BridgeWidget widget = null;
        // Each branch builds a widget whose handler name is the requested name itself; methodName
        // is final so the anonymous classes can capture it.
        if (methodName.equals(GET_GEO_LOCATION)) {
            widget = new BridgeWidget() {
                @Override
                public String getHandlerName() {
                    return methodName;
                }

                @Override
                public BridgeHandler getHandler(WebView view) {
                    return new BridgeHandler() {
                        @Override
                        public void handler(String data, CallBackFunction function) {
                            // Gson returns null for null or empty input, and that case is answered
                            // with DEFAULT_ERROR instead of starting a fix.
                            LocationBean locationBean = GsonHelper.getInstance().fromJson(data,LocationBean.class);
                            if (locationBean != null) {
                                // The WebView's context is used to build the location client.
                                getLocation(locationBean,function,view.getContext());
                            }else{
                                function.onCallBack(CallBackResponseGenerator.getInstance().getError(ErrorCode.DEFAULT_ERROR));
                            }


                        }
                    };
                }
            };
        } else if (methodName.equals(STOP_GEO_LOCATION)) {
            widget = new BridgeWidget() {
                @Override
                public String getHandlerName() {
                    return methodName;
                }

                @Override
                public BridgeHandler getHandler(WebView view) {
                    return new BridgeHandler() {
                        @Override
                        public void handler(String data, CallBackFunction function) {
                            // Stopping when no client exists yet still succeeds; the handler
                            // answers with an empty success either way.
                            if (mLocationClient != null) {
                                mLocationClient.stopLocation();
                                mLocationClient.onDestroy();
                            }
                            function.onCallBack(CallBackResponseGenerator.getInstance().getSuccessEmpty());
                        }
                    };
                }
            };
        }else if (methodName.equals(VIEW_LOCATION)) {
            widget = new BridgeWidget() {
                @Override
                public String getHandlerName() {
                    return methodName;
                }

                @Override
                public BridgeHandler getHandler(WebView view) {
                    return new BridgeHandler() {
                        @Override
                        public void handler(String data, CallBackFunction function) {
                            ViewLocationBean locationBean = GsonHelper.getInstance().fromJson(data,ViewLocationBean.class);
                            if (locationBean != null) {
                                // The WebView's context starts the activity, so the map opens on
                                // top of the page that asked for it.
                                showLocationMapView(locationBean,function,view.getContext());
                            }else{
                                function.onCallBack(CallBackResponseGenerator.getInstance().getError(ErrorCode.DEFAULT_ERROR));
                            }
                        }
                    };
                }
            };
        }
        return widget;
    }


    /**
     * Passes the coordinates and title under the extras keys longitude, latitude and title, which
     * MapViewActivity reads back in onCreate, then answers success at once without waiting for the
     * map to appear.
     */
    private void showLocationMapView(ViewLocationBean bean, CallBackFunction function, Context context){
        Intent intent = new Intent();
        intent.setClass(context, MapViewActivity.class);
        intent.putExtra("longitude",bean.getLongitude());
        intent.putExtra("latitude",bean.getLatitude());
        intent.putExtra("title",bean.getTitle());
        context.startActivity(intent);
        function.onCallBack(CallBackResponseGenerator.getInstance().getSuccessEmpty());
    }


    /**
     * Configures a high-accuracy single fix with address lookup, no mock locations, no cache and
     * no active Wi-Fi scan, then starts it; the result arrives later in mLocationListener, not as
     * a return value.
     */
    private void getLocation(LocationBean locationBean, CallBackFunction function, Context context){
        // Destroying the previous client first keeps only one request running, so an earlier
        // caller's pending fix is abandoned.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = new AMapLocationClient(context);
        mLocationClient.setLocationListener(mLocationListener);

        mLocationOption = new AMapLocationClientOption();

        //设置定位精度
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        //设置为单次定位
        mLocationOption.setOnceLocation(true);

        mLocationOption.setOnceLocationLatest(true);

        //设置 是否返回地址描述
        mLocationOption.setNeedAddress(true);
        //设置是否允许模拟位置
        mLocationOption.setMockEnable(false);
        //设置定位超时时间，单位是毫秒
        mLocationOption.setHttpTimeOut(30000);

        //关闭缓存机制
        mLocationOption.setLocationCacheEnable(false);

        //设置是否开启wifi扫描
        mLocationOption.setWifiActiveScan(false);


        mLocationClient.setLocationOption(mLocationOption);

        //启动定位
        mLocationClient.startLocation();
        // mFunction is replaced here, so a listener result goes to the callback of the newest
        // request.
        mFunction = function;
        mLocationBean = locationBean;
    }

    //异步获取定位结果
    private AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // A null location or no stored callback means there is nobody to answer, so the result
            // is dropped.
            if (aMapLocation != null && mFunction != null) {
                // Error code 0 is the success case; any other code is reported as LOCATION_ERROR
                // with code and message joined into one string, e.g. code 12 gives "location
                // Error, ErrCode:12, errInfo:" followed by the SDK's text.
                if (aMapLocation.getErrorCode() == 0) {
                    ResponseBeanGetLocation beanGetLocation = new ResponseBeanGetLocation();
                    beanGetLocation.setLongitude(aMapLocation.getLongitude());
                    beanGetLocation.setLatitude(aMapLocation.getLatitude());
                    beanGetLocation.setAccuracy(aMapLocation.getAccuracy());
                    beanGetLocation.setAddress(aMapLocation.getAddress());
                    beanGetLocation.setProvince(aMapLocation.getProvince());
                    beanGetLocation.setCity(aMapLocation.getCity());
                    beanGetLocation.setDistrict(aMapLocation.getDistrict());
                    beanGetLocation.setRoad(aMapLocation.getRoad());
                    // Network and operator type are sent as empty strings on every success.
                    beanGetLocation.setNetType("");
                    beanGetLocation.setOperatorType("");
                    // On success the SDK's own error message and code 0 are still copied into the
                    // response.
                    beanGetLocation.setErrorMessage(aMapLocation.getErrorInfo());
                    beanGetLocation.setErrorCode(aMapLocation.getErrorCode());
                    beanGetLocation.setProvider(aMapLocation.getProvider());
                    mFunction.onCallBack(CallBackResponseGenerator.getInstance().getSuccessClass(beanGetLocation));
                } else {
                    //ErrCode是错误码，errInfo是错误信息
                    String errorMsg = "location Error, ErrCode:" + aMapLocation.getErrorCode()
                            + ", errInfo:" + aMapLocation.getErrorInfo();

                    mFunction.onCallBack(CallBackResponseGenerator.getInstance().getError(ErrorCode.LOCATION_ERROR.getCode(), errorMsg));
                }

            }
        }
    };
}
