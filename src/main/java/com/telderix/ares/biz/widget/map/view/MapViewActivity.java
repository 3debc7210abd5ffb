/*
 * Shows a 2D map with one marker at coordinates passed in the launching intent, as sent by
 * MapBridgeWidget. onCreate inflates the layout, creates the MapView and turns on the zoom buttons
 * and scale bar. It then reads the latitude, longitude and title extras, and when both coordinates
 * are non-zero it drops a titled marker and animates the camera to it. The toolbar shows the title
 * with an up button that finishes the activity, and the lifecycle overrides forward each event to
 * mMapView.
 */
package com.telderix.ares.biz.widget.map.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.Window;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapOptions;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.telderix.ares.R;

public class MapViewActivity extends AppCompatActivity {

    private MapView mMapView = null;
    private AMap aMap = null;
    private UiSettings mUiSettings = null;

    /**
     * Zero doubles as "not supplied": the marker is drawn only when both values differ from 0, so
     * a point exactly on the equator or prime meridian gets no marker.
     */
    private double latitude = 0;
    private double longitude = 0;
    private String title = "";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, as window features must be; the layout's own Toolbar
        // takes the title bar's place.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_map_view);


        mMapView = (MapView) findViewById(R.id.map);
        // The MapView receives the activity's saved state on creation, matching what
        // onSaveInstanceState stores below.
        mMapView.onCreate(savedInstanceState);// 创建地图

        // aMap is null on every fresh onCreate, so the map controller and its UI settings are
        // fetched here once per instance.
        if (aMap == null) {
            aMap = mMapView.getMap(); // 初始化地图控制器对象

            mUiSettings = aMap.getUiSettings();
        }
        if (mUiSettings != null) {
            mUiSettings.setZoomControlsEnabled(true);//设置是否显示缩放按钮
            mUiSettings.setScaleControlsEnabled(true);//设置是否显示缩放比例尺
            mUiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT);
        }

        // Each extra is read only if present, so missing keys keep the defaults 0, 0 and an empty
        // title.
        if (getIntent().hasExtra("latitude")){
            latitude = getIntent().getDoubleExtra("latitude",0.0);
        }
        if (getIntent().hasExtra("longitude")){
            longitude = getIntent().getDoubleExtra("longitude",0.0);
        }
        if (getIntent().hasExtra("title")){
            title = getIntent().getStringExtra("title");
        }

        if (latitude != 0 && longitude != 0){
            LatLng location = new LatLng(latitude,longitude);
            aMap.addMarker(new MarkerOptions().position(location).title(title));
            // Keeps the current tilt and bearing and sets zoom 15.5; the camera moves there over
            // 4000 ms with no completion callback.
            CameraPosition cameraPosition = new CameraPosition(location,15.5f, aMap.getCameraPosition().tilt,aMap.getCameraPosition().bearing);
            aMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition),4000,null);
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //处理Toolbar返回事件，点击Toolbar左侧按钮的id为android.R.id.home
        if (id == android.R.id.home) {
            finish();
        }
        // Returns true for every item, so all menu selections count as handled, though only home
        // acts.
        return true;
    }
    /**
     * 同步MapView生命周期
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    /**
     * 同步MapView生命周期
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    /**
     * 同步MapView生命周期
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * 保存MapView状态
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }
}
