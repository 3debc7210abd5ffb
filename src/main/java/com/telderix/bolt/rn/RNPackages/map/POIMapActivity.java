/*
 * Screen for picking a nearby place. onCreate reads the centre point and address from the intent
 * and starts an asynchronous place search around that point, and onPoiSearched then fills the
 * list. Tapping a row returns that place and a composed address as the activity result and closes
 * the screen. The place objects and the display strings are kept in two lists filled in step, so a
 * row position indexes both.
 */
package com.telderix.bolt.rn.RNPackages.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.telderix.bolt.R;
import com.telderix.bolt.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择位置：列出给定经纬度附近的地点（高德 POI 搜索），选中的地点（intent_poi_item）和地址（address）作为结果返回
 */
public class POIMapActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener {
    /**
     * Radius of the search circle around the centre point, in metres.
     */
    private static final int SEARCH_RADIUS = 1000;
    private final List<PoiItem> mPoiItems = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poi_map);
        // Missing extras default to 0, so the search then centres on latitude 0, longitude 0.
        double lat = getIntent().getDoubleExtra("intent_lat", 0);
        double lon = getIntent().getDoubleExtra("intent_lon", 0);
        ((TextView) findViewById(R.id.tv_address)).setText(getIntent().getStringExtra("intent_address"));
        ListView listView = (ListView) findViewById(R.id.lv_poi);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            PoiItem item = mPoiItems.get(position);
            Intent data = new Intent();
            data.putExtra("intent_poi_item", item);
            // The parts are joined without separators, so province, city, district and snippet run
            // together as a single string.
            data.putExtra("address", item.getProvinceName() + item.getCityName() + item.getAdName() + item.getSnippet());
            setResult(RESULT_OK, data);
            finish();
        });
        // Empty keyword, type and city, so only the circular bound set next limits the search.
        PoiSearch.Query query = new PoiSearch.Query("", "", "");
        PoiSearch search = new PoiSearch(this, query);
        search.setBound(new PoiSearch.SearchBound(new LatLonPoint(lat, lon), SEARCH_RADIUS));
        search.setOnPoiSearchListener(this);
        search.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult result, int code) {
        // Both lists are cleared together before refilling, which keeps row positions aligned with
        // mPoiItems; any code other than 1000, or a null result or POI list, leaves the screen
        // with an empty list.
        mPoiItems.clear();
        mAdapter.clear();
        if (code == 1000 && result != null && result.getPois() != null) {
            for (PoiItem item : result.getPois()) {
                mPoiItems.add(item);
                mAdapter.add(item.getTitle() + "  " + item.getSnippet());
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem item, int code) {
    }

    @Override
    public void onClick(View v) {
    }
}
