/*
 * Map view for React Native that turns a list of titled coordinates into image markers and centres
 * the camera on one of them. The map is created and configured in init from every constructor.
 * setData clears the old markers, asks addMarker to load each image, and moves the camera. Markers
 * appear later, when Glide finishes loading their bitmaps. The owner must call destroy or
 * onDestroy to release the map.
 */
package com.telderix.bolt.rn.RNPackages.view.mapview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.ArrayList;

public class AresMapView extends MapView {

    /**
     * Set in init and non-null for every constructed instance.
     */
    private AMap aMap = null;

    private View markerView = null;

    public AresMapView(Context context) {
        super(context);
        init();
    }

    public AresMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AresMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // MapView needs onCreate before getMap returns a usable map. null means there is no saved
        // state to restore.
        this.onCreate(null);
        aMap = getMap();
        aMap.setMyLocationEnabled(false);
        final UiSettings uiSettings = aMap.getUiSettings();
        // logo in the bottom right corner
        uiSettings.setLogoPosition(2);
        // Hides the location button, since location display is turned off above.
        uiSettings.setMyLocationButtonEnabled(false);
    }

    /**
     * A null or empty list returns early and leaves the current markers and camera untouched.
     */
    public void setData(ArrayList<MapViewCoordinates> data) {
        if (data == null || data.size() <= 0) {
            return;
        }
        aMap.clear();
        for (MapViewCoordinates coordinates : data) {
            addMarker(coordinates);
        }

        // Picks the middle entry as the camera target. For 5 entries, i is 2, so the third is
        // used. For 1 entry, i is 0.
        final int i = data.size() / 2;
        if (data.size() > i) {
            MapViewCoordinates coordinates = data.get(i);
            if (coordinates != null) {
                // Zooms to level 12 on the chosen entry's coordinates.
                locateCameraPosition(new LatLng(coordinates.getLatitude(), coordinates.getLongitude()), 12);
            }
        }
    }

    /**
     * Adds one marker per image URL, all at the same coordinate. An entry without images adds
     * nothing.
     */
    private void addMarker(final MapViewCoordinates coordinate) {
        if (aMap == null || coordinate == null) {
            return;
        }
        ArrayList<String> images = coordinate.getImages();
        if (images == null || images.size() == 0) {
            return;
        }
        for (String url : images) {
            Glide.with(getContext())
                    .load(url)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            final MarkerOptions markerOptions = new MarkerOptions();

                            aMap.addMarker(markerOptions
                                    .icon(BitmapDescriptorFactory.fromBitmap(resource))
                                    .position(new LatLng(coordinate.getLatitude(), coordinate.getLongitude()))
                                    .title(coordinate.getTitle())
                                    .draggable(true));
                        }
                    });
        }
    }

    /**
     * 根据经纬度,更新地图焦点并设置缩放级别
     *
     * @param latLonPoint
     */
    private void locateCameraPosition(LatLng latLonPoint, float scaleLevel) {

        // Keeps the current tilt and bearing, changing only the target and zoom.
        CameraPosition cameraPosition = new CameraPosition(latLonPoint, scaleLevel,
                aMap.getCameraPosition().tilt,
                aMap.getCameraPosition().bearing);
        // A duration of 0 with no callback makes the move effectively immediate.
        aMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 0, null);
    }


    public void destroy() {
        this.onDestroy();
    }
}
