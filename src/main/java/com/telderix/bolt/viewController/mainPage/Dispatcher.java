package com.telderix.bolt.viewController.mainPage;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.telderix.ares.biz.widget.share.Share;
import com.telderix.ares.biz.widget.share.bean.ShareInfo;
import com.telderix.ares.router.bean.Property;
import com.telderix.ares.router.bean.Router;
import com.telderix.ares.router.manager.OnRouteTaskListener;
import com.telderix.ares.router.manager.RouterDownloadTask;
import com.telderix.ares.router.manager.RouterManager;
import com.telderix.ares.utils.GsonHelper;
import com.telderix.bolt.R;
import com.telderix.bolt.activity.ForgetActivity;
import com.telderix.bolt.activity.register.wechart.BindPhoneActivity;
import com.telderix.bolt.base.AppConfig;
import com.telderix.bolt.base.CustomApplication;
import com.telderix.bolt.network.WsManagerController;
import com.telderix.bolt.rn.ControlReactActivity;
import com.telderix.bolt.rn.QMPadReactActivity;
import com.telderix.bolt.rn.QMReactActivity;
import com.telderix.bolt.util.L;
import com.telderix.bolt.util.SPUtils;
import com.telderix.bolt.util.ScanCodeUtil;
import com.telderix.bolt.util.ThreadPoolHolder;
import com.telderix.bolt.viewController.module.ModuleController;
import com.telderix.bolt.viewController.test.DebugActivity;
import com.telderix.bolt.viewController.webview.WebViewActivity;
import com.telderix.bolt.widget.SharePickerView;

public class Dispatcher {
    private static Dispatcher sInstance;

    /**
     * Created on the first share dispatch and reused afterwards.
     */
    SharePickerView mSharePickerView;
    public static Dispatcher getInstance() {
        if (sInstance == null) {
            synchronized (Dispatcher.class) {
                if (sInstance == null) {
                    sInstance = new Dispatcher();
                }
            }
        }
        return sInstance;
    }

    /**
     * Both shorter overloads pass no bundle; the two-argument one also passes an empty name.
     */
    public void dispatcher(final Context context, final String key, String name) {
        dispatcher(context, key, null, name);
    }

    public void dispatcher(final Context context, final String key) {
        dispatcher(context, key, null, "");
    }

    public void dispatcher(final Context context, final String key, final Bundle bundle, final String name) {
        // A null context or key ends here with a toast, and no download is attempted.
        if (context == null || key == null) {
            Toast.makeText(CustomApplication.getInstance(), "读取配置失败", Toast.LENGTH_SHORT).show();
            return;
        }
        final Router router = RouterManager.getInstance().getRouter(key);
        if (router != null) {
            dispatchView(context, key, bundle, router, name);
        } else {
            int projectId = CustomApplication.getInstance().getProjectId();
            // The same route map as CustomApplication loads: projects 3, 14 and -1 request it as
            // project 1, and all others use their own id.
            String urlSuffix = "https://aresapi.example/api/map?pid=" + (3 == projectId || 14 == projectId || -1 == projectId ? 1 : projectId) + "&eid=" + AppConfig.getEID() + "&platform=android&sv=" + AppConfig.getSV();

            // A stored KEY_GRAY flag adds gray=1 to the route-map request.
            boolean gray = (boolean) SPUtils.get(context, "KEY_GRAY", false);
            if (gray) {
                urlSuffix = urlSuffix + "&gray=1";
            }

            RouterDownloadTask downloadTask = new RouterDownloadTask(urlSuffix, new OnRouteTaskListener() {
                @Override
                public void onSuccess() {
                    // The lookup is retried once after the download. If the key is still missing,
                    // only a toast is shown.
                    Router routerRetry = RouterManager.getInstance().getRouter(key);
                    if (routerRetry == null) {
                        Toast.makeText(CustomApplication.getInstance(), "尚未安装该功能", Toast.LENGTH_SHORT).show();
                        L.e("retry failed");
                    } else {
                        dispatchView(context, key, bundle, routerRetry, name);
                    }
                }

                @Override
                public void onFailed() {
                    L.e("download routes failed, then retry");
                    Toast.makeText(CustomApplication.getInstance(), "尚未安装该功能", Toast.LENGTH_SHORT).show();
                }
            }, true, false);

            downloadTask.execute();
        }
    }

