/*
 * Runs SfPaymentModule's consume through an L3Activity registered in Robolectric's package manager
 * and checks the result event the module emits. The helper takes the intent the module started,
 * runs L3Activity with it and returns the last sunmi.payment.L3.RESULT event; the static
 * L3Activity.paid flag chooses between a cancelled and a paid answer.
 */
package com.telderix.shengpay;

import static com.telderix.bolt.rn.ReactPackagesTest.lastEvent;
import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.telderix.bolt.rn.ReactPackagesTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import sunmi.payment.L3Activity;

@RunWith(RobolectricTestRunner.class)
public class SfPaymentModuleTest {

    @After
    public void unpaid() {
        // Cleared after each test so a paid answer cannot carry over through the static flag.
        L3Activity.paid = false;
    }

    /** The L3 app, installed on the terminal, takes the request the module started. */
    private static ReadableMap payOnL3(ReactApplicationContext context) {
        Intent sent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(L3Activity.class, sent).setup();
        // The result event is posted, so the looper runs before it is read.
        ShadowLooper.idleMainLooper();
        return lastEvent(context, "sunmi.payment.L3.RESULT");
    }

    @Test
    public void consumeOnTheL3AppReportsItsResult() {
        ComponentName l3 = new ComponentName(RuntimeEnvironment.getApplication(), L3Activity.class);
        ShadowPackageManager packages = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(l3);
        IntentFilter filter = new IntentFilter("sunmi.payment.L3");
        // An implicit activity intent only resolves to filters with the default category, so
        // without it the module's sunmi.payment.L3 intent would find no activity.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(l3, filter);
        ReactApplicationContext context = ReactPackagesTest.reactContext();
        SfPaymentModule payment = (SfPaymentModule) context.getNativeModule("SfPayment");
        payment.create();

        payment.consume("T-1", 1, 0, "1200");
        ReadableMap cancelled = payOnL3(context);
        // Unpaid: resultCode -1, with the transaction id T-1 echoed back.
        assertEquals(-1, cancelled.getInt("resultCode"));
        assertEquals("T-1", cancelled.getString("transId"));

        L3Activity.paid = true;
        payment.consume("T-2", 1, 0, "1200");
        ReadableMap paid = payOnL3(context);
        assertEquals(0, paid.getInt("resultCode"));
        // The amount sent as the string 1200 comes back as the number 1200, compared with no
        // tolerance.
        assertEquals(1200, paid.getDouble("amount"), 0);
    }
}
