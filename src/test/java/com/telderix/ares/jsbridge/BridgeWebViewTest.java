/*
 * Tests the JS bridge of TelderixWebView in Robolectric by feeding handleMessage messages shaped
 * as the page script sends them and reading back what the view would run on the page. The view
 * here overrides dispatchToJs, so each call to _handleMessageFromNative is parsed into toJs in
 * order instead of reaching a page; replyData and dataOf unwrap the nested JSON text of a reply.
 * The tests cover the qm.config gate, dialogs, the table of APIs, cached routes, bad input and
 * menu callbacks.
 */
package com.telderix.ares.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telderix.ares.AresActivity;
import com.telderix.ares.R;
import com.telderix.bolt.StartTest;
import com.telderix.ares.biz.widget.image.PreviewActivity;
import com.telderix.ares.biz.widget.map.view.MapViewActivity;
import com.telderix.ares.biz.widget.scan.ScanQrCodeActivity;
import com.telderix.ares.douban.cache.AssetCache;
import com.telderix.ares.douban.cache.CacheHelper;
import com.telderix.ares.router.bean.Router;
import com.telderix.ares.router.manager.RouterManager;
import com.telderix.ares.utils.GsonHelper;
import com.telderix.ares.view.TelderixWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BridgeWebViewTest {
    /**
     * Holds replies in the order they were dispatched; when qm.config is the first call, its own
     * reply is index 0, and the indices in the tests count on that.
     */
    private final List<JsonObject> toJs = new ArrayList<>();
    private Activity activity;
    private TelderixWebView webView;

    @Before
    public void page() {
        // An AresActivity hosts the view, so handlers that show dialogs or start screens have an
        // activity whose shadow records them; a fresh one is built before each test.
        activity = Robolectric.buildActivity(AresActivity.class).setup().get();
        webView = new TelderixWebView(activity) {
            @Override
            protected void dispatchToJs(String javascriptUrl) {
                String prefix = "javascript:WebViewJavascriptBridge._handleMessageFromNative(";
                if (javascriptUrl.startsWith(prefix)) {
                    // Cuts off the prefix and the last two characters, leaving the JSON argument
                    // of the call; a script without this prefix isn't recorded.
                    toJs.add(new JsonParser().parse(javascriptUrl.substring(prefix.length(), javascriptUrl.length() - 2)).getAsJsonObject());
                }
            }
        };
    }

    /** A message as the page script sends it: data as JSON text. */
    public static void send(BridgeWebView webView, String handlerName, String data, String callbackId) {
        // data goes in as a string, so the message holds JSON text inside JSON; callbackId is what
        // a reply echoes back as responseId.
        JsonObject message = new JsonObject();
        message.addProperty("handlerName", handlerName);
        message.addProperty("data", data);
        message.addProperty("callbackId", callbackId);
        webView.handleMessage(message.toString());
    }

    private JsonObject replyData(int index) {
        // responseData is itself JSON text, so it is parsed a second time to reach status and
        // data.
        return new JsonParser().parse(toJs.get(index).get("responseData").getAsString()).getAsJsonObject();
    }

    @Test
    public void configOpensTheApisItListsAndTheyAnswerTheirCallback() {
        // Sent before qm.config, this call is dropped with no reply; config's reply then becomes
        // index 0 and the UUID reply index 1, with status 1.
        send(webView, "device.base.getUUID", "{}", "cb_0");
        assertTrue("not open before qm.config", toJs.isEmpty());
        send(webView, "qm.config", "{\"jsApiList\":[\"device.base.getUUID\"]}", "cb_1");
        send(webView, "device.base.getUUID", "{}", "cb_2");
        assertEquals("cb_1", toJs.get(0).get("responseId").getAsString());
        assertEquals("cb_2", toJs.get(1).get("responseId").getAsString());
        assertEquals(1, replyData(1).get("status").getAsInt());
    }

    @Test
    public void dialogsAnswerWithWhatTheUserTaps() {
        send(webView, "qm.config", "{\"jsApiList\":[\"device.notification.confirm\",\"biz.util.chosen\"]}", "cb_1");
        send(webView, "device.notification.confirm", "{\"title\":\"删除\",\"message\":\"确定删除？\",\"buttonLabels\":[\"取消\",\"确定\"]}", "cb_confirm");
        // Idling runs what the handler posted before the latest AlertDialog is fetched.
        ShadowLooper.idleMainLooper();
        // The positive button answers buttonIndex 1, and cancelling the next dialog answers 0;
        // each answer goes to the callback of its own call.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("cb_confirm", toJs.get(1).get("responseId").getAsString());
        assertEquals(1, dataOf(replyData(1)).get("buttonIndex").getAsInt());
        send(webView, "device.notification.confirm", "{\"title\":\"删除\",\"message\":\"确定删除？\",\"buttonLabels\":[\"取消\",\"确定\"]}", "cb_back");
        ShadowLooper.idleMainLooper();
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        ShadowLooper.idleMainLooper();
        assertEquals("cb_back", toJs.get(2).get("responseId").getAsString());
        assertEquals(0, dataOf(replyData(2)).get("buttonIndex").getAsInt());

        // Items come as key and value pairs, with selectedKey marking one; clicking item 1 and
        // then the positive button replies with that item's value, the second in the source list.
        send(webView, "biz.util.chosen", "{\"source\":[{\"key\":\"s-1\",\"value\":\"一号店\"},{\"key\":\"s-2\",\"value\":\"二号店\"}],\"selectedKey\":\"s-1\"}", "cb_chosen");
        AlertDialog chosen = ShadowAlertDialog.getLatestAlertDialog();
        Shadows.shadowOf(chosen).clickOnItem(1);
        chosen.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("cb_chosen", toJs.get(3).get("responseId").getAsString());
        assertEquals("二号店", dataOf(replyData(3)).get("value").getAsString());
    }

    @Test
    public void hidePreloaderHidesThePreloaderShown() {
        send(webView, "qm.config", "{\"jsApiList\":[\"device.notification.showPreloader\",\"device.notification.hidePreloader\"]}", "cb_1");
        send(webView, "device.notification.showPreloader", "{\"text\":\"加载中\"}", "cb_2");
        ShadowLooper.idleMainLooper();
        // Kept by reference because hidePreloader must dismiss this very dialog; fetching the
        // latest dialog again could return a different one.
        Dialog preloader = ShadowDialog.getLatestDialog();
        assertTrue(preloader.isShowing());
        send(webView, "device.notification.hidePreloader", "{}", "cb_3");
        ShadowLooper.idleMainLooper();
        assertFalse(preloader.isShowing());
    }

    private static JsonObject dataOf(JsonObject reply) {
        // data comes either as an object or as JSON text in a string, depending on the handler;
        // both forms are returned as an object.
        JsonElement data = reply.get("data");
        return data.isJsonPrimitive() ? new JsonParser().parse(data.getAsString()).getAsJsonObject() : data.getAsJsonObject();
    }

    @Test
    public void everyApiOfTheTableAnswersOrOpensItsScreen() {
        // Each row is an API name and its data; APIs in answering must reply with status 1, and
        // those in opening must start the activity class given as the row's third entry.
        String[][] answering = {
                {"device.base.getUUID", "{}"},
                {"device.base.getInterface", "{}"},
                {"device.notification.vibrate", "{\"duration\":100}"},
                {"device.notification.toast", "{\"text\":\"已保存\"}"},
                {"device.geolocation.stop", "{}"},
                {"biz.telephone.call", "{\"phone\":\"10086\"}"},
                {"device.connection.getNetworkType", "{}"},
        };
        String[][] opening = {
                {"biz.map.view", "{\"latitude\":30.1,\"longitude\":120.2,\"title\":\"一号店\"}", MapViewActivity.class.getName()},
                {"biz.util.previewImage", "{\"urls\":[\"https://img.example/1.png\"],\"current\":\"https://img.example/1.png\"}", PreviewActivity.class.getName()},
                {"biz.util.scan", "{}", ScanQrCodeActivity.class.getName()},
        };
        // Builds the jsApiList for one qm.config call: checkInstalledApps first, then each name
        // from both tables, quoted and comma-separated, e.g.
        // "device.launcher.checkInstalledApps","device.base.getUUID",...
        StringBuilder names = new StringBuilder("\"device.launcher.checkInstalledApps\"");
        for (String[] call : answering) {
            names.append(",\"").append(call[0]).append('"');
        }
        for (String[] call : opening) {
            names.append(",\"").append(call[0]).append('"');
        }
        send(webView, "qm.config", "{\"jsApiList\":[" + names + "]}", "cb_config");
        for (String[] call : answering) {
            send(webView, call[0], call[1], "cb_" + call[0]);
            ShadowLooper.idleMainLooper();
            // The latest reply is checked, since config and earlier calls replied too; its
            // responseId must be "cb_" plus the API name, and the name also labels a failing
            // assertion.
            JsonObject reply = toJs.get(toJs.size() - 1);
            assertEquals(call[0], "cb_" + call[0], reply.get("responseId").getAsString());
            assertEquals(call[0], 1, replyData(toJs.size() - 1).get("status").getAsInt());
        }
        // Asking about a package that isn't installed gives status 1 and data "[]", an empty list
        // as text.
        send(webView, "device.launcher.checkInstalledApps", "{\"apps\":[\"com.example.none\"]}", "cb_apps");
        assertEquals(1, replyData(toJs.size() - 1).get("status").getAsInt());
        assertEquals("[]", replyData(toJs.size() - 1).get("data").getAsString());
        for (String[] call : opening) {
            send(webView, call[0], call[1], "cb_" + call[0]);
            // getNextStartedActivity consumes each opening call's intent before the next call, so
            // every row checks only its own start.
            assertEquals(call[0], call[2], Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void routeWithACachedPageLoadsTheCachedFile() {
        Router order = GsonHelper.getInstance().fromJson("{\"uri\":\"h5://order\",\"remote_file\":\"https://h5.example/order.html\"}", Router.class);
        List<Router> routers = new ArrayList<>(RouterManager.getInstance().getRouters());
        routers.add(order);
        RouterManager.getInstance().setRouters(routers);
        try {
            CacheHelper.getInstance().registerCache(AssetCache.getInstance());
            CacheHelper.getInstance().saveCache("https://h5.example/order.html", "<html></html>".getBytes());
            webView.loadUri("h5://order");
            assertEquals(Uri.fromFile(AssetCache.getInstance().fileFor("https://h5.example/order.html")) + "?uri=h5%3A%2F%2Forder", webView.getUrl());
        } finally {
            routers.remove(order);
        }
    }

    @Test
    public void unknownHandlerAndBrokenMessageGetNoReply() {
        // An unknown handler name and a message that isn't valid JSON both end with no reply, and
        // handleMessage doesn't throw.
        send(webView, "device.no.such", "{}", "cb_1");
        webView.handleMessage("{handlerName:");
        assertTrue(toJs.isEmpty());
    }

    @Test
    public void badJsonForAnApiGivesTheErrorEnvelope() {
        send(webView, "qm.config", "{\"jsApiList\":[\"biz.util.openLink\"]}", "cb_1");
        // Malformed data for a configured API still answers its callback, with status -1 and an
        // errorCode inside data; it is index 1 because config replied first.
        send(webView, "biz.util.openLink", "{url:", "cb_2");
        JsonObject error = replyData(1);
        assertEquals(-1, error.get("status").getAsInt());
        assertTrue(error.getAsJsonObject("data").has("errorCode"));
    }

    @Test
    public void menuItemAnswersTheSameCallbackOnEveryTap() {
        send(webView, "qm.config", "{\"jsApiList\":[\"biz.navigation.setMenu\"]}", "cb_1");
        // The item goes on the toolbar's right view; each tap answers cb_menu again with keepLife
        // true and the item's id, which with config's reply makes three replies in all.
        send(webView, "biz.navigation.setMenu", "{\"items\":[{\"id\":\"2\",\"text\":\"保存\"}]}", "cb_menu");
        View right = activity.findViewById(R.id.toolbar_right);
        // StartTest.tap fails unless the view is shown, has a size and lies inside the window.
        StartTest.tap(right);
        StartTest.tap(right);
        assertEquals(3, toJs.size());
        for (int i = 1; i < 3; i++) {
            assertEquals("cb_menu", toJs.get(i).get("responseId").getAsString());
            JsonObject data = new JsonParser().parse(replyData(i).get("data").getAsString()).getAsJsonObject();
            assertTrue(data.get("keepLife").getAsBoolean());
            assertEquals("2", data.get("id").getAsString());
        }
    }
}
