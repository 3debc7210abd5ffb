/*
 * Builds a four-column grid of roles and reports which one the user taps. The constructor stores
 * the list, context and listener, then init inflates the RoleGridView, binds each Role through an
 * anonymous CommonAdapter and installs a click listener that forwards the tapped role to
 * RoleSwitchListener. Icons are picked by bname, and the role matching AppConfig.getRoleId() is
 * drawn as active.
 */
package com.telderix.bolt.viewController.mainPage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.telderix.bolt.R;
import com.telderix.bolt.adapter.CommonAdapter;
import com.telderix.bolt.adapter.ViewHolder;
import com.telderix.bolt.base.AppConfig;
import com.telderix.bolt.domain.model.Role;
import com.telderix.bolt.util.ColorUtils;
import com.telderix.bolt.util.IconFont;
import com.telderix.bolt.widget.RoleGridView;

import java.util.List;

public class RoleGridViewController {

    private RoleGridView mGv;
    private CommonAdapter mAdapter;
    /**
     * This is the caller's own list, not a copy, so when setDatas clears and refills it the caller
     * sees the change too.
     */
    private List<Role> mDatas;
    private Context mContext;
    private RoleSwitchListener roleSwitchListener;

    public GridView getGridView() {
        return mGv;
    }

    public List<Role> getDatas() {
        return mDatas;
    }

    public RoleGridViewController(Context context, List<Role> datas, RoleSwitchListener roleSwitchListener) {
        mDatas = datas;
        mContext = context;
        this.roleSwitchListener = roleSwitchListener;
        init();
    }

    private void init() {
        mGv = (RoleGridView) LayoutInflater.from(mContext).inflate(R.layout.role_gridview, null, false);
        mGv.setNumColumns(4);
        // Each cell shows the role name in tv_item and, in iv_item, the icon-font glyph that
        // IconFont.encode builds from the code getRoleIconCode picks for the role's bname.
        mAdapter = new CommonAdapter<Role>(mContext, mDatas, R.layout.adapter_role_grid_item) {
            @Override
            public void convert(ViewHolder holder, Role role, int position) {
                holder.setText(R.id.tv_item, role.getName());

                holder.setIconFontText(R.id.iv_item, IconFont.encode(getRoleIconCode(role.getBname())));
                // The role whose id equals AppConfig.getRoleId() is the active one and gets blue
                // text and the circle_shi background. Every other role gets the disabled colours
                // and circle_xu. getId() must not be null, or equals throws.
                if (role.getId().equals(AppConfig.getRoleId())) {
                    holder.setTextColor(R.id.iv_item, ColorUtils.getColorRes("blue", mContext));
                    holder.setTextColor(R.id.tv_item, ColorUtils.getColorRes("blue", mContext));
                    holder.setTextBackGround(R.id.iv_item, R.drawable.circle_shi);
                } else {
                    holder.setTextColor(R.id.iv_item, mContext.getResources().getColor(R.color.color_unable_text));
                    holder.setTextColor(R.id.tv_item, mContext.getResources().getColor(R.color.color_unable_text_sub));
                    holder.setTextBackGround(R.id.iv_item, R.drawable.circle_xu);
                }
            }
        };
        mGv.setAdapter(mAdapter);
        mGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read from the adapter, so it reflects the list as it stands at tap
                // time. With a null listener the tap does nothing.
                Role role = (Role) parent.getAdapter().getItem(position);
                if (roleSwitchListener != null) {
                    roleSwitchListener.onChanged(role.getId(), role.getName(), role.getBname());
                }
            }
        });
    }

    /**
     * Replaces the listener installed in init, after which taps no longer reach
     * roleSwitchListener.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mGv.setOnItemClickListener(listener);
    }

    /**
     * Rewrites mDatas in place rather than swapping the reference, because the adapter was built
     * on that list. Passing the same list back (e.g. getDatas()) leaves it empty: clear runs
     * first, so addAll then copies nothing.
     */
    public void setDatas(List<Role> datas) {
        mDatas.clear();
        mDatas.addAll(datas);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Maps a bname to an icon-font code, with a fallback code for any unknown bname.
     * orderOperation and mallOperation share one code, and a null bName throws
     * NullPointerException.
     */
    private String getRoleIconCode(String bName) {
        if (bName.equals("boss")) {
            return "e72b";
        } else if (bName.equals("orderOperation")) {
            return "e7de";
        } else if (bName.equals("shopGuide")) {
            return "e623";
        } else if (bName.equals("distribution")) {
            return "e61a";
        } else if (bName.equals("accounting")) {
            return "e7e1";
        } else if (bName.equals("warehouse")) {
            return "e7f8";
        } else if (bName.equals("purchasing")) {
            return "e6a1";
        } else if (bName.equals("manager")) {
            return "e7f6";
        } else if (bName.equals("director")) {
            return "e7f7";
        } else if (bName.equals("mallOperation")) {
            return "e7de";
        } else if (bName.equals("customerService")) {
            return "e63a";
        } else if (bName.equals("purchasingDirector")) {
            return "e74c";
        }
        return "e761";
    }

    /**
     * 切换角色监听器,用于子岗切换时回调
     */
    public interface RoleSwitchListener {
        void onChanged(String roleId, String roleName, String bName);
    }

}
