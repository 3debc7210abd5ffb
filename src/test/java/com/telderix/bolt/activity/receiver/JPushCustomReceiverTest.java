package com.telderix.bolt.activity.receiver;

import static org.junit.Assert.assertEquals;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.facebook.react.bridge.ReadableMap;
import com.google.gson.JsonObject;
import com.telderix.bolt.MainActivity;
import com.telderix.bolt.StandIn;
import com.telderix.bolt.StartTest;
import com.telderix.bolt.base.CustomApplication;
import com.telderix.bolt.rn.ControlReactActivity;
import com.telderix.bolt.util.SPUtils;
import com.telderix.rn.DownloadManagerService;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class JPushCustomReceiverTest {

    @Test
    public void chatMessagePushBecomesANotificationPerSender() {
        Context app = RuntimeEnvironment.getApplication();
        JsonObject message = new JsonObject();
        message.addProperty("business", "csp");
        message.addProperty("module", "message");
        message.addProperty("senderId", "u-7");
        JsonObject extras = new JsonObject();
        extras.addProperty("message", message.toString());
        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE, "您有一条新消息")
                .putExtra(JPushInterface.EXTRA_EXTRA, extras.toString());
        app.sendBroadcast(push);
        ShadowLooper.idleMainLooper();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = Shadows.shadowOf(manager).getNotification("u-7".hashCode());
        assertEquals("您有一条新消息", Shadows.shadowOf(notification).getContentText());
    }

    @Test
    public void tappedPushReachesTheOpenRnScreenAsAnOnAppPushEvent() throws Exception {
        StandIn.start();
        CustomApplication app = CustomApplication.getInstance();
        SPUtils.put(app, app.getGuideVisibleKey(), "5.7.1");
        Intent control = StartTest.nextStarted(Robolectric.buildActivity(MainActivity.class).setup().get());
        ControlReactActivity first = Robolectric.buildActivity(ControlReactActivity.class, control).setup().get();
        // The system's part: its download manager has put the bundle where the screen asked for it.
        Intent download;
        do {
            download = Shadows.shadowOf(first).getNextStartedService();
        } while (!DownloadManagerService.class.getName().equals(download.getComponent().getClassName()));
        File bundle = new File(download.getStringExtra(DownloadManagerService.LOCAL_FILE));
        bundle.getParentFile().mkdirs();
        Files.copy(Paths.get("stubs/server/files/bundle/control.bundle"), bundle.toPath());
        ControlReactActivity screen = Robolectric.buildActivity(ControlReactActivity.class, control).setup().get();
        JsonObject extras = new JsonObject();
        extras.addProperty("module", "order");
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, extras.toString()));
        ShadowLooper.idleMainLooper();

        Object[] event = null;
        for (Object[] emitted : screen.getReactInstanceManager().getCurrentReactContext().getEmittedEvents()) {
            if ("onAppPush".equals(emitted[0])) {
                event = emitted;
            }
        }
        assertEquals("order", ((ReadableMap) event[1]).getString("module"));
        assertEquals("remote", ((ReadableMap) event[1]).getString("from"));
    }
}