    private void dispatchView(final Context context, final String key, Bundle bundle, Router router, String name) {
        String url = RouterManager.getInstance().getRouterUrl(router);

        if (!router.getUri().startsWith("nt://") && TextUtils.isEmpty(url)) {
            Toast.makeText(CustomApplication.getInstance(), "版本错误", Toast.LENGTH_SHORT).show();
            return;
        }

        // The setting and empsetting keys skip the offline and lifecycle checks. Every other key
        // stops here when isPropertyBlock returns true.
        if ("setting".equals(key) || "empsetting".equals(key)) {

        } else if (isPropertyBlock(context, router.getProperties()))
            return;

        // host routes launch nothing but still reach the usage save at the end, as do URIs with
        // none of the known prefixes.
        if (router.getUri().startsWith("host")) {

        } else if (router.getUri().startsWith("rn://")) {

            Intent intent;
            // Project 2 always gets the pad activity, whatever the key. Otherwise the control key
            // has its own activity, and every other key uses QMReactActivity.
            if (2 == CustomApplication.getInstance().getProjectId()) {
                intent = new Intent(context, QMPadReactActivity.class);
            } else if ("control".equals(key)) {
                intent = new Intent(context, ControlReactActivity.class);
            } else {
                intent = new Intent(context, QMReactActivity.class);
            }

            if (bundle != null)
                intent.putExtra("bundle", bundle);

            intent.putExtra(QMReactActivity.INTENT_JS_MODULE, "telderix");

            intent.putExtra(QMReactActivity.INTENT_REMOTE_URL, url);
            intent.putExtra(QMReactActivity.INTENT_URI, key);
            intent.putExtra(QMReactActivity.INTENT_NAME, name);
            intent.putExtra(QMReactActivity.MODULE_VERSION, router.getVersion());

            // Diff routes also tell the activity to use the bundled local file, and they pass on
            // the route's fullscreen setting.
            if (router.getProperties() != null && router.getProperties().isDiff()) {
                intent.putExtra(QMReactActivity.INTENT_DIFF, true);
                intent.putExtra(QMReactActivity.INTENT_LOCAL_FILE, "ghost.android.bundle");
                intent.putExtra(QMReactActivity.INTENT_FULLSCREEN, router.getProperties().isFullscreen());
            }
            // clearTop is read with a default of false, so a missing entry leaves the launch flags
            // untouched.
            if (bundle != null && bundle.getBoolean("clearTop", false)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            // An Activity context starts the screen for a result with request code 1005. Any other
            // context must launch it with FLAG_ACTIVITY_NEW_TASK.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, 1005);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

        } else if (router.getUri().startsWith("h5://")) {
            Intent intent = new Intent(context, WebViewActivity.class);

            // Here clearTop is honoured only when the key is present, and its value is cast to
            // boolean.
            if (bundle != null && bundle.containsKey("clearTop") && (boolean) bundle.get("clearTop")) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }

            if (router.getProperties() != null && router.getProperties().getActionbar() != null) {
                intent.putExtra("actionbar", router.getProperties().getActionbar());
            }

            intent.putExtra("dest", key);

            // multistore fills a bundle, creating one if needed. It adds the store id when set,
            // the custom supplier id when the custom flag is on, and always the project id. The
            // actionbar false extra replaces any actionbar extra put from the route properties,
            // since putExtra overwrites the same key.
            if (key.equals("multistore")) {
                if (bundle == null) {
                    bundle = new Bundle();
                }
                //传递参数
                if (!TextUtils.isEmpty(AppConfig.getStoreId())) {
                    bundle.putString("adminId", AppConfig.getStoreId());
                }

                if (CustomApplication.getInstance().isCustomFlag()) {
                    bundle.putString("supId", context.getResources().getString(R.string.dinghuo_custom_supid));
                }

                bundle.putInt("appId", CustomApplication.getInstance().getProjectId());

                intent.putExtra("actionbar", false);
            }

            // homepageprofile ignores the route URL and builds a profile URL. It appends the
            // bundle's ticketId if present, otherwise AppConfig's ticket id if that is non-empty,
            // otherwise nothing.
            if (key.equals("homepageprofile")) {
                url = AppConfig.PC_SHOP_URL + "wap.html#/user/home/";
                if (bundle != null && bundle.containsKey("ticketId")) {
                    //传递参数
                    url = url + bundle.get("ticketId");
                } else if (!TextUtils.isEmpty(AppConfig.getTicketId())) {
                    //传递参数
                    url = url + AppConfig.getTicketId();
                }
                if (bundle == null) {
                    bundle = new Bundle();
                }
                bundle.putInt("appId", CustomApplication.getInstance().getProjectId());
            }

            // storepage likewise builds its URL from the bundle's storeId or, failing that, the
            // admin id. Unlike homepageprofile, it adds no appId.
            if (key.equals("storepage")) {
                url = AppConfig.PC_SHOP_URL + "wap.html#/store/home/";
                if (bundle != null && bundle.containsKey("storeId")) {
                    //传递参数
                    url = url + bundle.get("storeId");
                } else if (!TextUtils.isEmpty(AppConfig.getAdminId())) {
                    //传递参数
                    url = url + AppConfig.getAdminId();
                }

            }

            // Attached after the key-specific steps so their additions travel with the intent,
            // including a bundle created above.
            if (bundle != null)
                intent.putExtra("bundle", bundle);

            // An empty URL shows a toast, and the activity is still started below without an
            // intent_url extra.
            if (!TextUtils.isEmpty(url)) {
                intent.putExtra("intent_url", url);
            } else {
                Toast.makeText(CustomApplication.getInstance(), "子功能文件地址错误", Toast.LENGTH_SHORT).show();
            }

            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, 1005);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } else if (router.getUri().startsWith("nt://")) {
            // scan needs the Activity behind the context, and is skipped when there is none.
            if (key.equals("scan")) {
                Activity activity = getActivity(context);
                if (activity != null) {
                    ScanCodeUtil.scan(activity);
                }
            } else if (key.equals("forgetpwd")) {
                // forgetpwd and ntbindmobile both pass the bundle as intentMaps and add NEW_TASK
                // only for a non-Activity context. Neither one asks for a result.
                Intent intent = new Intent(context, ForgetActivity.class);
                if (bundle != null)
                    intent.putExtra("intentMaps", bundle);

                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } else if (key.equals("devcenter")) {
                // A userAgent entry in the bundle is stored in AppConfig before DebugActivity
                // opens.
                if (bundle != null && bundle.containsKey("userAgent")) {
                    Object ua = bundle.get("userAgent");

                    if (ua != null) {
                        AppConfig.setUserAgent(ua.toString());
                    }
                }

                Intent intent = new Intent(context, DebugActivity.class);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } else if (key.equals("ntbindmobile")) {
                Intent intent = new Intent(context, BindPhoneActivity.class);
                if (bundle != null)
                    intent.putExtra("intentMaps", bundle);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } else if (key.equals("share")) {
                //分享 测试代码

                if (mSharePickerView == null) {
                    mSharePickerView = new SharePickerView();
                }

                // Any item click closes the picker and shares the same fixed title, content and
                // URL, serialized to JSON, regardless of the position chosen.
                mSharePickerView.startShow(context, new SharePickerView.ClickCallBack() {
                    @Override
                    public void click(int position) {
                        mSharePickerView.dismiss();
                        ShareInfo shareInfo = new ShareInfo();

                        shareInfo.setContent("内容");
                        shareInfo.setTitle("title");
                        shareInfo.setUrl("wwww.share.example");
                        Share.show(context, GsonHelper.getInstance().toJson(shareInfo), null);
                    }
                });
            }

        }

