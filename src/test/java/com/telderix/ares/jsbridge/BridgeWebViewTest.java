package com.telderix.ares.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telderix.ares.AresActivity;
import com.telderix.ares.R;
import com.telderix.ares.view.TelderixWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BridgeWebViewTest {
    private final List<JsonObject> toJs = new ArrayList<>();
    private Activity activity;
    private TelderixWebView webView;

    @Before
    public void page() {
        activity = Robolectric.buildActivity(AresActivity.class).setup().get();
        webView = new TelderixWebView(activity) {
            @Override
            protected void dispatchToJs(String javascriptUrl) {
                String prefix = "javascript:WebViewJavascriptBridge._handleMessageFromNative(";
                if (javascriptUrl.startsWith(prefix)) {
                    toJs.add(new JsonParser().parse(javascriptUrl.substring(prefix.length(), javascriptUrl.length() - 2)).getAsJsonObject());
                }
            }
        };
    }

    /** A message as the page script sends it: data as JSON text. */
    public static void send(BridgeWebView webView, String handlerName, String data, String callbackId) {
        JsonObject message = new JsonObject();
        message.addProperty("handlerName", handlerName);
        message.addProperty("data", data);
        message.addProperty("callbackId", callbackId);
        webView.handleMessage(message.toString());
    }

    private JsonObject replyData(int index) {
        return new JsonParser().parse(toJs.get(index).get("responseData").getAsString()).getAsJsonObject();
    }

    @Test
    public void configOpensTheApisItListsAndTheyAnswerTheirCallback() {
        send(webView, "device.base.getUUID", "{}", "cb_0");
        assertTrue("not open before qm.config", toJs.isEmpty());
        send(webView, "qm.config", "{\"jsApiList\":[\"device.base.getUUID\"]}", "cb_1");
        send(webView, "device.base.getUUID", "{}", "cb_2");
        assertEquals("cb_1", toJs.get(0).get("responseId").getAsString());
        assertEquals("cb_2", toJs.get(1).get("responseId").getAsString());
        assertEquals(1, replyData(1).get("status").getAsInt());
    }

    @Test
    public void unknownHandlerAndBrokenMessageGetNoReply() {
        send(webView, "device.no.such", "{}", "cb_1");
        webView.handleMessage("{handlerName:");
        assertTrue(toJs.isEmpty());
    }

    @Test
    public void badJsonForAnApiGivesTheErrorEnvelope() {
        send(webView, "qm.config", "{\"jsApiList\":[\"biz.util.openLink\"]}", "cb_1");
        send(webView, "biz.util.openLink", "{url:", "cb_2");
        JsonObject error = replyData(1);
        assertEquals(-1, error.get("status").getAsInt());
        assertTrue(error.getAsJsonObject("data").has("errorCode"));
    }

    @Test
    public void menuItemAnswersTheSameCallbackOnEveryTap() {
        send(webView, "qm.config", "{\"jsApiList\":[\"biz.navigation.setMenu\"]}", "cb_1");
        send(webView, "biz.navigation.setMenu", "{\"items\":[{\"id\":\"2\",\"text\":\"保存\"}]}", "cb_menu");
        View right = activity.findViewById(R.id.toolbar_right);
        right.performClick();
        right.performClick();
        assertEquals(3, toJs.size());
        for (int i = 1; i < 3; i++) {
            assertEquals("cb_menu", toJs.get(i).get("responseId").getAsString());
            JsonObject data = new JsonParser().parse(replyData(i).get("data").getAsString()).getAsJsonObject();
            assertTrue(data.get("keepLife").getAsBoolean());
            assertEquals("2", data.get("id").getAsString());
        }
    }
}
