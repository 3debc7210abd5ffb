/*
 * Runs the app's start, routes and network paths end to end in Robolectric, against the local
 * server that StandIn starts before each test. Most tests build an activity, trigger a dispatch, a
 * tap or a bridge message, and then poll, because network work runs on real threads and its
 * results reach the main looper only when the looper is idled. nextStarted, replyTo and tap do
 * this waiting and checking for other test classes too. Preferences written through SPUtils, such
 * as the guide-visible key, select the path MainActivity takes, and the Dispatcher turns a route
 * key into the next started screen.
 */
package com.telderix.bolt;

import static com.telderix.ares.jsbridge.BridgeWebViewTest.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telderix.ares.router.bean.Router;
import com.telderix.ares.router.manager.RouterManager;
import com.telderix.ares.view.TelderixWebView;
import com.telderix.bolt.activity.ForgetActivity;
import com.telderix.bolt.base.AppConfig;
import com.telderix.bolt.base.CustomApplication;
import com.telderix.bolt.fragment.launch.GuideActivity;
import com.telderix.bolt.activity.ProductGuideActivity;
import com.telderix.bolt.network.WsManagerController;
import com.telderix.bolt.rn.ControlReactActivity;
import com.telderix.bolt.rn.QMReactActivity;
import com.telderix.bolt.util.SPUtils;
import com.telderix.bolt.viewController.mainPage.Dispatcher;
import com.telderix.bolt.viewController.module.ModuleController;
import com.telderix.bolt.viewController.test.CameraActivity;
import com.telderix.bolt.viewController.test.DebugActivity;
import com.telderix.bolt.viewController.test.GrayActivity;
import com.telderix.bolt.viewController.test.RouteActivity;
import com.telderix.bolt.viewController.webview.WebViewActivity;
import com.telderix.rn.DownloadManagerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void server() throws Exception {
        // StandIn.start does nothing once the server is up, so it runs only once per JVM; a
        // BindException on start means another sandbox is already serving.
        StandIn.start();
    }

    /** Idles the main looper until the activity starts another one (background requests may be under way). */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        // Idles before each check so work already posted runs, and gives up with null after 100
        // rounds 50 ms apart, about five seconds; assertions on a null result then fail.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** The control RN screen as the start opens it, once the system's download manager has put its bundle in place. */
    public static ControlReactActivity controlScreen() throws Exception {
        // Starts the server itself, because callers in other test classes don't run this class's
        // @Before.
        StandIn.start();
        CustomApplication app = CustomApplication.getInstance();
        // With the guide-visible key set to a version, MainActivity dispatches the control route
        // instead of the guide, as the two tests below check.
        SPUtils.put(app, app.getGuideVisibleKey(), "5.7.1");
        Intent control = nextStarted(Robolectric.buildActivity(MainActivity.class).setup().get());
        ControlReactActivity first = Robolectric.buildActivity(ControlReactActivity.class, control).setup().get();
        Intent download;
        // Services started before the DownloadManagerService are skipped; its intent's LOCAL_FILE
        // gives the path where the screen looks for its bundle.
        do {
            download = Shadows.shadowOf(first).getNextStartedService();
        } while (!DownloadManagerService.class.getName().equals(download.getComponent().getClassName()));
        File bundle = new File(download.getStringExtra(DownloadManagerService.LOCAL_FILE));
        bundle.getParentFile().mkdirs();
        // Copies the control bundle from stubs/server into that path after creating its
        // directories; Files.copy throws FileAlreadyExistsException if the file is already there.
        Files.copy(Paths.get("stubs/server/files/bundle/control.bundle"), bundle.toPath());
        // A second screen, built from the same intent, starts with the bundle in place, and that
        // screen is the one returned.
        return Robolectric.buildActivity(ControlReactActivity.class, control).setup().get();
    }

    @Test
    public void firstRunShowsTheGuide() throws Exception {
        // With no guide version stored, the first screen MainActivity starts is the guide.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = nextStarted(main);
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void laterRunOpensTheScreenTheControlRouteNames() throws Exception {
        CustomApplication app = CustomApplication.getInstance();
        SPUtils.put(app, app.getGuideVisibleKey(), "5.7.1");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = nextStarted(main);
        assertNotNull("control was not dispatched", next);
        assertEquals(ControlReactActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void lifecycleLockedRouteIsRefusedWhileTheStoreIsProtected() throws Exception {
        // Under the "protect" lifecycle the dispatcher refuses "ydhbiz": nothing starts within the
        // poll, and a toast gives the reason.
        AppConfig.setLifecycle("protect");
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            Dispatcher.getInstance().dispatcher(host, "ydhbiz");
            assertNull(nextStarted(host));
            assertEquals("当前服务已过期，请订购后再使用", ShadowToast.getTextOfLatestToast());
        } finally {
            // AppConfig keeps the lifecycle beyond this test's preferences
            AppConfig.setLifecycle("normal");
        }
    }

    @Test
    public void devCenterRouteListOpensTheRouteTapped() throws Exception {
        CustomApplication app = CustomApplication.getInstance();
        SPUtils.put(app, app.getGuideVisibleKey(), "5.7.1");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The start dispatches control once the route map is loaded.
        assertNotNull(nextStarted(main));
        // "devcenter" opens DebugActivity, whose route button opens RouteActivity; there, typing
        // "forgetpwd" into the search leaves one row, and clicking that row opens ForgetActivity.
        Dispatcher.getInstance().dispatcher(main, "devcenter");
        Intent debug = nextStarted(main);
        assertEquals(DebugActivity.class.getName(), debug.getComponent().getClassName());

        Activity debugScreen = Robolectric.buildActivity(DebugActivity.class, debug).setup().get();
        debugScreen.findViewById(R.id.route).performClick();
        Activity routes = Robolectric.buildActivity(RouteActivity.class, nextStarted(debugScreen)).setup().get();
        ((EditText) routes.findViewById(R.id.input_search).findViewById(R.id.input)).setText("forgetpwd");
        ListView list = routes.findViewById(R.id.lv);
        // Idling lets the filtering of the search text reach the adapter before the count is read.
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getAdapter().getCount());
        // A null view with position and id 0 runs the list's item click listener as a tap on the
        // first row.
        list.performItemClick(null, 0, 0);
        assertEquals(ForgetActivity.class.getName(), nextStarted(routes).getComponent().getClassName());
    }

    @Test
    public void debugScreenSwitchesTheNextStartToTheGrayRoutes() throws Exception {
        Activity debugScreen = Robolectric.buildActivity(DebugActivity.class).setup().get();
        debugScreen.findViewById(R.id.gray).performClick();
        Activity grayScreen = Robolectric.buildActivity(GrayActivity.class, nextStarted(debugScreen)).setup().get();
        // The switch answers with a restart toast; its effect is checked only after the app's
        // onCreate runs again below.
        grayScreen.findViewById(R.id.sw).performClick();
        assertEquals("请重启APP更新bundle", ShadowToast.getTextOfLatestToast());

        // The app starts again and loads its route map.
        CustomApplication.getInstance().onCreate();
        Router control = null;
        // Waits up to 100 rounds of 50 ms for RouterManager to hold a control route with version
        // "1.0.1", the version expected once the gray routes load.
        for (int i = 0; i < 100 && (control == null || !"1.0.1".equals(control.getVersion())); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            control = RouterManager.getInstance().getRouter("control");
        }
        assertEquals("1.0.1", control.getVersion());
    }

    @Test
    public void routesTheAppDispatchesOpenTheirServedPagesAndBundles() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Each key is dispatched from the same host; the screen started carries its page either as
        // a WebViewActivity URL or as an RN remote bundle URL, and an HTTP request to that URL
        // must get 200 from the local server.
        for (String key : new String[]{"nostoretip", "regprotocol", "homepageprofile", "storepage", "cashrootbundle"}) {
            Dispatcher.getInstance().dispatcher(host, key);
            Intent screen = nextStarted(host);
            String url = screen.hasExtra(WebViewActivity.INTENT_URL) ? screen.getStringExtra(WebViewActivity.INTENT_URL)
                    : screen.getStringExtra(QMReactActivity.INTENT_REMOTE_URL);
            assertEquals(url, 200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
        }
    }

    @Test
    public void aBundleDownloadThatFailsLetsTheDownloadServiceStop() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // On Ethernet the service downloads the bundle itself.
        Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_ETHERNET,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED));
        // The remote file is a path expected to fail to download; the service must still stop
        // itself, polled for up to about five seconds.
        Intent download = new Intent(app, DownloadManagerService.class)
                .putExtra(DownloadManagerService.REMOTE_FILE, "http://api.example/bundle/none.bundle")
                .putExtra(DownloadManagerService.LOCAL_FILE, new File(app.getCacheDir(), "none.bundle").getPath());
        // Runs create() and then startCommand with flags 0 and start id 1, as the system starts a
        // service.
        DownloadManagerService service = Robolectric.buildService(DownloadManagerService.class, download).create().startCommand(0, 1).get();
        for (int i = 0; i < 100 && !Shadows.shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(Shadows.shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void productGuideShowsTheServersProducts() throws Exception {
        Activity guide = Robolectric.buildActivity(ProductGuideActivity.class).setup().get();
        ListView products = guide.findViewById(R.id.listview);
        // Products arrive from a background request, so the loop waits until the adapter isn't
        // empty, then expects exactly 2 rows.
        for (int i = 0; i < 100 && products.getAdapter().getCount() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, products.getAdapter().getCount());
    }

    @Test
    public void theDebugScreensSocketTestConnectsToTheEnvironmentsWebsocket() throws Exception {
        // The URL field gets AppConfig's websocket URL and Go is tapped; the wait ends when
        // WsManagerController reports status 1, and the server must then count exactly one client.
        Activity debug = Robolectric.buildActivity(CameraActivity.class).setup().get();
        ((EditText) debug.findViewById(R.id.et_url)).setText(AppConfig.getWSUrl());
        tap(debug.findViewById(R.id.btnGo));
        for (int i = 0; i < 100 && WsManagerController.getInstance().getCurrentStatus() != 1; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, StandIn.server().webSocketClients());
        WsManagerController.getInstance().onDestory();
    }

    @Test
    public void routeUsesReachTheServerTwoDaysAfterTheyStarted() throws Exception {
        CustomApplication app = CustomApplication.getInstance();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Dispatching "multistore" records one use of that route in ModuleController's counts.
        Dispatcher.getInstance().dispatcher(host, "multistore");
        nextStarted(host);
        // The count is saved on a pool thread; the app keeps it as it ends (onTerminate).
        for (int i = 0; i < 100 && !String.valueOf(SPUtils.get(app, ModuleController.KEY_MODULE_COUNT_DATA, "")).contains("multistore"); i++) {
            Thread.sleep(20);
            // flush writes the counts to preferences, so each round checks whether multistore has
            // reached KEY_MODULE_COUNT_DATA, for at most 100 rounds of 20 ms.
            ModuleController.getInstance(app).flush(app);
        }
        // Two days later the app starts again.
        long started = (Long) SPUtils.get(app, ModuleController.KEY_MODULE_COUNT_LAST_UPDATE, 0L);
        // 172800001 ms is two days, 172800000 ms, plus one, so the saved upload time lands just
        // past the two-day mark.
        SPUtils.put(app, ModuleController.KEY_MODULE_COUNT_LAST_UPDATE, started - 172800001L);
        // A new ModuleController reads the moved-back time; the loop then waits until the stored
        // upload time is at least started again, which marks the upload as done.
        ModuleController later = new ModuleController(app);
        // Once the server took them, the upload's time is kept and the uses sent are not kept for the next one.
        for (int i = 0; i < 100 && (Long) SPUtils.get(app, ModuleController.KEY_MODULE_COUNT_LAST_UPDATE, 0L) < started; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The server must have counted multistore, and after flush the uses that were sent must be
        // gone from the saved counts.
        assertTrue(StandIn.server().moduleCount("multistore") > 0);
        later.flush(app);
        assertFalse(String.valueOf(SPUtils.get(app, ModuleController.KEY_MODULE_COUNT_DATA, "")).contains("multistore"));
    }

    /** Taps a control as a user can: shown, with a size and inside the screen (720x1280, as the shots are taken). */
    public static void tap(View control) {
        // Advances the main looper by 50 ms first, so posted work due in that time runs before
        // position and size are read.
        ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        int[] at = new int[2];
        control.getLocationInWindow(at);
        // at[1] is the top of the control in the window: a 100-pixel-high control at 1250 in a
        // 1280-high root ends at 1350 and fails, as does one that is hidden or has zero width or
        // height.
        assertTrue(control + " is not shown on the screen", control.isShown() && control.getWidth() > 0 && control.getHeight() > 0
                && at[1] >= 0 && at[1] + control.getHeight() <= control.getRootView().getHeight());
        control.performClick();
    }

    /** Idles the main looper until the page's web view is sent the reply for that callback (background work may be under way). */
    public static String replyTo(TelderixWebView webView, String callbackId) throws InterruptedException {
        // Polls the inner web view's last loaded URL until it contains the callback id or 100
        // rounds of 20 ms pass, then returns that URL, or "" if none was loaded. Only the last
        // load is seen, so a reply followed by another load is missed.
        String toJs = "";
        for (int i = 0; i < 100 && !toJs.contains(callbackId); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            // The cast needs getView to return an android.webkit.WebView, whose shadow records the
            // last loaded URL.
            String loaded = Shadows.shadowOf((WebView) webView.getView()).getLastLoadedUrl();
            toJs = loaded == null ? "" : loaded;
        }
        return toJs;
    }

    public static TelderixWebView findWebView(View view) {
        // Depth-first; returns the first TelderixWebView in tree order, the root itself included,
        // or null.
        if (view instanceof TelderixWebView) {
            return (TelderixWebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TelderixWebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view under this one that shows the text. */
    public static View findText(View view, String text) {
        // Matches only a TextView whose whole text equals the string; the first match in
        // depth-first order wins, or null if there is none.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aWebPageOpensARouteAndPostsToItsRegisteredCallback() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // "multistore" opens a WebViewActivity; once extra.openUri is configured, its bridge opens
        // the route key "forgetpwd" as ForgetActivity.
        Dispatcher.getInstance().dispatcher(host, "multistore");
        Intent page = nextStarted(host);
        Activity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        TelderixWebView webView = findWebView(web.getWindow().getDecorView());
        send(webView, "qm.config", "{\"jsApiList\":[\"extra.openUri\"]}", "cb_1");
        send(webView, "extra.openUri", "{\"key\":\"forgetpwd\"}", "cb_2");
        assertEquals(ForgetActivity.class.getName(), nextStarted(web).getComponent().getClassName());

        // extra.butterflyPost reaches the callback a page registered with extra.butterflyRegister.
        send(webView, "qm.config", "{\"jsApiList\":[\"extra.butterflyRegister\",\"extra.butterflyPost\"]}", "cb_3");
        send(webView, "extra.butterflyRegister", "{}", "cb_4");
        send(webView, "extra.butterflyPost", "{\"note\":\"stock changed\"}", "cb_5");
        // Waits for the reply to cb_4, the register call, because the post is delivered through
        // the callback that call registered; that reply must carry the posted note.
        String toJs = replyTo(webView, "cb_4");
        assertTrue(toJs, toJs.contains("cb_4") && toJs.contains("stock changed"));
    }

    @Test
    public void aWebPagesAlipayPaymentAnswersWithThePayResult() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Dispatcher.getInstance().dispatcher(host, "multistore");
        Activity web = Robolectric.buildActivity(WebViewActivity.class, nextStarted(host)).setup().get();
        TelderixWebView webView = findWebView(web.getWindow().getDecorView());
        // Sent with no qm.config first; replyTo waits for the cb_pay reply, which must contain
        // "6001".
        send(webView, "biz.pay.alipay", "{\"payInfo\":\"app_id=1&biz_content={}&sign=s\"}", "cb_pay");
        String toJs = replyTo(webView, "cb_pay");
        assertTrue(toJs, toJs.contains("6001"));
    }
}
