/*
 * Checks that the openLink bridge handler opens a screen carrying the requested URL. call() runs,
 * against one WebView, every widget in a list whose handler name matches, and collects what each
 * passes to its reply callback, so a test can check both the replies and what the activity
 * started.
 */
package com.telderix.ares.biz.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.telderix.ares.biz.widget.jump.JumpBridgeWidget;
import com.telderix.ares.jsbridge.BridgeWidget;
import com.telderix.ares.jsbridge.BridgeWidgetList;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BridgeWidgetTest {

    private static List<String> call(BridgeWidgetList list, String name, WebView webView, String data) {
        List<String> replies = new ArrayList<>();
        for (BridgeWidget widget : list.getBridgeWidgets()) {
            // Null entries are skipped; if several widgets share the name, all of them run and
            // their replies share one list.
            if (widget != null && name.equals(widget.getHandlerName())) {
                widget.getHandler(webView).handler(data, replies::add);
            }
        }
        return replies;
    }

    @Test
    public void openLinkStartsTheWebScreenWithTheUrl() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> replies = call(new JumpBridgeWidget(), "biz.util.openLink", new WebView(activity),
                "{\"url\":\"https://shop.example/item\"}");
        // openLink sends no reply; its effect shows only as the intent recorded by the activity's
        // shadow.
        assertTrue(replies.isEmpty());
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("https://shop.example/item", started.getStringExtra("intent_url"));
    }
}
