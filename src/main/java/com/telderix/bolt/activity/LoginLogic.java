/*
 * Decides where the app goes after login by asking the admin service for the user's stores.
 * Depending on the result it enters a store directly, opens the store chooser, or starts automatic
 * store creation. checkStoreList is the entry point. Each direct-entry branch sends an
 * updateSession request for the chosen shop, and only when the service answers with data whose
 * text is "true" does it record the store id, name and scene in AppConfig and dispatch to the next
 * screen. When the project id is 2, a roles query runs alongside the store list, and the two
 * callbacks meet in selectCloudShop through the shared fields mStores and mHashMap.
 */
package com.telderix.bolt.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telderix.bolt.R;
import com.telderix.bolt.base.AppConfig;
import com.telderix.bolt.base.Constant;
import com.telderix.bolt.base.CustomApplication;
import com.telderix.bolt.base.SceneBName;
import com.telderix.bolt.domain.BaseRequest;
import com.telderix.bolt.domain.BaseResponse;
import com.telderix.bolt.domain.model.Store;
import com.telderix.bolt.domain.model.StoreScene;
import com.telderix.bolt.domain.model.Supplier;
import com.telderix.bolt.domain.request.OwnStoresRolesResponse;
import com.telderix.bolt.domain.request.StoreCreateRequest;
import com.telderix.bolt.domain.request.StoreListAllResponse;
import com.telderix.bolt.domain.request.StoreSceneListResponse;
import com.telderix.bolt.domain.request.StoreSupplierRequest;
import com.telderix.bolt.domain.request.StoreSupplierResponse;
import com.telderix.bolt.domain.request.UpdateSessionRequest;
import com.telderix.bolt.network.GsonRequest;
import com.telderix.bolt.util.L;
import com.telderix.bolt.viewController.mainPage.Dispatcher;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

/**
 * 登录后的逻辑业务
 */
public class LoginLogic {

    /**
     * The owning login screen, held through a WeakReference so that requests still in flight do
     * not keep the activity in memory; every method reaches the activity, its loading dialog and
     * its request queue through get().
     */
    private WeakReference<BaseActivity> activity;


    public LoginLogic(BaseActivity activity, String tag) {
        this.activity = new WeakReference<>(activity);
    }

    /**
     * Opens RootActivity and closes the login screen. Passing 0 and 0 to overridePendingTransition
     * turns off the enter and exit transition animations, so the switch is immediate. Reached from
     * checkSupplierList when the supplier list does not hold exactly one entry.
     */
    private void enterMainActivityWithAnim() {
        activity.get().startActivity(
                new Intent(CustomApplication.getInstance(), RootActivity.class));
        activity.get().overridePendingTransition(0, 0);
        activity.get().finish();
    }

    /**
     * Hands off to the "multistore" route with the ticketId and sessionId saved in AppConfig and
     * from="login". The loading dialog is dismissed first because the login activity finishes
     * right after dispatching. Used whenever the store list gives no single store to enter on its
     * own.
     */
    private void enterChooseStoreActivity() {
        //进入选择门店页面
        activity.get().dismissLoadingDialog();
        Bundle extra = new Bundle();
        extra.putString("ticketId", AppConfig.getTicketId());
        extra.putString("sessionId", AppConfig.getSessionId());
        extra.putString("from", "login");
        Dispatcher.getInstance().dispatcher(activity.get(), "multistore",
                extra, "");
        activity.get().finish();
    }

