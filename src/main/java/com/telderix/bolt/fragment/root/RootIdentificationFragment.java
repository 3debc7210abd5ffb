/*
 * Shows the signed-in user's profile page: avatar, nickname with a creator or admin suffix, store
 * name, a role grid, a backdrop of pulsing stars, and one or two action buttons whose labels and
 * targets depend on the store count, the scene and the role. Every onResume re-runs initView,
 * which fires four independent requests whose callbacks write into the fields below and into
 * AppConfig. The two user-info callbacks may arrive in either order, so each rebuilds the name
 * line from whatever the other has already stored. The buttons lead to store switching, store
 * creation or upgrade, or a supply flow that looks up the first online supplier, remembers one
 * supplier per store in shared preferences and then dispatches to the ydhbiz route. A broadcast
 * receiver registered in onCreateView and unregistered in onDestroyView lets other code close the
 * store pop.
 */
package com.telderix.bolt.fragment.root;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telderix.bolt.R;
import com.telderix.bolt.activity.RootActivity;
import com.telderix.bolt.base.AppConfig;
import com.telderix.bolt.base.Constant;
import com.telderix.bolt.base.CustomApplication;
import com.telderix.bolt.base.SceneBName;
import com.telderix.bolt.domain.BaseRequest;
import com.telderix.bolt.domain.model.TelderixUserInfo;
import com.telderix.bolt.domain.model.Role;
import com.telderix.bolt.domain.model.Store;
import com.telderix.bolt.domain.model.StoreInfo;
import com.telderix.bolt.domain.model.Supplier;
import com.telderix.bolt.domain.model.TicketVo;
import com.telderix.bolt.domain.model.UserInfo;
import com.telderix.bolt.domain.request.BaseInfoResponse;
import com.telderix.bolt.domain.request.StoreInfoResponse;
import com.telderix.bolt.domain.request.StoreListAllResponse;
import com.telderix.bolt.domain.request.StoreSupplierRequest;
import com.telderix.bolt.domain.request.StoreSupplierResponse;
import com.telderix.bolt.domain.request.UserFormRequest;
import com.telderix.bolt.domain.request.UserFormResponse;
import com.telderix.bolt.fragment.BaseFragment;
import com.telderix.bolt.network.GsonRequest;
import com.telderix.bolt.util.AppUtils;
import com.telderix.bolt.util.GlideCircleTransform;
import com.telderix.bolt.util.L;
import com.telderix.bolt.util.SPUtils;
import com.telderix.bolt.util.ScreenUtils;
import com.telderix.bolt.viewController.Visitor.VisitCounter;
import com.telderix.bolt.viewController.Visitor.VisitorController;
import com.telderix.bolt.viewController.mainPage.Dispatcher;
import com.telderix.bolt.viewController.mainPage.RoleGridViewController;
import com.telderix.bolt.widget.CommentDialog;
import com.telderix.bolt.widget.CommonItemRightSubTitle;
import com.telderix.bolt.widget.StoreCreatePop;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Needs a RootActivity host for role switching, and uses mContext and mActivity inherited from
 * BaseFragment for receivers, dispatching and window changes.
 */
public class RootIdentificationFragment extends BaseFragment{

