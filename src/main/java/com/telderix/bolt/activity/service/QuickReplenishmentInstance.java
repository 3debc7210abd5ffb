/*
 * Sends the user to the quick replenishment ordering screen for a shop. checkSupplierList asks the
 * CRM service for the shop's online suppliers. With none, it opens the supplier info component;
 * otherwise the first supplier goes to enterSupplyShop, which checks a shop-to-supplier map stored
 * in shared preferences as a JSON-like string. A shop already in the map reuses its saved
 * supplier, and a new shop is appended with the fetched supplier. Either way, enterYdhbiz
 * dispatches the ydhbiz component with the chosen supplier id and broadcasts a signal to close the
 * switch popup.
 */
package com.telderix.bolt.activity.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.telderix.bolt.R;
import com.telderix.bolt.base.AppConfig;
import com.telderix.bolt.base.CustomApplication;
import com.telderix.bolt.domain.model.Supplier;
import com.telderix.bolt.domain.request.StoreSupplierRequest;
import com.telderix.bolt.domain.request.StoreSupplierResponse;
import com.telderix.bolt.network.GsonRequest;
import com.telderix.bolt.network.MyVolley;
import com.telderix.bolt.util.L;
import com.telderix.bolt.util.SPUtils;
import com.telderix.bolt.viewController.mainPage.Dispatcher;

import java.util.List;

public class QuickReplenishmentInstance {

    private static QuickReplenishmentInstance instance;
    /**
     * Holds the application context, which later code casts to CustomApplication to reach the top
     * activity.
     */
    private static Context mContext;
    private static boolean single;
    private static String refresh = "0";
    private static final String KEY_SUPPLY_STORE_PARI = "ydhbiz_quickorder";

    /**
     * Every call overwrites the shared context, single and refresh, even when the instance already
     * exists, so later calls use the values of the most recent caller.
     */
    public static QuickReplenishmentInstance getInstance(final Context context, boolean single, String refresh) {
        mContext = context.getApplicationContext();
        QuickReplenishmentInstance.single = single;
        QuickReplenishmentInstance.refresh = refresh;
        if (instance == null) {
            instance = new QuickReplenishmentInstance();
        }
        return instance;
    }

