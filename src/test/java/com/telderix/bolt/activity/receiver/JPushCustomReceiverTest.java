/*
 * Drives JPushCustomReceiver with two JPush broadcasts. A custom message should become a system
 * notification, and a tapped notification should reach an open React Native screen as an event.
 * Each test sets the package so the implicit action reaches this app's receiver, then idles the
 * main looper to deliver the broadcast before checking the result.
 */
package com.telderix.bolt.activity.receiver;

import static org.junit.Assert.assertEquals;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.facebook.react.bridge.ReadableMap;
import com.google.gson.JsonObject;
import com.telderix.bolt.StartTest;
import com.telderix.bolt.rn.ControlReactActivity;
import com.telderix.bolt.rn.ReactPackagesTest;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;


@RunWith(RobolectricTestRunner.class)
public class JPushCustomReceiverTest {

    @Test
    public void chatMessagePushBecomesANotificationPerSender() {
        Context app = RuntimeEnvironment.getApplication();
        JsonObject message = new JsonObject();
        message.addProperty("business", "csp");
        message.addProperty("module", "message");
        message.addProperty("senderId", "u-7");
        // The chat message travels as a JSON string nested inside the extras JSON, so it is
        // encoded twice.
        JsonObject extras = new JsonObject();
        extras.addProperty("message", message.toString());
        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE, "您有一条新消息")
                .putExtra(JPushInterface.EXTRA_EXTRA, extras.toString());
        app.sendBroadcast(push);
        ShadowLooper.idleMainLooper();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is the sender id's hashCode, so a later message from the same sender
        // posts under the same id. For "u-7" that id is 117*961 + 45*31 + 55 = 113887.
        Notification notification = Shadows.shadowOf(manager).getNotification("u-7".hashCode());
        // The notification text is the push's EXTRA_MESSAGE, not anything from the nested JSON.
        assertEquals("您有一条新消息", Shadows.shadowOf(notification).getContentText());
    }

    @Test
    public void tappedPushReachesTheOpenRnScreenAsAnOnAppPushEvent() throws Exception {
        // The screen must already be open, because the event is read from that screen's React
        // context.
        ControlReactActivity screen = StartTest.controlScreen();
        Context app = RuntimeEnvironment.getApplication();
        JsonObject extras = new JsonObject();
        extras.addProperty("module", "order");
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, extras.toString()));
        ShadowLooper.idleMainLooper();

        ReadableMap event = ReactPackagesTest.lastEvent(ReactPackagesTest.reactContext(screen), "onAppPush");
        assertEquals("order", event.getString("module"));
        // The receiver adds from = "remote" on top of the module field it takes from the extras.
        assertEquals("remote", event.getString("from"));
    }
}
