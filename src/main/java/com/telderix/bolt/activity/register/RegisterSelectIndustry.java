/*
 * Shows a fixed grid of industries, lets the user pick one, and sends its id and name to
 * RegisterSelectBusinessMode, which uses them as the job type and the display name. initView fills
 * mList before attaching the adapter, so the grid is complete as soon as it appears. Item clicks
 * keep a single chosen entry, store it in mSelectIndustry and enable the next button, which
 * onClick then reads. The toolbar's left button calls CustomApplication's logout instead of going
 * back.
 */
package com.telderix.bolt.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telderix.bolt.R;
import com.telderix.bolt.activity.BaseActivity;
import com.telderix.bolt.adapter.CommonAdapter;
import com.telderix.bolt.adapter.ViewHolder;
import com.telderix.bolt.base.CustomApplication;
import com.telderix.bolt.domain.model.Industry;
import com.telderix.bolt.util.ColorIndustryUtils;
import com.telderix.bolt.util.IconFont;
import com.telderix.bolt.util.L;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class RegisterSelectIndustry extends BaseActivity {
    @BindView(R.id.btn_next)
    Button btnNext;

    @BindView(R.id.gv)
    GridView gv;

    private BaseAdapter mAdapter;
    private ArrayList<Industry> mList = new ArrayList<>();
    /**
     * Stays null until a grid cell is tapped. While it is null, the next button does nothing apart
     * from logging the analytics event.
     */
    private Industry mSelectIndustry = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_select_industry);
        ButterKnife.bind(this);

        initView();
        findViewById(R.id.toolbar_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomApplication.getInstance().logout();
            }
        });
    }

    /**
     * Hard-coded list of fifteen entries, added in the order they appear in the grid. The last
     * entry has an empty colour key. Only initView calls this, and it does so once; a second call
     * would append duplicates.
     */
    private void initData() {
        mList.add(new Industry("FMCG", "快消品", "kuaizi", "color-red", false, "e90a"));
        mList.add(new Industry("rybh", "日用百货", "kuaizi", "color-green", false, "e8f8"));
        mList.add(new Industry("2", "食品", "kuaizi", "color-red", false, "e6a8"));
        mList.add(new Industry("JSYL", "酒水饮料", "kuaizi", "color-yellow", false, "e8f6"));
        mList.add(new Industry("Phone/Number", "手机数码", "shuma", "color-cyan", false, "e8fb"));
        mList.add(new Industry("fnfcp", "生鲜", "shengxian", "color-red", false, "e8fc"));
        mList.add(new Industry("it10", "母婴玩具", "muying", "color-purple", false, "e8fd"));
        mList.add(new Industry("costume", "服饰箱包", "xizhuang", "color-yellow", false, "e8ff"));
        mList.add(new Industry("lhzp", "个护化妆", "huazhuang", "color-purple", false, "e8fe"));
        mList.add(new Industry("Electrical", "家用电器", "jiayongdianqi", "color-green", false, "e901"));
        mList.add(new Industry("wjyp", "五金电子", "wujin", "color-blue", false, "e900"));
        mList.add(new Industry("1450", "车辆及配件", "qiche", "color-cyan", false, "e902"));
        mList.add(new Industry("2672", "医药保健", "yiyaoxiang", "color-red", false, "e903"));
        mList.add(new Industry("OfficeSupplies", "文体用品", "wentiyongpin", "color-blue", false, "e904"));
        mList.add(new Industry("other", "其他", "ellipsis", "", false, "e905"));
    }

    /**
     * initData runs first, so the adapter starts with the full list and needs no later refresh.
     */
    private void initView() {
        initData();
        gv.setAdapter(mAdapter = new CommonAdapter<Industry>(mContext, mList,
                R.layout.adapter_register_industry_item) {
            @Override
            public void convert(ViewHolder holder, Industry industry, int position) {
                holder.setText(R.id.tv_item, industry.getName());
                // The icon glyph comes from passing the entry's code through IconFont.encode. The
                // tint comes from passing the colour key to ColorIndustryUtils.getColorRes.
                holder.setIconFontText(R.id.iv_item, IconFont.encode(industry.getCode()));
                holder.setTextColor(R.id.iv_item,
                        ColorIndustryUtils.getColorRes(industry.getColor(), mContext));
                holder.setViewVisibility(R.id.select, industry.isChoose() ? View.VISIBLE : View.INVISIBLE);
            }
        });

        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Industry one = (Industry) parent.getAdapter().getItem(position);

                // Clearing every flag before marking the tapped entry keeps exactly one cell
                // showing the select marker.
                for (Industry var : mList) {
                    if (var != null) {
                        var.setChoose(false);
                    }
                }

                one.setChoose(true);

                mAdapter.notifyDataSetChanged();

                btnNext.setEnabled(true);

                mSelectIndustry = one;
            }
        });
    }

    /**
     * The Umeng event "register_select_industry" is recorded on every tap, including taps made
     * before any industry is chosen.
     */
    @Override
    @OnClick({R.id.btn_next})
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_next:
                MobclickAgent.onEvent(mContext, "register_select_industry");
                if (mSelectIndustry != null) {
                    Intent intent = new Intent();
                    intent.putExtra("id", mSelectIndustry.getId());
                    intent.putExtra("name", mSelectIndustry.getName());
                    // Forwards WeChartUserInfo so the next screen can pass it on in turn.
                    if (getIntent().hasExtra("WeChartUserInfo")) {
                        intent.putExtra("WeChartUserInfo",
                                getIntent().getSerializableExtra("WeChartUserInfo"));
                        L.d("RegisterSelectIndustry add WECHART_USER_RESPONSE");
                    }
                    // This activity is not finished, so pressing back from the business-mode
                    // screen returns to the grid with the previous choice still marked.
                    intent.setClass(this, RegisterSelectBusinessMode.class);
                    startActivity(intent);
                }
                break;
        }
    }
}
