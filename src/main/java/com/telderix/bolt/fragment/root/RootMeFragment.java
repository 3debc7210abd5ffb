/*
 * Builds the "me" tab: on every resume it requests the user's base info to fill the avatar,
 * nickname, phone line and certification label, then rebuilds a list of menu rows from the host
 * RootActivity's function data. Each row whose url matches a known key is stored in a field and
 * starts its own request, and that response later writes a subtitle or badge into the row.
 * Responses arrive asynchronously through startRequest, so each row field must be set before its
 * request starts, which handleData does. Tapping a row or the profile header hands a route key to
 * Dispatcher.
 */
package com.telderix.bolt.fragment.root;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telderix.bolt.R;
import com.telderix.bolt.activity.RootActivity;
import com.telderix.bolt.base.AppConfig;
import com.telderix.bolt.domain.BaseRequest;
import com.telderix.bolt.domain.BaseResponse;
import com.telderix.bolt.domain.model.AcctData;
import com.telderix.bolt.domain.model.MyService;
import com.telderix.bolt.domain.model.Permission;
import com.telderix.bolt.domain.model.TelderixUserInfo;
import com.telderix.bolt.domain.model.TicketVo;
import com.telderix.bolt.domain.model.WareHouse;
import com.telderix.bolt.domain.request.AcctDataResponse;
import com.telderix.bolt.domain.request.BaseInfoResponse;
import com.telderix.bolt.domain.request.MyServiceResponse;
import com.telderix.bolt.domain.request.WareHouseListResponse;
import com.telderix.bolt.fragment.BaseFragment;
import com.telderix.bolt.network.GsonRequest;
import com.telderix.bolt.util.ColorUtils;
import com.telderix.bolt.util.DensityUtils;
import com.telderix.bolt.util.GlideCircleTransform;
import com.telderix.bolt.util.L;
import com.telderix.bolt.util.SPUtils;
import com.telderix.bolt.util.StrUtils;
import com.telderix.bolt.viewController.mainPage.Dispatcher;
import com.telderix.bolt.viewController.mainPage.bean.FunctionPage;
import com.telderix.bolt.widget.CommonItemRightSubTitle;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class RootMeFragment extends BaseFragment {

    @BindView(R.id.tv_name)
    TextView mTvName;

    @BindView(R.id.tv_nickName)
    TextView mNickName;

    @BindView(R.id.tv_role)
    TextView mTvRole;

    @BindView(R.id.img_head)
    ImageView mImgHead;

    @BindView(R.id.itemContainer)
    LinearLayout mContainer;

    @BindView(R.id.layout_profile)
    RelativeLayout mLayoutProfile;

    /**
     * Last resolved avatar address. It starts empty and keeps its earlier value when a later
     * response has no logo, so Glide is then asked to load the previous address again.
     */
    private String headUrl = "";
    /**
     * Inflater taken from the host activity and used by handleData to create each menu row; it is
     * set in onCreateView, so handleData must not run before that.
     */
    private LayoutInflater mInflater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_root_me, container, false);
        mInflater = LayoutInflater.from(getActivity());
        // Fills the @BindView fields from rootView; this must happen before any of them are
        // touched.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("RootMeFragment");
        // Both run on every resume, so profile data is fetched again and the menu is rebuilt each
        // time the tab comes back; handleData clears the container first, so rows do not pile up.
        requestUserBaseInfo();
        inflateView();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RootMeFragment");
    }

    /**
     * Posts an empty BaseRequest. A positive status counts as success and passes the payload to
     * handleUserInfo; otherwise the server message or the Volley error is only logged, and the
     * header keeps its previous contents.
     */
    public void requestUserBaseInfo() {
        String url = AppConfig.ADMIN_URL + "api/store/account/baseInfo";

        BaseRequest request = new BaseRequest();
        startRequest(new GsonRequest(url, request, BaseInfoResponse.class, new Response.Listener<BaseInfoResponse>() {
            @Override
            public void onResponse(BaseInfoResponse response) {
                if (response.getStatus() > 0) {
                    TelderixUserInfo info = response.getData();
                    handleUserInfo(info);
                } else {
                    L.e("request login user info extra failed, reason: " + response.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                L.e(error.toString());
            }
        }), true);
    }


    private void handleUserInfo(TelderixUserInfo u) {
        // Nothing is updated unless both the user info and its nested ticket object are present.
        if (u != null && u.getTicketVo() != null) {
            TicketVo info = u.getTicketVo();
            //头像为空，用默认
            if (!TextUtils.isEmpty(info.getUserLogo())) {
                // A logo containing "http" is used as an absolute address. Any other value is
                // treated as a path and prefixed with the image base, so "a/b.png" becomes
                // IMAGE_URL + "a/b.png". The result is also stored through AppConfig.setHeadUrl.
                if (info.getUserLogo().contains("http")) {
                    headUrl = info.getUserLogo();
                } else {
                    headUrl = AppConfig.IMAGE_URL + info.getUserLogo();
                }
                AppConfig.setHeadUrl(headUrl);

            }
            // Crops the image into a circle through GlideCircleTransform with a white colour,
            // caches it on disk in every form, and shows the default avatar both while loading and
            // on failure.
            Glide.with(mActivity).load(headUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .placeholder(R.drawable.avatar_default)
                    .error(R.drawable.avatar_default)
                    .crossFade()
                    .transform(new GlideCircleTransform(mActivity, 1, mContext.getResources().getColor(R.color.white)))
                    .into(mImgHead);

            // An empty nickname or phone leaves the existing text in place instead of clearing it.
            if (!TextUtils.isEmpty(info.getNickName())) {
                mNickName.setText(info.getNickName());
                AppConfig.setUserName(info.getNickName());
            }

            setCertStatus(info.getPersonalAuthStatus());

            if (!TextUtils.isEmpty(info.getCellphone())) {
                // The cellphone number is inserted into a format string resource for the name
                // line.
                mTvName.setText(String.format(getString(R.string.telderix_tickid), info.getCellphone()));
            }
        }
    }

    /**
     * Maps the certification code to a label, a text colour and a background. Null, "2" or any
     * unlisted code keeps the uncertified defaults set up front. For example, "3" gives
     * R.string.certed in color_certed on shape_mine_certed.
     */
    private void setCertStatus(String CertStatus) {
        int color = getResources().getColor(R.color.color_uncert);
        int bg = R.drawable.shape_mine_uncert;
        int str = R.string.uncert;
        if (CertStatus != null) {
            if (CertStatus.equals("2")) {//未认证
                str = R.string.uncert;
                color = getResources().getColor(R.color.color_uncert);
                bg = R.drawable.shape_mine_uncert;

            } else if (CertStatus.equals("1")) { //认证中
                str = R.string.certing;
                color = getResources().getColor(R.color.color_certing);
                bg = R.drawable.shape_mine_certing;
            } else if (CertStatus.equals("3")) { //已认证
                str = R.string.certed;
                color = getResources().getColor(R.color.color_certed);
                bg = R.drawable.shape_mine_certed;
            } else if (CertStatus.equals("4")) { //未通过
                str = R.string.unpass;
                color = getResources().getColor(R.color.color_unpass);
                bg = R.drawable.shape_mine_unpass;
            }
        }
        mTvRole.setText(str);
        mTvRole.setTextColor(color);
        mTvRole.setBackgroundResource(bg);
    }


    private void inflateView() {
        // The cast requires the host to be RootActivity. When getCrmData returns null, only the
        // profile click listener is set, and the row list is left as it was.
        FunctionPage functionPage = ((RootActivity)getActivity()).getCrmData();

        //点击门店
        mLayoutProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("tab", "me");
                // Opens the "multistore" route with tab=me in the bundle and an empty last
                // argument.
                Dispatcher.getInstance().dispatcher(mContext, "multistore", bundle, "");
            }
        });


        if (functionPage != null) {
            handleData(functionPage);
        }

    }

    /**
     * Rebuilds the menu from the panel permission list. Each permission becomes a row titled by
     * its name, tagged with its url for click dispatch, and given an icon-font glyph and colour.
     * Rows are grouped by getValue(): a 10dp spacer follows a row whose next row has a different
     * value, otherwise a 1dp divider follows. For example, values A, A, B give row, 1dp, row,
     * 10dp, row, 1dp.
     */
    private void handleData(FunctionPage data) {
        List<Permission> meList = data.getMePanel();
        // Cleared before the null/empty check, so a missing or empty panel leaves an empty
        // container.
        mContainer.removeAllViews();
        if (meList != null && !meList.isEmpty()) {


            for (int i = 0; i < meList.size(); i++) {
                Permission permission = meList.get(i);

                // Inflated with no parent, so layout attributes on the item's root are dropped and
                // mContainer supplies default params. The cast requires the item layout's root to
                // be a CommonItemRightSubTitle.
                CommonItemRightSubTitle itemView = (CommonItemRightSubTitle) mInflater.inflate(
                        R.layout.item_me_info, null);

                itemView.setTitle(permission.getName());
                itemView.setTag(permission.getUrl());

                // Each known url key binds this row to a field and starts the request that fills
                // it. The field is set first so the async response finds the row. If a key repeats
                // in the list, the field ends on the last such row, but each occurrence still
                // starts a request.
                if (!TextUtils.isEmpty(permission.getUrl())) {
                    if(permission.getUrl().equals("bookingship")) {
                        bookingShipView = itemView;
                        requestServiceInfo();
                    }
                }

                if (!TextUtils.isEmpty(permission.getUrl())) {
                    if (permission.getUrl().equals("leftbalance")) {
                        leftbalance = itemView;
                        requestAcctInfo();
                    }
                }

                if (!TextUtils.isEmpty(permission.getUrl())) {
                    if (permission.getUrl().equals("cashcoupon")) {
                        cupon = itemView;
                        requestCashCoupon();
                    }
                }

                if (!TextUtils.isEmpty(permission.getUrl())) {
                    if (permission.getUrl().equals("warehouseswitch")) {
                        this.warehouseName = itemView;
                        requestCashWarehouseName();
                    }
                }

                if (!TextUtils.isEmpty(permission.getUrl())) {
                    if (permission.getUrl().equals("personwallet")) {
                        this.walletTextView = itemView;
                        requestWallet();
                    }
                }

                if (!TextUtils.isEmpty(permission.getUrl())) {
                    if (permission.getUrl().equals("multistore")) {
                        // The store row's subtitle comes from the cached store name, with no
                        // request.
                        itemView.setSubTitle(AppConfig.getStoreName());
                    }
                }

                itemView.setIconFontText(permission.getIconUrl());
                // getClassName() serves as the colour key that ColorUtils resolves against the
                // context.
                itemView.setIconFontTextColor(ColorUtils.getColorRes(permission.getClassName(), mContext));
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rows with no url carry a null tag and do nothing when tapped.
                        if (v.getTag() != null) {
                            Dispatcher.getInstance().dispatcher(getActivity(), v.getTag().toString());
                        }
                    }
                });
                mContainer.addView(itemView);
                // The comparison runs only while a next row exists, so the last row always gets
                // the 1dp divider.
                if (i + 1 < meList.size() && !permission.getValue().equals(meList.get(i + 1).getValue())) {
                    mContainer.addView(BlankView(10));
                } else {
                    mContainer.addView(BlankView(1));
                }
            }
        }
    }

    /**
     * Empty TextView used as a spacer: full width and i dp tall, converted to pixels for the
     * current screen density.
     */
    private View BlankView(int i) {
        TextView mTextView = new TextView(mActivity);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getActivity(), i));
        mTextView.setLayoutParams(lp);
        return mTextView;
    }


    /**
     * Overrides a supertype hook with no action; clicks on this screen go through the listeners
     * set in inflateView and handleData.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    //服务到期通知
    private CommonItemRightSubTitle bookingShipView = null;
    /**
     * Row references captured in handleData and read by the matching response handlers. Each one
     * stays null until its key appears in the panel, and the handlers skip their update while it
     * is null.
     */
    private CommonItemRightSubTitle leftbalance = null;
    private CommonItemRightSubTitle cupon = null;
    private CommonItemRightSubTitle warehouseName = null;
    private CommonItemRightSubTitle walletTextView = null;

    private void showServiceExpiredBadge() {
        if (bookingShipView != null) {
            bookingShipView.setBadge(View.VISIBLE);
        }
    }

    private void hideServiceExpiredBadge() {
        if (bookingShipView != null) {
            bookingShipView.setBadge(View.GONE);
        }
    }

    /**
     * Skipped entirely in the "cloudOrder" scene, so no badge appears there. Otherwise it fetches
     * the service list and passes a successful payload to handleServerInfo.
     */
    private void requestServiceInfo() {
        String vclodPhone = AppConfig.getSceneBName();
        if (vclodPhone.equals("cloudOrder")) {
            return;
        }

        String url = AppConfig.ADMIN_URL + "api/boss/index/getServiceInfo";


        BaseRequest request = new BaseRequest();
        startRequest(new GsonRequest(url, request, MyServiceResponse.class, new Response.Listener<MyServiceResponse>() {
            @Override
            public void onResponse(MyServiceResponse response) {
                if (response.getStatus() > 0) {
                    List<MyService> info = response.getData();
                    handleServerInfo(info);
                } else {
                    L.e("request login user info extra failed, reason: " + response.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                L.e(error.toString());
            }
        }), true);
    }


    /**
     * Only entries with serviceType 0 and serviceStatus 2 have any effect, and they only show the
     * badge. Nothing here hides it again, so once shown it stays on that row view.
     */
    private void handleServerInfo(List<MyService> myService) {
        for (MyService info : myService) {
            if (info != null && info.getServiceType() == 0) {
                switch (info.getServiceStatus()) {
                    case 2://已过期
                        showExpiredNotification();
                        break;
                }
            }
        }
    }

    private void showExpiredNotification() {
        showServiceExpiredBadge();
    }

    private void dismissExpiredNotification() {
        hideServiceExpiredBadge();
    }


    /**
     * GET to the account service; a successful payload goes to handleAcctInfo for the balance row.
     */
    private void requestAcctInfo() {
        String url = AppConfig.ACCT_URL + "charge/banlanceInfo";


        BaseRequest request = new BaseRequest();
        startRequest(new GsonRequest(Request.Method.GET, url, request, AcctDataResponse.class, new Response.Listener<AcctDataResponse>() {
            @Override
            public void onResponse(AcctDataResponse response) {
                if (response.getStatus() > 0) {
                    AcctData acctData = response.getData();
                    handleAcctInfo(acctData);
                } else {
                    L.e("request login user info extra failed, reason: " + response.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                L.e(error.toString());
            }
        }));
    }

    /**
     * Reads the same AcctData type as requestAcctInfo, but from a different endpoint; the coupon
     * row shows its creditPoint.
     */
    private void requestCashCoupon() {
        String url = AppConfig.ACCT_URL + "acct/accountInfo";

        BaseRequest request = new BaseRequest();
        startRequest(new GsonRequest(Request.Method.GET, url, request, AcctDataResponse.class, new Response.Listener<AcctDataResponse>() {
            @Override
            public void onResponse(AcctDataResponse response) {
                if (response.getStatus() > 0) {
                    AcctData acctData = response.getData();
                    handleAcctInfoCoupon(acctData);
                } else {
                    L.e("request login user info extra failed, reason: " + response.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                L.e(error.toString());
            }
        }), true);
    }


    /**
     * Uses the name cached in shared preferences under "warehouseName" when it is non-empty.
     * Otherwise it fetches the warehouse list. The fetched name is shown but not stored here, so
     * the list is fetched again on every rebuild until the name is cached elsewhere.
     */
    private void requestCashWarehouseName() {

        String name = (String) SPUtils.get(mContext, "warehouseName", "");
        if (TextUtils.isEmpty(name)) {
            requestWareHouseList();
        } else {
            if (warehouseName != null) {
                warehouseName.setSubTitle(name);
            }
        }
    }


    /**
     * Any non-null data is shown through toString() in the balance_left format, whatever its type.
     */
    private void requestWallet() {
        String url = AppConfig.ADMIN_URL + "api/boss/order/getWallet";
        BaseRequest request = new BaseRequest();
        startRequest(new GsonRequest(Request.Method.POST, url, request, BaseResponse.class, new Response.Listener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                if (response.getStatus() > 0 && response.getData() != null) {

                    if (walletTextView != null) {
                        walletTextView.setSubTitle(String.format(getResources().getString(R.string.balance_left), response.getData().toString()));
                    }

                } else {
                    L.e("request login user info extra failed, reason: " + response.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                L.e(error.toString());
            }
        }), true);
    }

    /**
     * POSTs to the stock service for the warehouse list and passes a successful payload to
     * handleWarehouseList.
     */
    private void requestWareHouseList() {
        String url = AppConfig.OMS_URL + "stock/warehouse/list";
        BaseRequest request = new BaseRequest();
        startRequest(new GsonRequest(Request.Method.POST, url, request, WareHouseListResponse.class, new Response.Listener<WareHouseListResponse>() {
            @Override
            public void onResponse(WareHouseListResponse response) {
                if (response.getStatus() > 0) {
                    List<WareHouse> info = response.getData();
                    handleWarehouseList(info);
                } else {
                    L.e("request login user info extra failed, reason: " + response.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                L.e(error.toString());
            }
        }), true);
    }

    /**
     * Shows only the first warehouse's name; a null or empty list, or a null first entry, leaves
     * the subtitle unchanged.
     */
    private void handleWarehouseList(List<WareHouse> myWareHouseList) {
        if (myWareHouseList != null && myWareHouseList.size() > 0) {
            WareHouse info = myWareHouseList.get(0);
            if (info != null) {
                if (warehouseName != null) {
                    warehouseName.setSubTitle(info.getName());
                }
            }
        }
    }

    private void handleAcctInfo(AcctData acctData) {
        if (acctData != null && leftbalance != null) {
            // The balance is formatted by StrUtils.getSignStr, and that text is inserted into the
            // balance_left format.
            String leftMoney_str = StrUtils.getSignStr(acctData.getData().getBalance());
            leftbalance.setSubTitle(String.format(getResources().getString(R.string.balance_left), leftMoney_str));
        }
    }

    private void handleAcctInfoCoupon(AcctData acctData) {
        if (acctData != null && cupon != null) {
            // creditPoint is divided by 100.0 before formatting, so 12345 is shown as the
            // formatted value of 123.45.
            String leftMoney_str = StrUtils.getSignStr(acctData.getData().getCreditPoint() / 100.0);
            cupon.setSubTitle(String.format(getResources().getString(R.string.balance_left), leftMoney_str));
        }
    }


}
