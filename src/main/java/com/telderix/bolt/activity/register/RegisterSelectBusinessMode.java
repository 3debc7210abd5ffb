/*
 * Shows the business modes the server returns for the industry picked on the previous screen, lets
 * the user choose one, and passes the industry id, its name and the chosen mode id on to
 * CompanyInfoActivity. onCreate reads the "id" and "name" extras, sets up the adapter in initView,
 * and only then starts the request. The response handler fills mList through initData, so the list
 * stays empty until a request succeeds. Item clicks store the tapped mode in mSelectMode and
 * enable the next button; onClick and registerSuccess both read that field, so a mode must be
 * chosen before moving on.
 */
package com.telderix.bolt.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telderix.bolt.R;
import com.telderix.bolt.activity.BaseActivity;
import com.telderix.bolt.adapter.CommonAdapter;
import com.telderix.bolt.adapter.ViewHolder;
import com.telderix.bolt.base.AppConfig;
import com.telderix.bolt.domain.BaseRequest;
import com.telderix.bolt.domain.model.BusinessMode;
import com.telderix.bolt.domain.request.BusinessModeResponse;
import com.telderix.bolt.domain.request.SaveJobTypeAndSceneResponse;
import com.telderix.bolt.network.GsonRequest;
import com.telderix.bolt.util.L;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class RegisterSelectBusinessMode extends BaseActivity {
    @BindView(R.id.btn_next)
    Button btnNext;

    @BindView(R.id.lv)
    ListView lv;

    /**
     * Assigned inside initView. initData calls notifyDataSetChanged on it, so initView has to run
     * before any response arrives, which is the order onCreate uses.
     */
    private BaseAdapter mAdapter;
    /**
     * Backing list shared by the adapter and the click handler. initData only appends to it and
     * never clears it, so a second successful response would add every mode again.
     */
    private ArrayList<BusinessMode> mList = new ArrayList<>();
    /**
     * Stays null until an available mode is tapped. registerSuccess and processOpenBusiness call
     * getId on it without a null check.
     */
    private BusinessMode mSelectMode = null;
    /**
     * Read from the "id" extra. If the extra is absent it is null, and string concatenation then
     * puts "jobType=null" into the request URL.
     */
    private String mId = "";
    private String mName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_select_mode);
        ButterKnife.bind(this);

        mId = getIntent().getStringExtra("id");
        mName = getIntent().getStringExtra("name");

        initView();

        requestBusinessModeInfo();
    }

    /**
     * Marks each non-null mode as available, gives it a background colour chosen by bname, and
     * clears its choose flag before appending it. Null entries are still appended. A null list
     * throws from the for-each, and a null bname throws from equals. For example, "communityStore"
     * gets color_biz_community_store, while an unrecognised name such as "x" falls through to the
     * online-mall colour.
     */
    private void initData(List<BusinessMode> list) {
        for (BusinessMode var : list) {

            if (var != null) {
                if (var.getBname().equals("onlineDistribution")) {
                    var.setAvailable(true);
                    var.setColor(getResources().getColor(R.color.color_icon_red));

                } else if (var.getBname().equals("onlineMall")) {
                    var.setAvailable(true);
                    var.setColor(getResources().getColor(R.color.color_biz_online_mall));

                } else if (var.getBname().equals("communityStore")) {
                    var.setAvailable(true);
                    var.setColor(getResources().getColor(R.color.color_biz_community_store));

                } else {
                    var.setAvailable(true);
                    var.setColor(getResources().getColor(R.color.color_biz_online_mall));
                }

                // Resetting the flag means no row shows the select marker until the user taps one.
                var.setChoose(false);
            }

            mList.add(var);
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Binds a row layout that switches between two palettes depending on isAvailable, and adds a
     * click handler that keeps at most one mode chosen.
     */
    private void initView() {

        lv.setAdapter(mAdapter = new CommonAdapter<BusinessMode>(mContext, mList,
                R.layout.adapter_register_business_mode_item) {
            @Override
            public void convert(ViewHolder holder, BusinessMode businessMode, int position) {
                holder.setText(R.id.name, businessMode.getTitle());
                holder.setText(R.id.description, businessMode.getSubtitle());
                String strFormat = getString(R.string.register_select_mode_string);

                // INVISIBLE rather than GONE keeps the marker's space, so rows keep the same
                // layout whether or not they are chosen.
                holder.setViewVisibility(R.id.select, businessMode.isChoose() ? View.VISIBLE : View.INVISIBLE);

                if (businessMode.isAvailable()) {
                    holder.setTextColor(R.id.name, getResources().getColor(R.color.white));
                    holder.setTextColor(R.id.description, getResources().getColor(R.color.white));
                    holder.setTextColor(R.id.detail, getResources().getColor(R.color.white));

                    holder.setViewBackgroundColor(R.id.bg, businessMode.getColor());
                    holder.setViewVisibility(R.id.app, View.VISIBLE);


                    // Fills register_select_mode_string with the industry name and the user count.
                    // With mName "A" and a userCount of 12, the arguments are "A" and "12".
                    holder.setText(R.id.detail, String.format(strFormat, mName, String.valueOf(businessMode
                            .getUserCount())));

                } else {
                    holder.setTextColor(R.id.name, getResources().getColor(R.color.color_unable_text));
                    holder.setTextColor(R.id.description, getResources().getColor(R.color.color_unable_text));
                    holder.setTextColor(R.id.detail, getResources().getColor(R.color.color_unable_text));

                    holder.setViewBackgroundColor(R.id.bg, getResources().getColor(R.color.color_unable_background));
                    holder.setViewVisibility(R.id.app, View.GONE);

                    // Unavailable rows use the grey palette, hide the app view and show the
                    // register_more text in place of the formatted detail.
                    holder.setText(R.id.detail, getString(R.string.register_more));
                }
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                BusinessMode mode = (BusinessMode) parent.getAdapter().getItem(position);

                // Every flag is cleared before the tapped row is marked, which is what keeps the
                // selection to a single row.
                for (BusinessMode var : mList) {
                    if (var != null) {
                        var.setChoose(false);
                    }
                }

                // Only an available mode becomes the selection. Tapping an unavailable one leaves
                // mSelectMode and the button state as they were.
                if (mode.isAvailable()) {
                    mode.setChoose(true);

                    mAdapter.notifyDataSetChanged();

                    mSelectMode = mode;

                    btnNext.setEnabled(true);
                }
            }
        });
    }

    private void requestBusinessModeInfo() {
        // The job type comes from the previous screen's "id" extra and is appended to the URL as
        // it is.
        String url = AppConfig.ADMIN_URL + "api/guide/queryScenes?jobType=" + mId;

        // Both listeners below dismiss this dialog before doing anything else, whether the request
        // succeeds or fails.
        showLoadingDialog();

        startRequest(new GsonRequest<>(url, new BaseRequest(), BusinessModeResponse.class, new Response.Listener
                <BusinessModeResponse>() {
            @Override
            public void onResponse(BusinessModeResponse response) {
                dismissLoadingDialog();
                // A status above zero counts as success. A response with status zero or below
                // shows the server's message, and a null response shows the network error text.
                if (response != null && response.getStatus() > 0) {
                    initData(response.getData());

                } else if (response != null) {
                    Toast.makeText(mContext, "2131689683 " + response.getMessage(), Toast.LENGTH_SHORT)
                            .show();

                } else {
                    Toast.makeText(mContext, R.string.login_err_poor_network, Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
                L.e(error.toString() + "\n" + error.getMessage() + "\n" + error.getCause() + "\n" + error
                        .getLocalizedMessage());
                Toast.makeText(mContext, R.string.login_err_poor_network, Toast.LENGTH_SHORT)
                        .show();
            }
        }));
    }

    /**
     * Sends the job type and the chosen mode id. On success it stores the returned token as the
     * session id through AppConfig.setSessionId before moving on, so mSelectMode must already be
     * set.
     */
    private void processOpenBusiness() {
        String url = AppConfig.ADMIN_URL + "api/guide/saveJobTypeAndScene";

        url += "?jobType=" + mId;
        url += "&sid=" + mSelectMode.getId();

        showLoadingDialog();

        startRequest(new GsonRequest<>(url, new BaseRequest(), SaveJobTypeAndSceneResponse.class, new Response
                .Listener<SaveJobTypeAndSceneResponse>() {
            @Override
            public void onResponse(SaveJobTypeAndSceneResponse response) {
                dismissLoadingDialog();
                if (response != null && response.getStatus() > 0) {
                    AppConfig.setSessionId(response.getToken());

                    registerSuccess();

                } else if (response != null) {
                    Toast.makeText(mContext, "2131689683 " + response.getMessage(), Toast.LENGTH_SHORT)
                            .show();

                } else {
                    Toast.makeText(mContext, R.string.login_err_poor_network, Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
                L.e(error.toString() + "\n" + error.getMessage() + "\n" + error.getCause() + "\n" + error
                        .getLocalizedMessage());
                Toast.makeText(mContext, R.string.login_err_poor_network, Toast.LENGTH_SHORT)
                        .show();
            }
        }));
    }

    /**
     * btn_pre closes this screen, which returns to the previous one. btn_next shows a hint if no
     * mode has been chosen; otherwise it records the Umeng event "register_select_business" and
     * continues.
     */
    @Override
    @OnClick({R.id.btn_pre, R.id.btn_next})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pre:
                finish();
                break;

            case R.id.btn_next:
                if (mSelectMode == null) {
                    Toast.makeText(mContext, R.string.select_mode_title_hint, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    MobclickAgent.onEvent(mContext, "register_select_business");
                    registerSuccess();
                }
                break;
        }
    }

    /**
     * Passes the job type, the industry name and the mode id, converted to a string, to the next
     * screen. It also carries the WeChartUserInfo extra forward when present. This activity is not
     * finished, so pressing back returns here.
     */
    private void registerSuccess() {
        Intent intent = new Intent();
        intent.putExtra("id", mId);
        intent.putExtra("name", mName);
        intent.putExtra("sid", String.valueOf(mSelectMode.getId()));
        intent.setClass(this, CompanyInfoActivity.class);
        if (getIntent().hasExtra("WeChartUserInfo")) {
            intent.putExtra("WeChartUserInfo",
                    getIntent().getSerializableExtra("WeChartUserInfo"));
            L.d("RegisterSelectBusinessMode add WECHART_USER_RESPONSE");
        }
        startActivity(intent);
    }
}
