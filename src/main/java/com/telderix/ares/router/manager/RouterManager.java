/*
 * Holds the app's route table in one eagerly created instance, loading it lazily from shared
 * preferences and saving it back when it is replaced. Lookups match a host against the host part
 * of each route's uri. They return the route itself, or its remote_file with the uri's query
 * appended. It also starts a bundle download for an rn route whose file is missing, and keeps the
 * current uri both in memory and in preferences.
 */
package com.telderix.ares.router.manager;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.telderix.ares.router.SPUtils;
import com.telderix.ares.router.bean.Router;
import com.telderix.ares.utils.AppContext;
import com.telderix.ares.utils.GsonHelper;
import com.telderix.ares.utils.L;
import com.telderix.ares.utils.MD5Util;
import com.telderix.rn.DownloadManagerService;
import com.telderix.rn.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RouterManager {
    private static RouterManager routerManager = new RouterManager();
    public static final String SHARE_ROUTER = "share_router";
    public static final String CURRENT_URI = "key_current_uri";


    private List<Router> mRouters = new ArrayList<>();

    private String mCurrentUri = "";

    private RouterManager() {

    }

    public static RouterManager getInstance() {
        return routerManager;
    }

    /**
     * Loads from preferences only while the in-memory list is empty, so once routes are set or
     * loaded, each later call does nothing; a stored value that fails to parse is logged, and the
     * list stays empty.
     */
    public synchronized void init() {
        if (mRouters == null || mRouters.size() == 0) {

            Object object = SPUtils.get(AppContext.getInstance(), SHARE_ROUTER, "");
            if (object != null && !TextUtils.isEmpty(object.toString())) {
                try {

                    List<Router> rr = GsonHelper.getInstance().fromJson(object.toString(), new TypeToken<List<Router>>() {
                    }.getType());

                    mRouters.addAll(rr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Returns the live list, not a copy.
     */
    public List<Router> getRouters() {
        init();
        return mRouters;
    }

    public void setRouters(List<Router> routers) {
        // A null or empty list is ignored, so a download without routes never wipes the stored
        // ones; the given list is kept as is, not copied.
        if (routers != null && routers.size() != 0) {

            mRouters = routers;

            SPUtils.put(AppContext.getInstance(), SHARE_ROUTER,
                    GsonHelper.getInstance().toJsonTree(mRouters));
        }
    }


    public Router getRouter(String host) {

        init();

        for (Router router : mRouters) {
            L.d("router uri =" + router.getUri() + " key=" + host);
            Uri uri = Uri.parse(router.getUri());
            if (!TextUtils.isEmpty(uri.getHost()) && uri.getHost().equals(host)) {
                L.d("匹配成功");
                return router;
            } else {
                L.d("匹配失败");
            }
        }

        return null;
    }

    public String getRouterUrl(String host) {

        init();

        for (Router router : mRouters) {
            Uri uri = Uri.parse(router.getUri());
            if (!TextUtils.isEmpty(uri.getHost()) && uri.getHost().equals(host)) {
                L.d("匹配成功");
                if (TextUtils.isEmpty(uri.getQuery())) {
                    return router.getRemote_file();
                } else {
                    return router.getRemote_file() + "?" + uri.getQuery();
                }
            } else {
                L.d("匹配失败");
            }
        }

        return "";
    }

    /**
     * Returns null, not "", for a null router or a null uri.
     */
    public String getRouterUrl(Router router) {
        if (router != null && router.getUri() != null) {
            Uri uri = Uri.parse(router.getUri());
            if (TextUtils.isEmpty(uri.getQuery())) {
                return router.getRemote_file();
            } else {
                return router.getRemote_file() + "?" + uri.getQuery();
            }
        }

        return null;
    }


    /**
     * 更新单独的rn router
     */
    public void updateRNRouter(String host) {

        updateRNRouter(getRouter(host));

    }

    /**
     * 更新rn
     */
    public void updateRNRouter(Router rnRouter) {
        if (rnRouter == null) {
            return;
        }

        try {
            // A bundle is named by the MD5 hex of its remote URL, so a changed remote_file leads
            // to a new download, while an unchanged one whose file exists is not requested again.
            String bundleFileName = FileUtil.getBundleFilePath(AppContext.getInstance()) + MD5Util.md5Hex(rnRouter.getRemote_file()) + ".bundle";

            File bundleFile = new File(bundleFileName);
            if (!bundleFile.exists()) {
                //文件不存在
                Intent intent = new Intent(AppContext.getInstance(), DownloadManagerService.class);
                intent.putExtra("remote_file", rnRouter.getRemote_file());
                intent.putExtra("local_file", bundleFileName);

                AppContext.getInstance().startService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setCurrentUri(String currentUri) {
        mCurrentUri = currentUri;
        SPUtils.put(AppContext.getInstance(), CURRENT_URI, currentUri);
    }

    public String getCurrentUri() {
        // An empty value falls back to preferences on every call, so an empty stored uri is read
        // again each time.
        if (TextUtils.isEmpty(mCurrentUri)) {
            mCurrentUri = (String) SPUtils.get(AppContext.getInstance(), CURRENT_URI, "");
        }
        return mCurrentUri;
    }

}