    @BindView(R.id.container)
    LinearLayout container;
    @BindView(R.id.btn_1)
    Button btn1;
    @BindView(R.id.btn_2)
    Button btn2;
    @BindView(R.id.img_head)
    ImageView imgHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_store_name)
    TextView tvStoreName;
    @BindView(R.id.role_panel)
    FrameLayout roleContainer;

    @BindView(R.id.team_manager)
    CommonItemRightSubTitle itemTeamMgr;

    @BindView(R.id.ll_team_manager)
    LinearLayout llTeamMgr;

    /**
     * Starts empty and changes only when a ticket carries a non-empty logo, so a later response
     * without a logo keeps the last known URL.
     */
    private String headUrl = "";
    /**
     * Permission payload from requestUserInfo; while it is null, getPermissionName adds no suffix
     * and the team manager entry is left as laid out.
     */
    private UserInfo mUserInfo;
    /**
     * Avatar and nickname payload from requestUserBaseInfo, read again by handleUserInfo(UserInfo)
     * to rebuild the name line when the role response comes second.
     */
    private TelderixUserInfo telderixUserInfo;
    /**
     * Kept so the previous grid view can be removed from roleContainer before a new controller
     * replaces it on the next response.
     */
    private RoleGridViewController roleGridViewController;
    /**
     * These three fields only hold the animators of the last star built by addStars, because each
     * loop pass overwrites them.
     */
    private ObjectAnimator fadeInOut;
    private ObjectAnimator scaleX;
    private ObjectAnimator scaleY;
    /**
     * Shared window attributes: showStoreSwitchDialog dims the window through them and the pop's
     * dismiss listener restores them.
     */
    private WindowManager.LayoutParams params = null;
    /**
     * Null until the first showStoreSwitchDialog; dismissStoreSwitchDialog checks for that.
     */
    private StoreCreatePop pop = null;
    /**
     * Shared-preferences key under which enterSupplyShop keeps its hand-built map from a store id
     * to a supplier id.
     */
    private static final String KEY_SUPPLY_STORE_PARI = "ydhbiz_quickorder";
    /**
     * Set to true only by the boss button in showActionButtons; enterYdhbiz reads it to pick the
     * originType sent with the ydhbiz route.
     */
    private boolean single = false;

    /**
     * Non-null exactly while registered: onCreateView sets it when registering and onDestroyView
     * clears it after unregistering.
     */
    private CloseSwitchStorePopBroadcastReceiver closeSwitchStorePopBroadcastReceiver = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_root_identification, container, false);
        // Binding must happen before initView runs from onResume, since every request callback
        // writes into these bound views.
        ButterKnife.bind(this, view);

        // The null check keeps the receiver from being registered twice; once onDestroyView clears
        // the field, a recreated view registers a fresh one.
        if (closeSwitchStorePopBroadcastReceiver == null){
            //广播的接收
            closeSwitchStorePopBroadcastReceiver = new CloseSwitchStorePopBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.telderix.bolt.close.switch.pop");
            mContext.registerReceiver(closeSwitchStorePopBroadcastReceiver, intentFilter);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("RootIdentificationFragment"); //统计页面
        // Runs on every resume, so returning to this page re-fetches all data and rebuilds the
        // role grid; addStars guards itself against repeats.
        initView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (closeSwitchStorePopBroadcastReceiver !=null){
            //注销广播
            mContext.unregisterReceiver(closeSwitchStorePopBroadcastReceiver);
            closeSwitchStorePopBroadcastReceiver = null;
        }
    }

    @Override
    @OnClick({R.id.img_head, R.id.self_info, R.id.contact, R.id.encourage, R.id.team_manager})
    public void onClick(View v) {
        // The avatar and the self info row go to the same multistore route; encourage also marks
        // the prompt in VisitorController as never shown again after opening the market page.
        switch (v.getId()) {
            case R.id.self_info:
            case R.id.img_head:
                Bundle bundle = new Bundle();
                Dispatcher.getInstance().dispatcher(mContext, "multistore", bundle, "");
                break;
            case R.id.encourage:
                AppUtils.goToMarketStore(mContext);
                VisitorController.getInstance(mContext).setNeverShowAgain(mContext);
                break;
            case R.id.contact:
                Dispatcher.getInstance().dispatcher(mContext, "contactsaler");
                break;
            case R.id.team_manager:
                Dispatcher.getInstance().dispatcher(mContext, "myteam", new Bundle(), "团队管理");
                break;
        }
    }

    private void initView() {
        // The four requests that follow are sent back to back without waiting, so their callbacks
        // can land in any order and each must cope with the others' data being absent.
        addStars();
        getStoreInfo();
        requestUserBaseInfo();
        requestStores();
        requestUserInfo(); //获取身份信息
        checkCRMHideContact();
    }

    private void checkCRMHideContact() {
        // Finds the contact row and its divider through the activity's decor view, so the fragment
        // must be attached when this runs.
        if (SceneBName.QMCLOUDBOSS.getBname().equals(AppConfig.getSceneBName())){
            getActivity().getWindow().getDecorView().findViewById(R.id.contact).setVisibility(View.GONE);
            getActivity().getWindow().getDecorView().findViewById(R.id.contact_line).setVisibility(View.GONE);
        }
    }

    private void addStars() {
        ViewGroup inviteUsPanel = (ViewGroup) container.findViewById(R.id.relative_stars);
        // The panel keeps its stars across resumes; once filled, this return stops a second set of
        // twelve from being stacked on top.
        if (inviteUsPanel.getChildCount() > 0)
            return;
        inviteUsPanel.removeAllViews();

        int width = ScreenUtils.getScreenWidth(getContext()) ;
        int height = ScreenUtils.dip2px(getContext(), 100)  ;
        Random random = new Random();

        // Lays out a 4 by 3 grid of cells with one star at a random offset inside each; for a
        // width of 1080 px, column i = 2 starts at 540 and adds 0 to 269, and for a height of 300
        // px, row j = 1 starts at 100 and adds 0 to 99.
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 3; j++) {
                ImageView img = new ImageView(getContext());
                img.setBackgroundResource(R.drawable.icon_star);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = (width * i) / 4 + random.nextInt(width / 4);
                params.topMargin = (height * j) / 3 + random.nextInt(height / 3);
                inviteUsPanel.addView(img, params);

                scaleX = ObjectAnimator.ofFloat(img, "scaleX", 0.9f, 1);
                scaleY = ObjectAnimator.ofFloat(img, "scaleY", 0.9f, 1);
                fadeInOut = ObjectAnimator.ofFloat(img, "alpha", 0.3f, 1);
                // Each animator reverses and repeats forever, so scale pulses between 0.9 and 1
                // and alpha between 0.3 and 1 for as long as the view exists.
                scaleX.setRepeatMode(ValueAnimator.REVERSE);
                scaleX.setRepeatCount(ValueAnimator.INFINITE);
                scaleY.setRepeatMode(ValueAnimator.REVERSE);
                scaleY.setRepeatCount(ValueAnimator.INFINITE);
                fadeInOut.setRepeatCount(ValueAnimator.INFINITE);
                fadeInOut.setRepeatMode(ValueAnimator.REVERSE);
                // The 200 ms delay on the alpha animator puts the fade slightly out of phase with
                // the scaling.
                fadeInOut.setStartDelay(200);

                AnimatorSet animatorSetXY = new AnimatorSet();
                animatorSetXY.play(scaleX).with(scaleY).with(fadeInOut);//三个动画同时开始
                // The set's duration applies to all three animators, and each star draws its own
                // value from 1000 to 3999 ms, so the twelve stars pulse out of step.
                animatorSetXY.setDuration(random.nextInt(3000) + 1000);
                animatorSetXY.start();
            }
        }
    }

    /**
     * 只获取头像和昵称，不包含身份和其他信息
     */
    public void requestUserBaseInfo() {
        String url = AppConfig.ADMIN_URL + "api/store/account/baseInfo";
        BaseRequest request = new BaseRequest();
        GsonRequest gsonRequest = new GsonRequest(url, request, BaseInfoResponse.class, new Response.Listener<BaseInfoResponse>() {
            @Override
            public void onResponse(BaseInfoResponse response) {
                // A positive status counts as success; the payload is stored in telderixUserInfo
                // before handling so the role callback can reuse the nickname later.
                if (response.getStatus() > 0) {
                    telderixUserInfo = response.getData();
                    handleUserInfo(telderixUserInfo);
                } else {
                    L.e("request login user info extra failed, reason: " + response.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                L.e(error.toString());
            }
        });
        startRequest(gsonRequest, true);
    }

    /**
     * 拿到头像和昵称、身份信息
     */
    private void handleUserInfo(TelderixUserInfo userInfo) {
        // Without a ticket nothing is updated, leaving the avatar, name and store name as they
        // were.
        if (userInfo == null || userInfo.getTicketVo() == null) {
            return;
        }
        TicketVo ticket = userInfo.getTicketVo();
        // A logo containing http anywhere is used as is; anything else is treated as a path and
        // prefixed, so a logo of a/b.png becomes AppConfig.IMAGE_URL followed by a/b.png. Glide
        // then loads headUrl on every call, so a ticket without a logo reloads the previously
        // stored URL, with the default avatar shown while loading and on failure.
        if (!TextUtils.isEmpty(ticket.getUserLogo())) {
            if (ticket.getUserLogo().contains("http")) {
                headUrl = ticket.getUserLogo();
            } else {
                headUrl = AppConfig.IMAGE_URL + ticket.getUserLogo();
            }
            AppConfig.setHeadUrl(headUrl);
        }
        // 将头像设置
        Glide.with(mActivity)
                .load(headUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .placeholder(R.drawable.avatar_default)
                .error(R.drawable.avatar_default)
                .crossFade()
                .transform(new GlideCircleTransform(mActivity, 3, mContext.getResources().getColor(R.color.border_color)))
                .into(imgHead);

        if (!TextUtils.isEmpty(ticket.getNickName())) {
            // The suffix comes from mUserInfo, so if the role response has not arrived yet the
            // name shows without a suffix until handleUserInfo(UserInfo) rewrites it.
            tvName.setText(ticket.getNickName() + getPermissionName());
            AppConfig.setUserName(ticket.getNickName());
        }
        // The store name is read from AppConfig, which getStoreInfo fills, so whichever of the two
        // responses finishes later shows it.
        if (!TextUtils.isEmpty(AppConfig.getStoreName()))
            tvStoreName.setText(AppConfig.getStoreName());
    }

    /**
     * Creator takes precedence over admin, so a user flagged as both gets the creator suffix; with
     * no role data the result is empty.
     */
    private String getPermissionName() {
        String result = "";
        if (mUserInfo != null && mUserInfo.getUser() != null) {
            if (mUserInfo.getUser().isCreater()) {
                result = "（创建人）";
            } else if (mUserInfo.getUser().isAdmin()) {
                result = "（管理员）";
            }
        }
        return result;
    }

    private void checkTeamManagerButton() {
        //批发采购不显示团队管理
        if (SceneBName.WHOLESELLING.getBname().equals(AppConfig.getSceneBName())) {
            return;
        }
        // It never hides the entry, so the entry otherwise keeps whatever visibility the layout or
        // an earlier call gave it.
        if (mUserInfo != null && mUserInfo.getUser() != null
                && (mUserInfo.getUser().isCreater() || mUserInfo.getUser().isAdmin())){
            itemTeamMgr.setVisibility(View.VISIBLE);
            llTeamMgr.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取身份信息
     */
    private void requestUserInfo(){
        String url = AppConfig.ADMIN_URL + "api/permission/user";
        UserFormRequest request = new UserFormRequest();
        GsonRequest gsonRequest = new GsonRequest(url, request, UserFormResponse.class, new Response.Listener<UserFormResponse>() {
            @Override
            public void onResponse(UserFormResponse response) {
                // Failed statuses and network errors are ignored, leaving the role grid and name
                // suffix from the last successful response.
                if (response.getStatus() > 0) {
                    mUserInfo = response.getData();
                    handleUserInfo(mUserInfo);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        startRequest(gsonRequest, true);
    }


    /**
     * 获取店铺名称
     */
    private void getStoreInfo() {
        String url = AppConfig.ADMIN_URL + "api/store/getStorageInfo";
        GsonRequest gsonRequest = new GsonRequest(url, new BaseRequest(), StoreInfoResponse.class, new Response.Listener<StoreInfoResponse>() {
            @Override
            public void onResponse(StoreInfoResponse response) { //商家的响应信息全部存在AppConfig中
                // The store name is saved only when non-empty, but the admin name is written from
                // the same store name in every case, so it can become empty.
                if (response.getStatus() > 0 && response.getData() != null) {
                    StoreInfo storeInfo = response.getData();
                    if (!TextUtils.isEmpty(storeInfo.getStoreName()))
                        AppConfig.setStoreName(storeInfo.getStoreName());
                    AppConfig.setAdminName(storeInfo.getStoreName());
                    AppConfig.setAdminId(storeInfo.getAdminId());
                    // Reads back from AppConfig, so an empty name in this response still shows the
                    // previously stored store name.
                    if (!TextUtils.isEmpty(AppConfig.getStoreName()))
                        tvStoreName.setText(AppConfig.getStoreName());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        startRequest(gsonRequest, true);
    }

    private void handleUserInfo(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        List<Role> availableRole = new ArrayList<>();
        // Only roles whose app field is the string 1 go into the grid; an empty result still
        // creates a controller with an empty list.
        for (Role role : userInfo.getRoleList()) {
            if ("1".equals(role.getApp())) {
                availableRole.add(role);
            }
        }

        // Removing the old grid first keeps repeated responses, one per resume, from stacking
        // grids in the container.
        if (roleGridViewController != null) {
            roleContainer.removeView(roleGridViewController.getGridView());
        }
        roleGridViewController = new RoleGridViewController(getContext(), availableRole, new RoleGridViewController.RoleSwitchListener() {
            @Override
            public void onChanged(String storeId, String roleName, String roleBName) {
                // Role taps without a store id are dropped; otherwise the host, which must be a
                // RootActivity, loads the permission list for the chosen store and role.
                if (!TextUtils.isEmpty(storeId))
                    ((RootActivity) mActivity).requestPermissionList(storeId, roleBName, roleName);
            }
        });
        // Adding a view that already has a parent throws on Android, so the grid is attached only
        // when it is still free.
        if (roleGridViewController.getGridView().getParent() == null) {
            roleGridViewController.getGridView().setBackgroundColor(getResources().getColor(R.color.white));
            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            roleContainer.addView(roleGridViewController.getGridView(), lparams);
        }
        // Covers the case where the base-info response came first and wrote the name without a
        // suffix; now that mUserInfo is set, the name is written again with it.
        if (telderixUserInfo != null && telderixUserInfo.getTicketVo() != null && !TextUtils.isEmpty(telderixUserInfo.getTicketVo().getNickName())) {
            tvName.setText(telderixUserInfo.getTicketVo().getNickName() + getPermissionName());
        }
        checkTeamManagerButton();
    }

    private void requestStores() {
        GsonRequest gsonRequest = new GsonRequest(AppConfig.ADMIN_URL + "api/store/list/all", new BaseRequest(), StoreListAllResponse.class,
                new Response.Listener<StoreListAllResponse>() {
                    @Override
                    public void onResponse(StoreListAllResponse response) {
                        //您有几个云店
                        if (response == null || response.getData() == null) {
                            return;
                        }
                        StoreListAllResponse.StoreListContent data = response.getData();
                        List<Store> list = data.getList();

                        // An empty list goes straight to the create-shop layout. When the project
                        // id is 14, only stores in the CLOUDSHOP scene are counted; otherwise
                        // TALENT and PARTNERSHOP stores are dropped and the rest counted, so one
                        // TALENT store plus two others gives 2 and the switch button.
                        if (list.size() > 0) {
                            if (14 == CustomApplication.getInstance().getProjectId()) {
                                int cloudShopNum = 0;
                                for (Store store : list) {
                                    if (SceneBName.CLOUDSHOP.getBname().equals(store.getSceneBname())) {
                                        cloudShopNum++;
                                    }
                                }
                                showActionButtons(cloudShopNum);
                            } else {
                                //删掉list里面TALENT和PARTNERSHOP场景的店铺
                                for (int i = list.size() - 1; i >= 0; i--) {
                                    // Walking from the end means each remove only shifts entries
                                    // already checked; the removal edits the list held by the
                                    // response data itself.
                                    if (SceneBName.TALENT.getBname().equals(list.get(i).getSceneBname()) || SceneBName.PARTNERSHOP.getBname().equals(list.get(i).getSceneBname())) {
                                        list.remove(list.get(i));
                                    }
                                }
                                showActionButtons(list.size());
                            }
                        } else {
                            showActionButtons(0);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged, so the buttons keep whatever state the previous
                // response left.
                L.e(error.toString() + "\n" + error.getMessage() + "\n" + error.getCause() + "\n" + error.getLocalizedMessage());
            }
        });
        startRequest(gsonRequest, true);
    }

    private void showActionButtons(int storeCount) {
        // More than one store shows a switch button, exactly one picks buttons by scene and role,
        // and anything lower shows create shop on btn1. Each branch sets only the views it
        // mentions, so settings from an earlier call on other buttons remain.
        if (storeCount > 1) {
            btn1.setVisibility(View.VISIBLE);
            btn1.setText(R.string.action_btn_text_switch);
            btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showStoreSwitchDialog(v);
                }
            });
        } else if (storeCount == 1) {
            // In the CLOUDORDER scene a boss gets an upgrade-shop btn2 and purchasing roles get no
            // visible button; any other role changes nothing here.
            if (SceneBName.CLOUDORDER.getBname().equals(AppConfig.getSceneBName())) {
                if ("boss".equals(AppConfig.getRoleBName())) {
                    btn1.setVisibility(View.GONE);
                    btn1.setText(R.string.action_btn_text_buhuo);
                    btn1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Marks this path so enterYdhbiz sends order_purchase instead of
                            // supplier_purchase; the purchasing listeners leave the flag as it is.
                            single = true;
                            supplyGoods();
                        }
                    });
                    btn2.setVisibility(View.VISIBLE);
                    btn2.setText(R.string.action_btn_text_update_shop);
                    btn2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            updateShop();
                        }
                    });
                } else if ("purchasing".equals(AppConfig.getRoleBName())
                        || "purchasingDirector".equals(AppConfig.getRoleBName())) {
                    btn1.setVisibility(View.GONE);
                    btn1.setText(R.string.action_btn_text_buhuo);
                    btn1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            supplyGoods();
                        }
                    });
                }
            } else {
                // Outside CLOUDORDER a single store always ends with a visible create-shop btn2,
                // whatever the role.
                if ("purchasing".equals(AppConfig.getRoleBName())
                        || "purchasingDirector".equals(AppConfig.getRoleBName())) {
                    btn1.setVisibility(View.GONE);
                    btn1.setText(R.string.action_btn_text_buhuo);
                    btn1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            supplyGoods();
                        }
                    });
                    btn2.setVisibility(View.VISIBLE);
                    btn2.setText(R.string.action_btn_text_create_shop);
                    btn2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            createShop();
                        }
                    });
                } else {
                    btn2.setVisibility(View.VISIBLE);
                    btn2.setText(R.string.action_btn_text_create_shop);
                    btn2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            createShop();
                        }
                    });
                }
            }
        } else {
            // With no stores, btn1 becomes the create-shop entry.
            btn1.setVisibility(View.VISIBLE);
            btn1.setText(R.string.action_btn_text_create_shop);
            btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    createShop();
                }
            });
        }
    }

    /**
     * Differs from createShop only by always using the createStore child route and by adding
     * isupgrade set to true.
     */
    private void updateShop() {
        Bundle bundle = new Bundle();
        bundle.putString(Constant.CHILD_ROUTE, "#/store/createStore");
        bundle.putString("type", "app");
        bundle.putString("isupgrade", "true");
        Dispatcher.getInstance().dispatcher(mContext, "multistore", bundle, "");
    }

    private void showCommentDialog() {
        // getFragmentManager must be non-null here, so this only works while the fragment is
        // attached.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
         new CommentDialog().getDialog().show(ft, "commentDialog");
    }


    public void showStoreSwitchDialog(View v) {
        VisitCounter counter = VisitorController.getInstance(getContext()).getVisitCounter();
        // The comment dialog takes the place of the store pop: when isMorethan3days is true,
        // getCount is 12 and isCommented is false, the comment dialog opens and no pop is shown.
        if (counter.isMorethan3days() && counter.getCount() >= 10 && !counter.isCommented()){
            showCommentDialog();
        }
        else {
            // A new pop is built on each call and replaces the field, so dismissStoreSwitchDialog
            // reaches only the latest one; the boolean passed in is whether the role is
            // purchasing.
            pop = new StoreCreatePop(mContext, AppConfig.getRoleBName().equals("purchasing"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    createShop();//创建店铺
                    // createShop dispatches first, then the dismiss also fires the listener below,
                    // which restores the window alpha.
                    pop.dismiss();
                }
            });
            pop.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            // Dims the whole activity window to alpha 0.7 while the pop is up; the dismiss
            // listener sets it back to 1.
            params = mActivity.getWindow().getAttributes();
            params.alpha = 0.7f;  //全局变量
            mActivity.getWindow().setAttributes(params);
            pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // The activity may already be gone when the pop closes, and restoring the
                    // alpha is skipped in that case.
                    if (mActivity!=null){
                        params = mActivity.getWindow().getAttributes();
                        params.alpha = 1f;
                        mActivity.getWindow().setAttributes(params);
                    }
                }
            });
        }
    }

    /**
     * dismiss创建店铺的弹框
     */
    public void dismissStoreSwitchDialog(){
        // Does nothing before the first pop has been built; called by the broadcast receiver and
        // after dispatching in enterYdhbiz.
        if (pop != null){
            pop.dismiss();
        }
    }

    /**
     * Both routes go to multistore with type app; the child route depends only on the project id,
     * the same test requestStores uses to decide how stores are counted.
     */
    private void createShop() {
        Bundle bundle = new Bundle();
        bundle.putString("type", "app");
        if (14 == CustomApplication.getInstance().getProjectId()) {
            //进入创建商家, 填写基本信息界面
            bundle.putString(Constant.CHILD_ROUTE, "#/store/createStoreInfo");
        } else {
            //进入创建商家, 选择场景界面
            bundle.putString(Constant.CHILD_ROUTE, "#/store/createStore");
        }
        Dispatcher.getInstance().dispatcher(mContext, "multistore", bundle, "");
    }

    private void supplyGoods() {
        // The store id saved in AppConfig is the parent whose suppliers are looked up.
        String storeId = AppConfig.getStoreId();
        checkSupplierList(storeId);
    }

    /**
     * Decides which supplier the ydhbiz route opens for a store, keeping one choice per store in
     * shared preferences as a flat text map that is parsed by string splitting rather than by a
     * JSON parser. A stored entry for the store wins over the supplier just fetched; otherwise the
     * new pair is added and the fetched supplier is used.
     */
    private void enterSupplyShop(String supplyStoreId, String supplierStoreId) {
        //ydhbiz_quickorder:{"297846":"298828","554":"529"}

        String supplyKey = "\""+supplyStoreId+"\"";
        // Both ids are wrapped in double quotes so the key match below compares whole ids: the
        // quoted form of 2 is not found inside the quoted form of 12.
        String supplierValue = "\""+supplierStoreId+"\"";

        String pair = (String) SPUtils.get(mContext, KEY_SUPPLY_STORE_PARI, "");
        L.d("json0"+ pair);
        // With nothing stored yet, store 12 with supplier 34 is written as {"12":"34"} and
        // supplier 34 is entered.
        if (TextUtils.isEmpty(pair)) {
            //pair不存在的时候,直接写入进去
            String json = "{" + supplyKey.trim() + ":" + supplierValue.trim() + "}";
            SPUtils.put(mContext, KEY_SUPPLY_STORE_PARI, json);
            L.d("json0"+ json);
        } else {
            //pair存在的时候, 遍历是否包含supplyStoreId, 包含则使用已存的供货商, 不包含增加进去
            String temp = pair;
            // Stripping the braces and splitting on commas gives one key:value piece per store,
            // which holds only while no id contains a comma, colon, brace or quote.
            temp = temp.replace("{","");
            temp = temp.replace("}","");

            String[] k = temp.trim().split(",");
            int length = k.length;

            if (length > 0) {
                int index = 0;
                for (index = 0; index < length; index++) {
                    String kk =k[index];
                    String[] kvs =kk.split(":");
                    if (kvs.length > 0) {
                        String key = kvs[0];
                        if (TextUtils.isEmpty(key.trim())) {
                            continue;
                        }
                        // On a match the stored supplier is used and the fetched one is ignored:
                        // with {"12":"34"} stored, store 12 with supplier 56 enters 34 and writes
                        // nothing. An empty stored value falls back to the fetched supplier.
                        if (key.trim().contains(supplyKey)) {
                            String value = kvs[1];
                            if (!TextUtils.isEmpty(value)){
                                value = value.replace("\"","");
                            } else{
                                value = supplierStoreId;
                            }
                            enterYdhbiz(value);
                            return;
                        }
                    }

                }
                // Reaching here means no piece matched and the loop ran to the end; the new pair
                // is appended, so store 78 with supplier 90 turns {"12":"34"} into
                // {"12":"34","78":"90"}.
                if (index == length) {
                    //没有查到, 新增加
                    SPUtils.put(mContext, KEY_SUPPLY_STORE_PARI, "{"+temp +","+supplyKey+":"+supplierValue+"}");
                    L.d("json3"+ SPUtils.get(mContext, KEY_SUPPLY_STORE_PARI, ""));
                }

            } else if (length == 0){
                String json = "{" + supplyKey.trim() + ":" + supplierValue.trim() + "}";
                SPUtils.put(mContext, KEY_SUPPLY_STORE_PARI, json);
                L.d("json4"+ SPUtils.get(mContext, KEY_SUPPLY_STORE_PARI, ""));
            } else {
                Toast.makeText(CustomApplication.getInstance(), "供货商信息存储错误", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Reached only after a new pair has been written, so the freshly fetched supplier is the
        // one entered.
        enterYdhbiz(supplierStoreId);
    }

    /**
     * Also closes any store pop, since the flow leaves this page; top is false on every call from
     * here.
     */
    private void enterYdhbiz(String supplierStoreId){
        Bundle bundle = new Bundle();
        bundle.putString("originType", single ? "order_purchase" : "supplier_purchase");
        bundle.putString("supId", supplierStoreId);
        bundle.putBoolean("top", false);
        Dispatcher.getInstance().dispatcher(mContext, "ydhbiz", bundle, "");

        dismissStoreSwitchDialog();
    }

    private void checkSupplierList(final String supplyStoreId) {
        StoreSupplierRequest request = new StoreSupplierRequest();
        // Requests page 0 with up to 20 online suppliers of the given store; only the first entry
        // is used below.
        request.setPageNo(0);
        request.setPageSize(20);
        request.setOnLineFlag("1");
        request.setParentId(supplyStoreId);

        Response.Listener<StoreSupplierResponse> lis = new Response.Listener<StoreSupplierResponse>() {
            public void onResponse(StoreSupplierResponse response) {
                // Both callbacks close the loading dialog first, so it goes away on success and on
                // failure alike.
                dismissLoadingDialog();
                if(response.getStatus() > 0 && response.getData()  != null){
                    StoreSupplierResponse.SupplierData data = response.getData();
                    List<Supplier> mList = data.getData();
                    if (mList != null && mList.size() > 0){
                        Supplier supplier = mList.get(0); //只需要第一个
                        enterSupplyShop(supplyStoreId, supplier.getShopId());
                    }else{
                        // With no suppliers the user goes to the supplierinfo route instead of the
                        // ydhbiz flow.
                        Bundle bundle = new Bundle();
                        Dispatcher.getInstance().dispatcher(mContext, "supplierinfo", bundle, "");
                    }
                }else{
                    // A failed status or missing data only shows a toast and leaves the page
                    // unchanged.
                    Toast.makeText(CustomApplication.getInstance(), "供货商信息查询错误", Toast.LENGTH_SHORT).show();
                }
            }
        };

        Response.ErrorListener err = new Response.ErrorListener(){
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
                L.e(error.toString() + "\n" + error.getMessage() + "\n" + error.getCause() + "\n" + error.getLocalizedMessage());
                Toast.makeText(CustomApplication.getInstance(), R.string.login_err_poor_network, Toast.LENGTH_SHORT).show();
            }
        };
        // Unlike the other requests in this class, this one goes to AppConfig.CRM_URL rather than
        // ADMIN_URL.
        GsonRequest req = new GsonRequest(AppConfig.CRM_URL+"crm/supplier/list", request, StoreSupplierResponse.class, lis, err);
        startRequest(req, true);
    }

    /**
     * Closes the store pop when the "com.telderix.bolt.close.switch.pop" broadcast registered in
     * onCreateView arrives.
     */
    class CloseSwitchStorePopBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            dismissStoreSwitchDialog();
        }
    }

}