    // Shop-to-supplier pairs are kept as a flat {"shopId":"supplierShopId",...} string.
    private void enterSupplyShop(String shopId, String supplierShopId) {
        String shopIdS = "\"" + shopId + "\"";
        String supplierShopIdS = "\"" + supplierShopId + "\"";
        String pair = (String) SPUtils.get(mContext, KEY_SUPPLY_STORE_PARI, "");
        L.d("json0" + pair);
        if (TextUtils.isEmpty(pair)) {
            pair = "{"
                    + shopIdS.trim()
                    + ":"
                    + supplierShopIdS.trim()
                    + "}";
            SPUtils.put(mContext, KEY_SUPPLY_STORE_PARI, pair);
            L.d("json0" + pair);
            enterYdhbiz(supplierShopId);
        } else {
            // Worked example: the stored value {"12":"34"} becomes "12":"34", splitting on commas
            // gives one entry, and splitting that on the colon gives the quoted "12" and the
            // quoted "34".
            String pairS = pair.replace("{", "").replace("}", "");
            String[] pairs = pairS.trim().split(",");
            int length = pairs.length;
            if (length > 0) {
                int position;
                for (position = 0; position < length; position++) {
                    String[] pairs_x = pairs[position].split(":");
                    if (pairs_x.length > 0) {
                        if (!TextUtils.isEmpty(pairs_x[0].trim())) {
                            String key = pairs_x[0].trim();
                            // Keys keep their quotes, so the quoted id "12" is not found inside a
                            // key "123". A saved supplier of "34" for shop 12 becomes temp 34 once
                            // the quotes are stripped.
                            if (key.contains(shopIdS)) {
                                String temp = "";
                                // An entry with nothing after the colon falls back to the freshly
                                // fetched supplier, without rewriting the store.
                                if (pairs_x.length > 1 && !TextUtils.isEmpty(pairs_x[1])) {
                                    temp = pairs_x[1].replace("\"", "");
                                } else {
                                    temp = supplierShopId;
                                }
                                enterYdhbiz(temp);
                                // Breaking out leaves position below length, which skips the
                                // append below.
                                break;
                            }
                        }
                    }
                }
                // Reached only when no key matched; for example, shop 56 with supplier 78 turns
                // {"12":"34"} into {"12":"34","56":"78"}.
                if (position == length) {
                    pair = "{"
                            + pair.replace("{", "").replace("}", "")
                            + ","
                            + shopIdS
                            + ":"
                            + supplierShopIdS +
                            "}";
                    SPUtils.put(mContext, KEY_SUPPLY_STORE_PARI, pair);
                    pair = (String) SPUtils.get(mContext, KEY_SUPPLY_STORE_PARI, "");
                    L.d("json3" + pair);
                    enterYdhbiz(supplierShopId);
                }
            } else if (length == 0) {
                pair = "{"
                        + shopIdS.trim()
                        + ":"
                        + supplierShopIdS.trim()
                        + "}";
                SPUtils.put(mContext, KEY_SUPPLY_STORE_PARI, pair);
                pair = (String) SPUtils.get(mContext, KEY_SUPPLY_STORE_PARI, "");
                L.d("json4" + pair);
                enterYdhbiz(supplierShopId);
            } else {
                Toast.makeText(CustomApplication.getInstance(), "供货商信息存储错误", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void enterYdhbiz(String supId) {
        Bundle bundle = new Bundle();
        // single selects the order_purchase origin; otherwise the origin is supplier_purchase.
        if (single) {
            bundle.putString("originType", "order_purchase");
        } else {
            bundle.putString("originType", "supplier_purchase");
        }
        final String params = "";
        final String component = "ydhbiz";
        bundle.putString("supId", supId);
        bundle.putBoolean("top", false);
        bundle.putString("refresh", refresh);
        // The target screen is opened from the current top activity, and the broadcast that
        // follows asks listeners to close the switch popup.
        Dispatcher.getInstance().dispatcher(((CustomApplication) mContext).getTopActivity(), component, bundle, params);
        Intent sintent = new Intent("com.telderix.bolt.close.switch.pop");
        ((CustomApplication) mContext).getTopActivity().sendBroadcast(sintent);
    }

    public void checkSupplierList(final String shopId) {
        StoreSupplierRequest storeSupplierRequest = new StoreSupplierRequest();
        // Asks for the first page of up to 20 online suppliers under this shop.
        storeSupplierRequest.setPageNo(0);
        storeSupplierRequest.setPageSize(20);
        storeSupplierRequest.setOnLineFlag("1");
        storeSupplierRequest.setParentId(shopId);

        GsonRequest storeSupplierRequestLoadRequest = new GsonRequest<>(
                AppConfig.CRM_URL + "crm/supplier/list",
                storeSupplierRequest,
                StoreSupplierResponse.class,
                (StoreSupplierResponse response) -> {
                    if (response.getStatus() > 0 && response.getData() != null) {
                        List<Supplier> supplierList = response.getData().getData();
                        if (supplierList != null && supplierList.size() > 0) {
                            // Only the first supplier in the returned page is used.
                            Supplier supplier = supplierList.get(0);
                            enterSupplyShop(shopId, supplier.getShopId());

                        } else {
                            // With no online supplier, the supplier info component opens with an
                            // empty bundle.
                            final String params = "";
                            final String component = "supplierinfo";
                            final Bundle bundle = new Bundle();
                            Dispatcher.getInstance().dispatcher(((CustomApplication) mContext).getTopActivity(), component, bundle, params);
                        }

                    } else {
                    // A status of zero or below, or null data, shows a query error toast.
                    Toast.makeText(CustomApplication.getInstance(), "供货商信息查询错误", Toast.LENGTH_SHORT).show();
                }
                },
                error -> {
                    // Network failures are logged with all error details and reported to the user
                    // as a poor network.
                    L.e(error.toString() + "\n" + error.getMessage() + "\n" + error.getCause() + "\n" + error.getLocalizedMessage());
                    Toast.makeText(CustomApplication.getInstance(), R.string.login_err_poor_network, Toast.LENGTH_SHORT).show();
                });
        MyVolley.getRequestQueue().add(storeSupplierRequestLoadRequest);
    }
}
