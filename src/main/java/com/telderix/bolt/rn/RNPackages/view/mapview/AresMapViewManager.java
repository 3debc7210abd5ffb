/*
 * Registers AresMapView with React Native as "AresMapView" and converts its data prop into
 * coordinate objects. Each element is expected to have title, latitude, longitude and an images
 * string array. Only entries that parse and have at least one image reach the view. The map is
 * destroyed when React drops the view.
 */
package com.telderix.bolt.rn.RNPackages.view.mapview;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telderix.ReactCommon;

import java.util.ArrayList;

public class AresMapViewManager extends SimpleViewManager<AresMapView> {

    public static final String REACT_CLASS = "AresMapView";
    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected AresMapView createViewInstance(ThemedReactContext reactContext) {
        return new AresMapView(reactContext);
    }

    @ReactProp(name = "data")
    public void setData(AresMapView view, ReadableArray path) {
        // A null prop is ignored, so the existing markers stay.
        if (path == null) {
            return;
        }

        final JsonArray jsonArray = ReactCommon.convertReadableToJsonArray(path);

        ArrayList<MapViewCoordinates>  data = new ArrayList<>();
        // Each element is parsed in its own try block. A non-object or an element missing a key
        // throws, is printed, and is skipped, while the rest are kept.
        for (int index =0 ; index < jsonArray.size();index++){
            try {
                final JsonObject object = jsonArray.get(index).getAsJsonObject();
                if (object != null) {
                    // get returns null for a missing key, so the following getAs call throws and
                    // lands in the catch.
                    final String title = object.get("title").getAsString();
                    final double latitude = object.get("latitude").getAsDouble();
                    final double longitude = object.get("longitude").getAsDouble();
                    final ArrayList<String> images = new ArrayList<>();
                    final JsonArray imagesJ = object.getAsJsonArray("images");
                    // images is optional here. Without it the list stays empty and the entry is
                    // dropped below.
                    if (imagesJ != null && imagesJ.size() > 0) {
                        final int size = imagesJ.size();
                        for (int i = 0; i < size; i++) {
                            images.add(imagesJ.get(i).getAsString());
                        }
                    }
                    if (images.size() > 0) { // 有地点,且有图片
                        data.add(new MapViewCoordinates(title, latitude, longitude, images));
                    }
                }
            }catch (Exception e ){
                e.printStackTrace();
            }

        }

        // If every entry was dropped, the list is empty and AresMapView.setData returns without
        // clearing the old markers.
        view.setData(data);
    }

    @Override
    public void onDropViewInstance(AresMapView mapView) {
        super.onDropViewInstance(mapView);
        // Releases the native map after React has dropped the view.
        mapView.onDestroy();

    }

}
