/*
 * Collects an optional company name and two size choices (staff count and annual sales) from fixed
 * option lists, then sends them as query parameters with the intent's "id" and "sid" extras to a
 * save endpoint. onCreate fills the option lists before building the two pickers over them. Picker
 * callbacks store the chosen keys, and the Next click validates the name and fires the request. On
 * a positive status the returned token becomes the session id and the flow jumps to LoginActivity.
 */
package com.telderix.bolt.activity.register;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bigkoo.pickerview.OptionsPickerView;
import com.telderix.bolt.R;
import com.telderix.bolt.activity.BaseActivity;
import com.telderix.bolt.activity.LoginActivity;
import com.telderix.bolt.base.AppConfig;
import com.telderix.bolt.domain.BaseRequest;
import com.telderix.bolt.domain.model.SelectBean;
import com.telderix.bolt.domain.request.SaveJobTypeAndSceneResponse;
import com.telderix.bolt.network.GsonRequest;
import com.telderix.bolt.util.L;
import com.telderix.bolt.widget.CommonInputAccount;
import com.telderix.bolt.widget.CommonItemRightSubTitle;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class CompanyInfoActivity extends BaseActivity {
    @BindView(R.id.input_company_name)
    CommonInputAccount inputCompanyName;
    @BindView(R.id.select_company_scale)
    CommonItemRightSubTitle selectCompanyScale;
    @BindView(R.id.select_sale_scale)
    CommonItemRightSubTitle selectSaleScale;
    @BindView(R.id.btn_pre)
    Button btnPre;
    @BindView(R.id.btn_next)
    Button btnNext;

    private OptionsPickerView companyScaleOptions;
    private OptionsPickerView saleScaleOptions;

    /**
     * Each SelectBean pairs a key sent to the server with the label shown; a picker's selected
     * index is looked up in the same list, so the order here is the order on screen.
     */
    private ArrayList<SelectBean> companyScales = new ArrayList<>();
    private ArrayList<SelectBean> saleScales = new ArrayList<>();
    /**
     * Null until the user confirms a choice in the matching picker; while null or empty, the
     * matching query parameter is left out of the request.
     */
    private String companyScaleKey;
    private String saleScaleKey;
    private String companyName;
    /**
     * Overwritten in onCreate with intent extras, so these empty defaults only hold before that
     * point.
     */
    private String mId = "";
    private String mName = "";
    private String mSelectModeId ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_info);
        ButterKnife.bind(this);

        // The lists must be filled before initNoLinkOptionsPicker hands them to the pickers.
        getNoLinkData();
        initNoLinkOptionsPicker();
        mId = getIntent().getStringExtra("id");
        mName = getIntent().getStringExtra("name");
        mSelectModeId = getIntent().getStringExtra("sid");

    }

    @OnClick({R.id.btn_next, R.id.btn_pre, R.id.select_company_scale, R.id.select_sale_scale})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // The name is optional: an empty name skips the length check and is omitted from
                // the request. A 21-character name after trim shows the toast and sends nothing;
                // 20 characters passes.
                companyName  = inputCompanyName.getContent().trim();
                if(!TextUtils.isEmpty(companyName) && companyName.length() > 20){
                    Toast.makeText(this,R.string.company_name_too_long,Toast.LENGTH_SHORT).show();
                }else{
                    processOpenBusiness();
                }

                break;
            case R.id.btn_pre:
                finish();
                break;
            case R.id.select_company_scale:
                // The keyboard is hidden first because the name field may still hold focus.
                hideSoftKeyboard();
                companyScaleOptions.show();
                break;
            case R.id.select_sale_scale:
                hideSoftKeyboard();
                saleScaleOptions.show();
                break;
        }
    }

    private void initNoLinkOptionsPicker() {
        // Only options1 is used, as an index into companyScales, because setPicker gets a
        // single-level list. Picking the third row shows "50-100" and stores key "100".
        companyScaleOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                selectCompanyScale.setSubTitle(companyScales.get(options1).getPickerViewText());
                companyScaleKey = companyScales.get(options1).getKey();
            }
        })
                .setCancelColor(getResources().getColor(R.color.color_icon_blue))
                .setSubmitColor(getResources().getColor(R.color.color_icon_blue))
                .build();
        companyScaleOptions.setPicker(companyScales);

        // Same pattern for sales: picking the fifth row shows "5000万-1亿" and stores key "10000".
        saleScaleOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                selectSaleScale.setSubTitle(saleScales.get(options1).getPickerViewText());
                saleScaleKey = saleScales.get(options1).getKey();
            }
        })
                .setCancelColor(getResources().getColor(R.color.color_icon_blue))
                .setSubmitColor(getResources().getColor(R.color.color_icon_blue))
                .build();
        saleScaleOptions.setPicker(saleScales);
    }

    private void refreshButton() {
        final boolean isAllReady = !TextUtils.isEmpty(companyScaleKey) && !TextUtils.isEmpty(saleScaleKey);
        btnNext.setEnabled(isAllReady);
    }

    /**
     * Each key is the upper bound of its range, and the last key stands for the open-ended top
     * band, e.g. "20-50" has key "50".
     */
    private void getNoLinkData() {
        companyScales.add(new SelectBean("20", "20以下"));
        companyScales.add(new SelectBean("50", "20-50"));
        companyScales.add(new SelectBean("100", "50-100"));
        companyScales.add(new SelectBean("500", "100-500"));
        companyScales.add(new SelectBean("1000", "500以上"));

        saleScales.add(new SelectBean("200", "200万以下"));
        saleScales.add(new SelectBean("500", "200-500万"));
        saleScales.add(new SelectBean("1000", "500-1000万"));
        saleScales.add(new SelectBean("5000", "1000-5000万"));
        saleScales.add(new SelectBean("10000", "5000万-1亿"));
        saleScales.add(new SelectBean("20000", "1亿以上"));
    }

    /**
     * 开通业务
     */
    private void processOpenBusiness() {

        // jobType, sid and newVersion=1 are always sent; companyName goes through Uri.encode, and
        // the two size keys are added only when chosen. With id "3", sid "7", no name, staff key
        // "100" and no sales choice:
        // "...saveJobTypeAndScene?jobType=3&sid=7&staffingSize=100&newVersion=1".
        final String url = AppConfig.ADMIN_URL + "api/guide/saveJobTypeAndScene?jobType=" +
                mId + "&sid=" + String.valueOf(mSelectModeId)  + (TextUtils.isEmpty(companyName) ? "" : "&companyName=" + Uri.encode(companyName)) + (TextUtils.isEmpty(companyScaleKey) ? "" : "&staffingSize=" + companyScaleKey) + (TextUtils.isEmpty(saleScaleKey) ? "" : "&annualSales=" + saleScaleKey) + "&newVersion=" + 1;
        // Both listeners dismiss this dialog, so it closes on success, failure and error alike.
        showLoadingDialog();
        final GsonRequest request = new GsonRequest(url, new BaseRequest(), SaveJobTypeAndSceneResponse.class, new Response.Listener<SaveJobTypeAndSceneResponse>() {
            @Override
            public void onResponse(SaveJobTypeAndSceneResponse response) {
                dismissLoadingDialog();

                // Logged for every parsed response, including ones with a failing status.
                MobclickAgent.onEvent(mContext, "register_company_info");

                // A status above zero means success; the session id is stored before navigating so
                // the next screen can use it.
                if (response != null && response.getStatus() > 0) {
                    AppConfig.setSessionId(response.getToken());
                    registerSuccess();
                } else if (response != null) {
                    Toast.makeText(mContext, "2131689683 " + response.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    // A null parsed response gets the same message as a network error.
                    Toast.makeText(mContext, R.string.login_err_poor_network, Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
                // Full error detail goes to the log, while the user sees only the generic network
                // message.
                L.e(error.toString() + "\n" + error.getMessage() + "\n" + error.getCause()
                        + "\n" + error.getLocalizedMessage());
                Toast.makeText(mContext, R.string.login_err_poor_network, Toast.LENGTH_SHORT).show();
            }
        });
        startRequest(request);
    }

    private void registerSuccess() {
        Intent intent = new Intent();
        // With CLEAR_TOP, an existing LoginActivity in the task has the activities above it
        // removed and receives this intent with regSuccess=true.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("regSuccess", true);
        intent.setClass(CompanyInfoActivity.this, LoginActivity.class);
        // The WeChat user info extra is forwarded only when this activity was started with it.
        if (getIntent().hasExtra("WeChartUserInfo")) {
            intent.putExtra("WeChartUserInfo", getIntent().getSerializableExtra("WeChartUserInfo"));
        }
        startActivity(intent);
        // Finishing removes this screen, so Back from the login screen does not return here.
        finish();
    }

    @Override
    public void onClick(View view) {
    }
}
