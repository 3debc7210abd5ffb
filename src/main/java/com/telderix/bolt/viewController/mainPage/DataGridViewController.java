/*
 * Builds a three-column GridView of Permission items. Each cell shows the item's name, an
 * icon-font glyph made from its icon URL, and a color chosen by its class name. Tapping a cell
 * sends its URL and name to Dispatcher. setDatas refills the held list and refreshes the grid.
 */
package com.telderix.bolt.viewController.mainPage;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.telderix.bolt.R;
import com.telderix.bolt.adapter.CommonAdapter;
import com.telderix.bolt.adapter.ViewHolder;
import com.telderix.bolt.domain.model.Permission;
import com.telderix.bolt.util.ColorUtils;
import com.telderix.bolt.util.IconFont;
import com.telderix.bolt.util.L;

import java.util.List;

public class DataGridViewController {
    private GridView mFullGridView;
    private List<Permission> mDatas;
    private Context mContext;
    private CommonAdapter mAdapter;

    public DataGridViewController(Context context, List<Permission> datas) {
        mDatas = datas;
        mContext = context;

        // init reads mContext and mDatas, so both must be assigned before it is called.
        init();
    }

    public GridView getGridView() {
        return mFullGridView;
    }

    public List<Permission> getDatas() {
        return mDatas;
    }

    private void init() {
        mFullGridView = (GridView) LayoutInflater.from(mContext).inflate(R.layout.full_gridview, null, false);
        mFullGridView.setNumColumns(3);
        mAdapter = new CommonAdapter<Permission>(mContext, mDatas, R.layout.adapter_grid_item) {
            @Override
            public void convert(ViewHolder holder, Permission item, int position) {
                holder.setText(R.id.tv_item, item.getName());
                L.d("iconurl = " + item.getIconUrl());
                // The icon URL is passed through IconFont.encode and set as text on the icon view.
                // The color from ColorUtils is then applied to that same view.
                holder.setIconFontText(R.id.iv_item, IconFont.encode(item.getIconUrl()));

                holder.setTextColor(R.id.iv_item, ColorUtils.getColorRes(item.getClassName(), mContext));
            }
        };
        mFullGridView.setAdapter(mAdapter);

        mFullGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes into mDatas, the same list given to the adapter.
                // Items with an empty URL do nothing when tapped.
                String uri = mDatas.get(position).getUrl();
                String name = mDatas.get(position).getName();

                if (!TextUtils.isEmpty(uri))
                    Dispatcher.getInstance().dispatcher(mContext, uri, name);
            }
        });
    }

    /**
     * Replaces the Dispatcher listener installed in init rather than adding to it.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener clickListener) {
        mFullGridView.setOnItemClickListener(clickListener);
    }

    /**
     * Changes the held list in place, so that list must be mutable. datas must also be a different
     * list, because clear() runs before addAll().
     */
    public void setDatas(List<Permission> datas) {
        mDatas.clear();
        mDatas.addAll(datas);
        mAdapter.notifyDataSetChanged();

        L.d("setdatas");
    }
}
