/*
 * Drives PayModule's three payment methods through the React bridge context and checks what each
 * one hands to its callback. Every callback lands in one AtomicReference, and each call overwrites
 * it, so each assertion reads the answer of the call just before it: index 0 holds the error side
 * and index 1 the result side. The static PayTask.nextResultStatus steers which status the alipay
 * answer carries.
 */
package com.telderix.bolt.rn.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.telderix.bolt.rn.ReactPackagesTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class PayModuleTest {

    /**
     * Put back after every test because the field is static and outlives the test, so a 9000 left
     * here would change the next test's first alipay answer.
     */
    @After
    public void unpaid() {
        PayTask.nextResultStatus = "6001";
    }

    @Test
    public void eachPayWayAnswersItsCallback() {
        ReactApplicationContext context = ReactPackagesTest.reactContext();
        // Makes a freshly built activity the context's current activity before any pay call runs.
        context.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
        PayModule pay = (PayModule) context.getNativeModule("pay");
        // answer::set serves as the Callback, so the varargs the module passes arrive as one
        // Object[].
        AtomicReference<Object[]> answer = new AtomicReference<>();
        WritableMap order = Arguments.createMap();
        order.putString("payInfo", "app_id=1&biz_content=%7B%22out_trade_no%22%3A%22B-7%22%2C%22total_amount%22%3A%2212.00%22%7D&sign=s");

        pay.alipay(order, answer::set);
        // Even the 6001 status comes back on the result side at index 1, not as an error.
        assertEquals("6001", ((ReadableMap) answer.get()[1]).getString("resultStatus"));
        PayTask.nextResultStatus = "9000";
        pay.alipay(order, answer::set);
        assertEquals("9000", ((ReadableMap) answer.get()[1]).getString("resultStatus"));
        String trade = ((ReadableMap) answer.get()[1]).getString("result");
        // A successful answer echoes the out_trade_no and total_amount that payInfo's biz_content
        // carried.
        assertTrue(trade, trade.contains("\"out_trade_no\":\"B-7\"") && trade.contains("\"total_amount\":\"12.00\""));
        // Without payInfo the answer moves to index 0 as a map holding an error string.
        pay.alipay(Arguments.createMap(), answer::set);
        assertEquals("no payInfo", ((ReadableMap) answer.get()[0]).getString("error"));

        WritableMap wechat = Arguments.createMap();
        wechat.putString("appid", "wx-app");
        pay.wechatPay(wechat, answer::set);
        // Here the error side is a plain string rather than a map, so it is compared directly.
        assertEquals("支付失败，请先安装微信", answer.get()[0]);

        WritableMap abc = Arguments.createMap();
        abc.putString("tokenId", "t-1");
        pay.abcPay(abc, answer::set);
        assertFalse(((ReadableMap) answer.get()[0]).getBoolean("result"));
    }
}
