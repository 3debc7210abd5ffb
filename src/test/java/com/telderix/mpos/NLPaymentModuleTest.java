package com.telderix.mpos;

import static com.telderix.bolt.rn.ReactPackagesTest.lastEvent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.newland.jsums.paylib.model.ConsumeRequest;
import com.newland.mpos.jsums.ui.activities.SplashActivity;
import com.telderix.bolt.StartTest;
import com.telderix.bolt.rn.ControlReactActivity;
import com.telderix.bolt.rn.ReactPackagesTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class NLPaymentModuleTest {

    @After
    public void unpaid() {
        SplashActivity.paid = false;
    }

    /** The terminal's payment app takes the request the screen sent and its answer comes back to the screen. */
    private static ConsumeRequest payOnTheTerminal(ControlReactActivity screen) {
        ShadowActivity.IntentForResult sent = Shadows.shadowOf(screen).getNextStartedActivityForResult();
        Activity terminal = Robolectric.buildActivity(SplashActivity.class, sent.intent).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(terminal);
        Shadows.shadowOf(screen).receiveResult(sent.intent, shadow.getResultCode(), shadow.getResultIntent());
        return (ConsumeRequest) sent.intent.getSerializableExtra("data");
    }

    @Test
    public void payReportsTheTerminalsAnswerAsNlCode() throws Exception {
        ControlReactActivity screen = StartTest.controlScreen();
        ReactApplicationContext context = ReactPackagesTest.reactContext(screen);
        NLPaymentModule payment = (NLPaymentModule) context.getNativeModule("NLPayment");
        payment.create();
        String bill = "{\"appAccessKeyId\":\"key-1\",\"mrchNo\":\"M-100\",\"currency\":\"156\",\"amount\":\"12.00\",\"extOrderNo\":\"B-1\",\"signData\":\"sig\"}";

        payment.pay(bill);
        ConsumeRequest request = payOnTheTerminal(screen);
        assertEquals("12.00", request.amount);
        assertEquals("M-100", request.mrchNo);
        assertFalse("unpaid gives an empty result", lastEvent(context, "NlCode").hasKey("amount"));

        SplashActivity.paid = true;
        payment.pay(bill);
        payOnTheTerminal(screen);
        ReadableMap paid = lastEvent(context, "NlCode");
        assertEquals("12.00", paid.getString("amount"));
        assertEquals("B-1", paid.getString("extOrderNo"));
        assertEquals("paid", paid.getString("orderStatus"));
    }
}
