/*
 * Checks that a crash broadcast sent to CrashHandlerUploadReceiver ends up as a crash report on
 * the server started by StandIn.start(). The test counts the reports first, sends the broadcast,
 * then polls until the count grows and checks the newest report's fields.
 */
package com.telderix.bolt.activity.receiver;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.telderix.bolt.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerUploadReceiverTest {

    @Before
    public void server() throws Exception {
        StandIn.start();
    }

    @Test
    public void crashBroadcastIsReportedToTheServer() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Counting first lets the test tell its own report apart from reports that earlier tests
        // may already have left on the server.
        int before = StandIn.server().crashReports().size();
        // What CustomCrashHandler sends for an uncaught exception.
        app.sendBroadcast(new Intent(app, CrashHandlerUploadReceiver.class)
                .putExtra("reason", "java.lang.IllegalStateException: boom")
                .putExtra("version", "5.7.1")
                .putExtra("source", app.getPackageName()));
        List<JsonObject> reports = StandIn.server().crashReports();
        // Polls at most 100 times with 50 ms sleeps, about 5 s, and idles the main looper so work
        // posted there can run. Each round reads size() on the same list object, so the loop only
        // sees a new report if that list is updated in place.
        for (int i = 0; i < 100 && reports.size() == before; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // If nothing arrived, this reads an older report or throws on an empty list, so the test
        // fails either way.
        JsonObject report = reports.get(reports.size() - 1);
        assertEquals("java.lang.IllegalStateException: boom", report.get("crashInfo").getAsString());
        assertEquals("a", report.get("platform").getAsString());
    }
}