        ThreadPoolHolder.getInstance().execute(new ThreadPoolHolder.Job("save module count") {
            @Override
            public void run() {
                super.run();

                ModuleController.getInstance(context).save(key);
            }
        });
    }

    /**
     * Runs two checks, each with its own long toast. First, a route with no properties, or one not
     * marked offline-capable, is blocked whenever WsManagerController's status is anything but 1.
     * Second, a lifecycle-locked route is blocked when the lifecycle is protect or close. All
     * other cases return false.
     */
    private boolean isPropertyBlock(Context context, Property property) {

        if ((property == null || !property.isOffline()) && WsManagerController.getInstance().getCurrentStatus() != 1) {
            Toast.makeText(CustomApplication.getInstance(), "离线模式下不可用", Toast.LENGTH_LONG).show();
            return true;
        }

        if (property != null && property.isLifecyclelock()) {
            if ("protect".equals(AppConfig.getLifecycle())) {
                Toast.makeText(CustomApplication.getInstance(), "当前服务已过期，请订购后再使用", Toast.LENGTH_LONG).show();
                return true;
            } else if ("close".equals(AppConfig.getLifecycle())) {
                Toast.makeText(CustomApplication.getInstance(), "店铺已打烊，无法操作", Toast.LENGTH_LONG).show();
                return true;
            } else {
                return false;
            }
        } else
            return false;
    }

    /**
     * Walks down the ContextWrapper chain through base contexts until an Activity appears, and
     * returns null when the chain ends without one. The Activity test must come first because an
     * Activity is itself a ContextWrapper.
     */
    private Activity getActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return getActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }
}
