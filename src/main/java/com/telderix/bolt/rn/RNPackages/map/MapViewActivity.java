/*
 * Shows a 2D map screen with the user's location and numbered markers passed in through the
 * starting Intent. The Intent may carry a "title" for the toolbar, a "zoomLevel" double and an
 * IntentSerialBean under MARKER_INTENT. onCreate reads the title, init wires up the map, and
 * initData places the markers and centers the camera. The activity is the map's LocationSource:
 * the map hands it a listener in activate, and onLocationChanged forwards successful fixes to that
 * listener. MapView needs each lifecycle callback forwarded, which the overrides below do.
 */
package com.telderix.bolt.rn.RNPackages.map;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.telderix.bolt.R;
import com.telderix.bolt.domain.model.IntentSerialBean;
import com.telderix.bolt.domain.model.MarkLocation;
import com.telderix.bolt.util.L;

import java.util.List;

public class MapViewActivity extends AppCompatActivity implements LocationSource,
        AMapLocationListener {
    public static final String MARKER_INTENT = "intent_marker";

    private MapView mMapView = null;
    private AMap aMap = null;
    /**
     * Set by activate and cleared by deactivate; while it is null, location fixes are dropped.
     */
    private OnLocationChangedListener mListener;
    private View markerView;
    /**
     * Camera zoom used when centering on the markers; it stays 15 unless the Intent supplies
     * zoomLevel.
     */
    private float zoomLevel = 15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_map_view);

        mMapView = (MapView) findViewById(R.id.mapView);
        mMapView.onCreate(savedInstanceState);

        String title = this.getIntent().getStringExtra("title");
        // A missing or empty title falls back to the activity's own label.
        if (TextUtils.isEmpty(title)) {
            title = String.valueOf(getTitle());
        }
        TextView titleTv = (TextView) findViewById(R.id.toolbar_title);
        titleTv.setText(title);

        findViewById(R.id.toolbar_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        init();
    }


    private void init() {
        aMap = mMapView.getMap();
        // Registering this activity as the location source makes the map call activate with the
        // listener that draws the current position.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.setMyLocationEnabled(true);// 可触发定位并显示当前位置
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setLogoPosition(2);
        uiSettings.setMyLocationButtonEnabled(true);

        initData();
    }

    private void initData() {
        if(getIntent().hasExtra("zoomLevel")){
            // The extra is read as a double and narrowed to float; when it is absent the field
            // keeps 15.
            zoomLevel = (float) getIntent().getDoubleExtra("zoomLevel",15);
        }
        if (this.getIntent().hasExtra(MARKER_INTENT)) {
            try {
                IntentSerialBean serialBean = (IntentSerialBean) getIntent().getSerializableExtra(MARKER_INTENT);
                MarkLocation[] locations = serialBean.getLocations();

                addMarker(locations);
            } catch (Exception e) {
                L.e("error " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
    }

    @Override
    public void deactivate() {
        mListener = null;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        // Dropping the listener while paused stops onLocationChanged from forwarding fixes until
        // the map calls activate again.
        deactivate();
    }

    /**
     * Save instance state.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * Markers are labeled with their array position plus one, and null entries are skipped without
     * renumbering, so [A, null, B] shows labels 1 and 3. One MarkerOptions is reused, with each
     * pass setting a new icon, position and title. The camera centers on the first non-null
     * location at zoomLevel and keeps the current tilt and bearing; when every entry is null, the
     * camera does not move.
     */
    private void addMarker(MarkLocation[] locations) {
        if (locations == null || locations.length == 0) {
            return;
        }
        MarkerOptions markerOptions = new MarkerOptions();
        MarkLocation first = null;
        for (int i = 0; i < locations.length; i++) {
            MarkLocation locate = locations[i];
            L.d("locate = " + locate);
            if (locate == null) {
                continue;
            }
            if (first == null) {
                first = locate;
            }
            // The marker layout is inflated again for each entry and turned into a bitmap by
            // fromView, so each marker keeps its own index text.
            markerView = LayoutInflater.from(this).inflate(R.layout.bg_marker, mMapView, false);
            ((TextView) markerView.findViewById(R.id.index)).setText(String.valueOf(i + 1));
            aMap.addMarker(markerOptions.icon(BitmapDescriptorFactory.fromView(markerView))
                    .position(new LatLng(locate.getLatitude(), locate.getLongitude()))
                    .title(locate.getLocationDetail()).draggable(true));
        }

        if (first == null) {
            return;
        }
        // 设置中心点和缩放比例
        CameraPosition cameraPosition = new CameraPosition(new LatLng(first.getLatitude(),
                first.getLongitude()), zoomLevel, aMap.getCameraPosition().tilt, aMap
                .getCameraPosition().bearing);

        aMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 0, null);

    }

    /**
     * Uses the same numbering and centering for a plain list: labels run from 1 to n, the camera
     * goes to the first point, and no title is set.
     */
    private void addMarker(List<LatLng> latLngs) {
        MarkerOptions markerOptions = new MarkerOptions();

        for (int i = 0; i < latLngs.size(); i++) {
            markerView = LayoutInflater.from(this).inflate(R.layout.bg_marker, mMapView, false);
            ((TextView) markerView.findViewById(R.id.index)).setText(String.valueOf(i + 1));
            aMap.addMarker(markerOptions.icon(BitmapDescriptorFactory.fromView(markerView))
                    .position(latLngs.get(i)).draggable(true));

        }
        CameraPosition cameraPosition = new CameraPosition(latLngs.get(0),zoomLevel, aMap.getCameraPosition().tilt,
                aMap.getCameraPosition().bearing);
        aMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 0, null);
    }

    private void addMarkersToMap() {
    }


    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (mListener != null && amapLocation != null) {
            // Error code 0 marks a successful fix, which the listener draws as the
            // current-location dot; any other code is logged with its message.
            if (amapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }
}