    /**
     * 检查门店列表
     */
    public void checkStoreList() {
        //云商超角色查询
        if (CustomApplication.getInstance().getProjectId() == 2) {
            // Started before the store list request and not awaited, so both requests run at once.
            // Whichever answer arrives second finds both mStores and mHashMap set and makes
            // selectCloudShop act. The first one to arrive passes through selectCloudShop with
            // nothing done.
            queryUserOwnStoresRoles();
        }

        // Fetches every store of the logged-in user from api/store/list/all with a plain
        // BaseRequest. The response listener chooses the next screen. The error listener only
        // closes the dialog and shows a message, so no navigation happens on failure.
        GsonRequest<StoreListAllResponse> get = new GsonRequest<StoreListAllResponse>(
                AppConfig.ADMIN_URL + "api/store/list/all",
                new BaseRequest(), StoreListAllResponse.class,
                new Response.Listener<StoreListAllResponse>() {
                    @Override
                    public void onResponse(StoreListAllResponse response) {

                        if (response != null && response.getData() != null) {
                            // mStores keeps the returned list for selectCloudShop, which needs it
                            // together with the roles map; it is assigned before the filtering
                            // below runs.
                            mStores = (response.getData()).getList();


                            List<Store> list = response.getData().getList();
                            // A null list skips all the checks below and falls to the final else,
                            // which opens the store chooser.
                            if (list != null) {
                                // Stores whose scene name matches SceneBName.TALENT or
                                // SceneBName.PARTNERSHOP are removed in place. The loop runs from
                                // the last index down, so a removal never shifts an entry that has
                                // not been checked yet. For example, with five stores and index 3
                                // removed, indexes 0 to 2 are still visited unchanged.
                                if (list.size() > 0) {
                                    //过滤达人和合作门店
                                    for (int i = list.size() - 1; i >= 0; i--) {
                                        if (SceneBName.TALENT.getBname().equals(list.get(i).getSceneBname())
                                                || SceneBName.PARTNERSHOP.getBname().equals(list.get(i).getSceneBname())) {
                                            list.remove(list.get(i));
                                        }
                                    }

                                }

                                // When the project id is 2, the cloudOrder logic below is skipped
                                // entirely. selectCloudShop only proceeds once the roles map from
                                // queryUserOwnStoresRoles has also arrived.
                                if (CustomApplication.getInstance().getProjectId() == 2) {
                                    selectCloudShop();
                                    return;
                                }


                                // count is the number of stores whose scene name is "cloudOrder",
                                // and shopId, shopName and sceneBname come from the first such
                                // store in list order. sameTicketIdCount counts the cloudOrder
                                // stores whose ticketId equals the one saved at login. Example: a
                                // list of cloudOrder store A carrying the login ticketId plus
                                // another store B gives count 1 and sameTicketIdCount 1.
                                int count = 0;
                                //只取第一个云订货门店的信息
                                String shopId = "";
                                String shopName = "";
                                String sceneBname = "";
                                int sameTicketIdCount = 0;
                                for (Store store : list) {
                                    if ("cloudOrder".equals(store.getSceneBname())) {
                                        count++;
                                        if (count == 1) {
                                            shopId = store.getAdminId();
                                            shopName = store.getStoreName();
                                            sceneBname = store.getSceneBname();
                                        }
                                        // equals is called on the ticketId from AppConfig, so
                                        // login must have saved it before this callback runs.
                                        if (AppConfig.getTicketId().equals(store.getTicketId())) {
                                            sameTicketIdCount++;
                                        }
                                    }
                                }

                                // The custom flag selects a second set of rules. With the flag
                                // set, no cloudOrder store starts automatic creation, exactly one
                                // cloudOrder store carrying the login ticketId is entered
                                // directly, and anything else opens the chooser. Without the flag,
                                // a store is entered directly only when the filtered list holds
                                // one store and it is a cloudOrder store. With A and B from the
                                // example above, the flag path enters A, while the other path
                                // opens the chooser because the list has two entries.
                                if (CustomApplication.getInstance().isCustomFlag()) {
                                    //特殊逻辑处理
                                    if (count == 0) {
                                        //没有云订货商户，一定要自动创建，且后面不做自动进入逻辑分析
                                        autoCreateStore();
                                    } else {
                                        //count > 0
                                        //自动进入（只有存在一个云订货商户，才判断是否自动进入）
                                        if (sameTicketIdCount == 1 && count == 1) {
                                            //列表中的ticketId和登录接口返回的ticketId相同，云订货商户只有一个，直接跳过选择门店页面
                                            final String uri = AppConfig.ADMIN_URL + "api/store/updateSession";
                                            // Binds the operator's session to the single
                                            // cloudOrder shop. The shop details are copied into
                                            // final locals so the anonymous listener can read them
                                            // after this callback has returned.
                                            UpdateSessionRequest request = new UpdateSessionRequest();
                                            request.setShopId(shopId);
                                            final String tempShopId = shopId;
                                            final String tempShopName = shopName;
                                            final String tempSceneBname = sceneBname;
                                            GsonRequest<BaseResponse> post = new GsonRequest<BaseResponse>(
                                                    uri, request, BaseResponse.class,
                                                    new Response.Listener<BaseResponse>() {

                                                        @Override
                                                        public void onResponse(BaseResponse mresp) {

                                                            if (mresp != null) {
                                                                // debug json
                                                                L.d("resp data ="
                                                                        + mresp.getData());

                                                                // A positive status means the service accepted the
                                                                // change. The data is compared through toString()
                                                                // with "true", so a Boolean true and the string
                                                                // "true" both pass.
                                                                if (mresp.getStatus() > 0) {
                                                                    if (mresp.getData() != null) {
                                                                        String status = mresp
                                                                                .getData().toString();

                                                                        if (status.equals("true")) {
                                                                            //设置门店信息
                                                                            AppConfig.setIsLogin(true);
                                                                            // AppConfig is written only after the server has
                                                                            // accepted the session change, so the saved store
                                                                            // matches the shop just bound.
                                                                            AppConfig.setStoreId(tempShopId);
                                                                            AppConfig.setStoreName(tempShopName);
                                                                            AppConfig.setSceneBName(tempSceneBname);

                                                                            Bundle extra = new Bundle();
                                                                            // On the custom path no supplier is looked up. The
                                                                            // supplier id comes from the string resource
                                                                            // R.string.dinghuo_custom_supid and is saved as the
                                                                            // current supplier before dispatching to "ydhbiz"
                                                                            // with originType "order_purchase" and top=true.
                                                                            String supId = activity.get().getString(R.string.dinghuo_custom_supid);

                                                                            extra.putString("supId", supId);
                                                                            AppConfig.setSupId(supId);
                                                                            AppConfig.setIsSup(true);
                                                                            extra.putString("originType", "order_purchase");
                                                                            extra.putBoolean("top", true);
                                                                            Dispatcher.getInstance().dispatcher(activity.get(), "ydhbiz", extra, "");

                                                                            // Here the dialog is closed after dispatching,
                                                                            // whereas enterChooseStoreActivity closes it before.
                                                                            activity.get().dismissLoadingDialog();
                                                                            activity.get().finish();
                                                                        }
                                                                    }
                                                                } else {
                                                                    //更新操作员session失败
                                                                    activity.get().dismissLoadingDialog();
                                                                    L.e("update session failed");
                                                                    // A non-positive status leaves the user on the login
                                                                    // screen, with the server's own message shown.
                                                                    Toast.makeText(
                                                                            CustomApplication
                                                                                    .getInstance(),
                                                                            mresp.getMessage(), Toast.LENGTH_SHORT)
                                                                            .show();
                                                                }
                                                            }
                                                        }
                                                    }, new Response.ErrorListener() {

                                                @Override
                                                public void onErrorResponse(
                                                        VolleyError error) {
                                                    // Failures of updateSession show the VolleyError's
                                                    // own message, unlike a store-list failure, which
                                                    // shows the fixed poor-network string.
                                                    activity.get().dismissLoadingDialog();
                                                    Toast.makeText(CustomApplication
                                                            .getInstance(), error.getMessage(), Toast.LENGTH_SHORT).show();
                                                    L.e("error = "
                                                            + error.toString() + "\n"
                                                            + error.getMessage()
                                                            + "\n" + error.getCause()
                                                            + "\n"
                                                            + error.getLocalizedMessage());
                                                }
                                            });
                                            // This callback does nothing further; the next screen
                                            // is chosen in the listener above once updateSession
                                            // answers.
                                            activity.get().startRequest(post, true);
                                        } else {
                                            //进入选择门店页面
                                            enterChooseStoreActivity();
                                        }
                                    }
                                } else {
                                    //自动进入（只有存在一个云订货商户，才判断是否自动进入）
                                    if (list.size() == 1 && count == 1) {
                                        //商户只有一个，直接跳过选择门店页面
                                        final String uri = AppConfig.ADMIN_URL + "api/store/updateSession";
                                        // Non-custom direct entry. It makes the same updateSession
                                        // call as the custom path, but on success the next step is
                                        // checkSupplierList instead of a fixed supplier id.
                                        UpdateSessionRequest request = new UpdateSessionRequest();
                                        request.setShopId(shopId);
                                        final String tempShopId = shopId;
                                        final String tempShopName = shopName;
                                        final String tempSceneBname = sceneBname;
                                        GsonRequest<BaseResponse> post = new GsonRequest<BaseResponse>(
                                                uri, request, BaseResponse.class,
                                                new Response.Listener<BaseResponse>() {

                                                    @Override
                                                    public void onResponse(BaseResponse mresp) {

                                                        if (mresp != null) {
                                                            // debug json
                                                            L.d("resp data ="
                                                                    + mresp.getData());

                                                            // Same success test as the custom path: a positive
                                                            // status plus data whose text is "true".
                                                            if (mresp.getStatus() > 0) {
                                                                if (mresp.getData() != null) {
                                                                    String status = mresp
                                                                            .getData().toString();

                                                                    if (status.equals("true")) {
                                                                        //设置门店信息
                                                                        AppConfig.setIsLogin(true);
                                                                        // The store is recorded before checkSupplierList
                                                                        // runs, which sends the same id as the supplier
                                                                        // query's parentId. The loading dialog stays up
                                                                        // until that query answers.
                                                                        AppConfig.setStoreId(tempShopId);
                                                                        AppConfig.setStoreName(tempShopName);
                                                                        AppConfig.setSceneBName(tempSceneBname);

                                                                        //检查供货商列表
                                                                        checkSupplierList(tempShopId);
                                                                    }
                                                                }
                                                            } else {
                                                                //更新操作员session失败
                                                                activity.get().dismissLoadingDialog();
                                                                L.e("update session failed");
                                                                Toast.makeText(
                                                                        CustomApplication
                                                                                .getInstance(),
                                                                        mresp.getMessage(), Toast.LENGTH_SHORT)
                                                                        .show();
                                                            }
                                                        }
                                                    }
                                                }, new Response.ErrorListener() {

                                            @Override
                                            public void onErrorResponse(
                                                    VolleyError error) {
                                                activity.get().dismissLoadingDialog();
                                                Toast.makeText(CustomApplication
                                                        .getInstance(), error.getMessage(), Toast.LENGTH_SHORT).show();
                                                L.e("error = "
                                                        + error.toString() + "\n"
                                                        + error.getMessage()
                                                        + "\n" + error.getCause()
                                                        + "\n"
                                                        + error.getLocalizedMessage());
                                            }
                                        });
                                        activity.get().startRequest(post, true);
                                    } else {
                                        //进入选择门店页面
                                        enterChooseStoreActivity();
                                    }
                                }

                            } else {
                                //进入选择门店页面
                                enterChooseStoreActivity();
                            }
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Failure of the store list itself closes the dialog and shows
                // R.string.login_err_poor_network, with no navigation.
                activity.get().dismissLoadingDialog();
                L.e(error.toString() + "\n"
                        + error.getMessage() + "\n" + error.getCause() + "\n"
                        + error.getLocalizedMessage());
                Toast.makeText(CustomApplication
                        .getInstance(), R.string.login_err_poor_network, Toast.LENGTH_SHORT).show();
            }
        });
        // Queued last, after all listeners are built. When the project id is 2, it runs alongside
        // the roles query started at the top.
        activity.get().startRequest(get, true);
    }

    /**
     * 检查供货商信息
     */
    private void checkSupplierList(String shopId) {
        // Asks crm/supplier/list for the first page of up to ten suppliers whose onLineFlag is "1"
        // and whose parent is the given shop.
        StoreSupplierRequest request = new StoreSupplierRequest();
        // Pages are counted from 0 here. With a page size of 10, a result of exactly one entry
        // means the first page holds a single matching supplier.
        request.setPageNo(0);
        request.setPageSize(10);
        request.setOnLineFlag("1");
        request.setParentId(shopId);

        GsonRequest<StoreSupplierResponse> get = new GsonRequest<StoreSupplierResponse>(
                AppConfig.CRM_URL + "crm/supplier/list", request,
                StoreSupplierResponse.class,
                new Response.Listener<StoreSupplierResponse>() {
                    @Override
                    public void onResponse(
                            StoreSupplierResponse response) {
                        // The dialog is closed before the response is examined, so every outcome
                        // below, including the error toast, happens with the dialog already gone.
                        activity.get().dismissLoadingDialog();
                        if (response.getStatus() > 0
                                && response.getData() != null) {
                            List<Supplier> mSuis = response.getData().getData();
                            // With exactly one supplier, it becomes the current supplier and the
                            // purchase screen "ydhbiz" opens. Zero, two or more suppliers open
                            // RootActivity instead; a list of 3, for example, goes to
                            // enterMainActivityWithAnim.
                            if (mSuis.size() == 1) {
                                Supplier supi = mSuis.get(0);
                                Bundle extra = new Bundle();
                                // A null entry still opens "ydhbiz", only without supId in the
                                // extras and without changing AppConfig's supplier.
                                if (supi != null) {
                                    extra.putString("supId", supi.getShopId());
                                    AppConfig.setSupId(supi.getShopId());
                                    AppConfig.setIsSup(true);
                                }

                                extra.putString("originType", "order_purchase");
                                extra.putBoolean("top", true);
                                Dispatcher.getInstance().dispatcher(activity.get(), "ydhbiz",
                                        extra, "");
                                activity.get().finish();
                            } else {
                                enterMainActivityWithAnim();
                            }
                        } else {
                            // A non-positive status or missing data keeps the user on the login
                            // screen with a fixed message; the dialog was already closed above.
                            Toast.makeText(
                                    CustomApplication.getInstance(),
                                    "供货商信息查询错误",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                activity.get().dismissLoadingDialog();
                L.e(error.toString() + "\n"
                        + error.getMessage() + "\n" + error.getCause() + "\n"
                        + error.getLocalizedMessage());
                // Transport failures are reported with the same poor-network text as the
                // store-list request.
                Toast.makeText(CustomApplication
                        .getInstance(), R.string.login_err_poor_network, Toast.LENGTH_SHORT).show();
            }
        });
        activity.get().startRequest(get, true);
    }

    /**
     * 自动创建门店
     */
    private void autoCreateStore() {
        // Opens the "multistore" route at child route "#/store/createStoreInfo" with autoCreate
        // "true" and type "app". The supplier id comes from the same string resource as on the
        // custom direct-entry path. Called only when the custom flag is set and no cloudOrder
        // store exists, and the login activity finishes right after.
        Bundle extra = new Bundle();
        extra.putString(Constant.CHILD_ROUTE, "#/store/createStoreInfo");
        String supId = activity.get().getString(R.string.dinghuo_custom_supid);
        extra.putString("supId", supId);
        extra.putString("originType", "order_purchase");
        extra.putBoolean("top", true);
        extra.putString("type", "app");
        extra.putString("autoCreate", "true");
        Dispatcher.getInstance().dispatcher(activity.get(), "multistore",
                extra, "");
        activity.get().finish();
    }


    /**
     * 定制查询可支持创建的终端
     */
    private void customCheckStoreScenes(final String name) {
        // Loads the store scenes the server offers. For each scene whose bname equals
        // SceneBName.CLOUDORDER, it creates a store through customCreateStore with that scene's id
        // and the given name, so several matching scenes would each start their own create
        // request.
        final BaseRequest baseRequest = new BaseRequest();
        GsonRequest<StoreSceneListResponse> get = new GsonRequest<StoreSceneListResponse>(
                AppConfig.ADMIN_URL + "api/store/queryScenes",
                baseRequest, StoreSceneListResponse.class,
                new Response.Listener<StoreSceneListResponse>() {

                    @Override
                    public void onResponse(StoreSceneListResponse resp) {
                        // A non-positive status or missing data closes the dialog and shows the
                        // server's message. Null scene entries are passed over.
                        if (resp.getStatus() > 0 && resp.getData() != null) {
                            for (StoreScene storeScene : resp.getData()) {
                                //获取bname相匹配的创建参数
                                if (storeScene != null) {
                                    if (SceneBName.CLOUDORDER.getBname().equals(storeScene.getBname())) {
                                        customCreateStore(name, storeScene.getId());
                                    }
                                }
                            }
                        } else {
                            activity.get().dismissLoadingDialog();
                            Toast.makeText(CustomApplication.getInstance(),
                                    resp.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                activity.get().dismissLoadingDialog();
                L.e(error.toString() + "\n"
                        + error.getMessage() + "\n" + error.getCause() + "\n"
                        + error.getLocalizedMessage());
                Toast.makeText(CustomApplication
                        .getInstance(), R.string.login_err_poor_network, Toast.LENGTH_SHORT).show();
            }
        });
        // Unlike the updateSession calls, this request is queued with the one-argument form of
        // startRequest.
        activity.get().startRequest(get);
    }

    /**
     * 定制创建门店（云订货）
     */
    private void customCreateStore(final String name, String sid) {
        // Builds a creation request for scene id sid. The shop name is name with a "p" prefix
        // ("abc" becomes "pabc"), the job type is "other", and the five address fields all hold
        // the same fixed text. The company name is empty and the IP is 127.0.0.1.
        final StoreCreateRequest request = new StoreCreateRequest();
        request.setSid(sid);
        request.setJobType("other");
        request.setShopName("p" + name);
        request.setProvince("未填写");
        request.setCity("未填写");
        request.setArea("未填写");
        request.setAddressCode("未填写");
        request.setDetailAddress("未填写");
        request.setCompanyName("");
        request.setIp("127.0.0.1");

        GsonRequest<BaseResponse> get = new GsonRequest<BaseResponse>(
                AppConfig.ADMIN_URL + "api/store/createStore",
                request,
                BaseResponse.class,
                new Response.Listener<BaseResponse>() {

                    @Override
                    public void onResponse(BaseResponse resp) {
                        if (resp.getStatus() > 0 && resp.getData() != null) {
                            // On success the data is read as a String holding the new store's
                            // admin id. It is passed with the original name to
                            // customUpdateSession, which binds the session to the store just
                            // created.
                            String adminId = (String) resp.getData();
                            L.d("create CloudOrder as adminId: " + adminId);
                            //创建后进行session更新
                            customUpdateSession(adminId, name);
                        } else {
                            activity.get().dismissLoadingDialog();
                            Toast.makeText(CustomApplication.getInstance(),
                                    resp.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                activity.get().dismissLoadingDialog();
                L.e(error.toString() + "\n"
                        + error.getMessage() + "\n" + error.getCause() + "\n"
                        + error.getLocalizedMessage());
                Toast.makeText(CustomApplication
                        .getInstance(), R.string.login_err_poor_network, Toast.LENGTH_SHORT).show();
            }
        });
        activity.get().startRequest(get);
    }


    /**
     * 定制更新session
     */
    private void customUpdateSession(final String shopId, final String name) {
        // Binds the session to the shop from customCreateStore. On success it records that shop in
        // AppConfig with scene CLOUDORDER and opens "ydhbiz" with the supplier id from the string
        // resource, the same way as the custom direct-entry path.
        final String uri = AppConfig.ADMIN_URL + "api/store/updateSession";
        UpdateSessionRequest request = new UpdateSessionRequest();
        request.setShopId(shopId);
        GsonRequest<BaseResponse> post = new GsonRequest<BaseResponse>(
                uri, request, BaseResponse.class,
                new Response.Listener<BaseResponse>() {

                    @Override
                    public void onResponse(BaseResponse mresp) {
                        // The dialog is closed as soon as any response arrives, so the failure
                        // branch below only has to show the message.
                        activity.get().dismissLoadingDialog();
                        if (mresp != null) {
                            // debug json
                            L.d("resp data ="
                                    + mresp.getData());

                            if (mresp.getStatus() > 0) {
                                if (mresp.getData() != null) {
                                    String status = mresp
                                            .getData().toString();

                                    if (status.equals("true")) {
                                        //设置门店信息
                                        AppConfig.setIsLogin(true);
                                        AppConfig.setStoreId(shopId);
                                        AppConfig.setStoreName(name);
                                        AppConfig.setSceneBName(SceneBName.CLOUDORDER.getBname());

                                        //云订货直接设置为采购单
                                        Bundle extra = new Bundle();
                                        String supId = activity.get().getString(R.string.dinghuo_custom_supid);

                                        extra.putString("supId", supId);
                                        AppConfig.setSupId(supId);
                                        AppConfig.setIsSup(true);
                                        extra.putString("originType", "order_purchase");
                                        extra.putBoolean("top", true);
                                        Dispatcher.getInstance().dispatcher(activity.get(), "ydhbiz", extra, "");

                                        activity.get().finish();
                                    }
                                }
                            } else {
                                //更新操作员session失败
                                L.e("update session failed");
                                Toast.makeText(
                                        CustomApplication
                                                .getInstance(),
                                        mresp.getMessage(), Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(
                    VolleyError error) {
                activity.get().dismissLoadingDialog();
                Toast.makeText(CustomApplication
                        .getInstance(), error.getMessage(), Toast.LENGTH_SHORT).show();
                L.e("error = "
                        + error.toString() + "\n"
                        + error.getMessage()
                        + "\n" + error.getCause()
                        + "\n"
                        + error.getLocalizedMessage());
            }
        });
        activity.get().startRequest(post, true);
    }


    /**
     * 云收超进行门店选择
     */
    private void chooseCloudShop(final Store store) {
        // Used by selectCloudShop for the first store the user may operate. It binds the session
        // to the store's admin id and, on success, saves the store's id, name and scene and opens
        // the "cashrootbundle" route with no extras.
        final String uri = AppConfig.ADMIN_URL + "api/store/updateSession";
        UpdateSessionRequest request = new UpdateSessionRequest();
        request.setShopId(store.getAdminId());
        final String tempShopId = store.getAdminId();
        final String tempShopName = store.getStoreName();
        final String tempSceneBname = store.getSceneBname();
        GsonRequest<BaseResponse> post = new GsonRequest<BaseResponse>(
                uri, request, BaseResponse.class,
                new Response.Listener<BaseResponse>() {

                    @Override
                    public void onResponse(BaseResponse mresp) {

                        if (mresp != null) {
                            // debug json
                            L.d("resp data ="
                                    + mresp.getData());

                            if (mresp.getStatus() > 0) {
                                if (mresp.getData() != null) {
                                    String status = mresp
                                            .getData().toString();

                                    if (status.equals("true")) {
                                        //设置门店信息
                                        AppConfig.setIsLogin(true);
                                        AppConfig.setStoreId(tempShopId);
                                        AppConfig.setStoreName(tempShopName);
                                        AppConfig.setSceneBName(tempSceneBname);
                                        //直接进入
                                        Dispatcher.getInstance().dispatcher(activity.get(), "cashrootbundle");
                                        activity.get().dismissLoadingDialog();
                                        activity.get().finish();

                                    }
                                }
                            } else {
                                //更新操作员session失败
                                activity.get().dismissLoadingDialog();
                                L.e("update session failed");
                                Toast.makeText(
                                        CustomApplication
                                                .getInstance(),
                                        mresp.getMessage(), Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(
                    VolleyError error) {
                // Transport failures show the VolleyError's own message and leave the user on the
                // login screen.
                activity.get().dismissLoadingDialog();
                Toast.makeText(CustomApplication
                        .getInstance(), error.getMessage(), Toast.LENGTH_SHORT).show();
                L.e("error = "
                        + error.toString() + "\n"
                        + error.getMessage()
                        + "\n" + error.getCause()
                        + "\n"
                        + error.getLocalizedMessage());
            }
        });
        activity.get().startRequest(post, true);
    }


    /**
     * 云收银超拿支持覆盖的门店角色
     */
    private void queryUserOwnStoresRoles() {
        // Asks api/store/queryUserOwnStoresRoles for the user's roles in each store. Only started
        // from checkStoreList when the project id is 2.
        String url = AppConfig.ADMIN_URL + "api/store/queryUserOwnStoresRoles";
        BaseRequest request = new BaseRequest();
        GsonRequest<OwnStoresRolesResponse> post = new GsonRequest<OwnStoresRolesResponse>(
                url, request, OwnStoresRolesResponse.class,
                new Response.Listener<OwnStoresRolesResponse>() {

                    @Override
                    public void onResponse(OwnStoresRolesResponse mresp) {

                        if (mresp != null && mresp.getStatus() > 0) {
                            // On success the data is kept as a raw HashMap. selectCloudShop reads
                            // it with each store's admin id as the key, and autoEnter turns each
                            // value into role names, after which selectCloudShop is tried in case
                            // the store list is already here.
                            mHashMap = (HashMap) mresp.getData();

                            //进行自动进入
                            selectCloudShop();

                        } else if (mresp != null) {
                            // A non-positive status closes the dialog and shows the server's
                            // message. mHashMap is not set, so selectCloudShop will not act when
                            // the store list arrives.
                            activity.get().dismissLoadingDialog();
                            Toast.makeText(CustomApplication.getInstance(),
                                    mresp.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(
                    VolleyError error) {
                activity.get().dismissLoadingDialog();
                Toast.makeText(CustomApplication
                        .getInstance(), error.getMessage(), Toast.LENGTH_SHORT).show();
                L.e("error = "
                        + error.toString() + "\n"
                        + error.getMessage()
                        + "\n" + error.getCause()
                        + "\n"
                        + error.getLocalizedMessage());
            }
        });
        activity.get().startRequest(post, true);
    }


    //支持每个item对应角色为多个，其中之一有一个就行
    private boolean autoEnter(Object obj, String[] roles) {
        // A store with no value in the map is never entered automatically.
        if (obj == null) {
            return false;
        }

        // The value's text is trimmed as a whole, split on commas, and each part is compared
        // exactly with each accepted role; any match returns true. Example: "店长,收银" with roles
        // {收银} splits into two parts and matches on the second. Parts keep their own spaces, so in
        // "店长, 收银" the second part is " 收银" and does not match.
        String str = obj.toString();
        String trimStr = str.trim();
        String[] splitArray = trimStr.split(",");

        // split drops trailing empty strings, so the array is empty only when the trimmed text is
        // made of commas alone, such as ",,", and then the untrimmed text is compared whole. An
        // empty text still yields one empty part and takes the else branch.
        if (splitArray.length == 0) {
            for (String role : roles) {
                if (role != null) {
                    if (str.equals(role)) {
                        return true;
                    }
                }
            }
        } else {
            for (String trimRole : splitArray) {
                for (String role : roles) {
                    if (trimRole != null) {
                        if (trimRole.equals(role)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }


    /**
     * mStores is set by the store-list callback and mHashMap by the roles callback. They hand
     * results between the two concurrent requests, and selectCloudShop does nothing while either
     * one is null.
     */
    private List<Store> mStores;
    private HashMap mHashMap;

    /**
     * With both results present, an empty store list opens "nostoretip". Otherwise stores are
     * checked in list order, and the first one the user may operate is entered through
     * chooseCloudShop. If none qualifies, "nostoretip" opens after the loop.
     */
    private void selectCloudShop() {
        if (mHashMap != null && mStores != null) {
            //取每一个收银能力有角色权限的门店第一个
            if (mStores.size() == 0) {
                Dispatcher.getInstance().dispatcher(activity.get(), "nostoretip");
            } else {
                // Each scene kind accepts its own roles. SceneBName.CLOUDSHOP accepts 店长, 店员 or
                // 收银, COMMUNITYSTORE accepts 店长, 收银 or 导购, and ONLINEMALL only 收银; stores of any
                // other scene are passed over. Example: a CLOUDSHOP store whose only role is 导购 is
                // skipped, while a later COMMUNITYSTORE store with the same role is entered.
                for (Store store : mStores) {
                    //只对有权限的门店，根据收银能力类型进行区分，取其中第一个进行跳转
                    //当没有有权限的店铺，则提示暂无权限提示页面
                    if (SceneBName.CLOUDSHOP.getBname().equals(store.getSceneBname())) {
                        if (autoEnter(mHashMap.get(store.getAdminId()), new String[]{"店长", "店员", "收银"})) {
                            //有权限进行跳转选择收银门店
                            chooseCloudShop(store);
                            // Returning here stops the scan, so only one updateSession is sent,
                            // for the first qualifying store, and "nostoretip" is not opened.
                            return;
                        }
                    } else if (SceneBName.COMMUNITYSTORE.getBname().equals(store.getSceneBname())) {
                        if (autoEnter(mHashMap.get(store.getAdminId()), new String[]{"店长", "收银", "导购"})) {
                            //有权限进行跳转选择收银门店
                            chooseCloudShop(store);
                            return;
                        }
                    } else if (SceneBName.ONLINEMALL.getBname().equals(store.getSceneBname())) {
                        if (autoEnter(mHashMap.get(store.getAdminId()), new String[]{"收银",})) {
                            //有权限进行跳转选择收银门店
                            chooseCloudShop(store);
                            return;
                        }
                    }

                }

                //提示暂无权限
                Dispatcher.getInstance().dispatcher(activity.get(), "nostoretip");
            }
        }
    }
}
