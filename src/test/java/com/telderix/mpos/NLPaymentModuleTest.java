/*
 * Covers NLPaymentModule's pay flow and NLPay's blocking service calls against a terminal app run
 * inside Robolectric. pay starts the terminal's SplashActivity for a result, the helper runs that
 * activity and feeds its result back to the screen, and the module reports it as an NlCode event.
 * The static SplashActivity.paid flag picks between the unpaid and paid answers.
 */
package com.telderix.mpos;

import static com.telderix.bolt.rn.ReactPackagesTest.lastEvent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.newland.jsums.paylib.NLPay;
import com.newland.jsums.paylib.model.ConsumeRequest;
import com.newland.jsums.paylib.model.NLResult;
import com.newland.jsums.paylib.model.OrderInfo;
import com.newland.jsums.paylib.model.OrderQueryRequest;
import com.newland.jsums.paylib.model.Orders;
import com.newland.jsums.paylib.model.QueryBillInfoRequest;
import com.newland.jsums.paylib.model.SyncRequest;
import com.newland.mpos.jsums.aidl.PayService;
import com.newland.mpos.jsums.ui.activities.SplashActivity;
import com.telderix.bolt.StartTest;
import com.telderix.bolt.rn.ControlReactActivity;
import com.telderix.bolt.rn.ReactPackagesTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

@RunWith(RobolectricTestRunner.class)
public class NLPaymentModuleTest {

    @After
    public void unpaid() {
        // Reset because the flag is static and would otherwise carry a paid answer into later
        // tests.
        SplashActivity.paid = false;
    }

    /** The terminal's payment app takes the request the screen sent and its answer comes back to the screen. */
    private static ConsumeRequest payOnTheTerminal(ControlReactActivity screen) {
        // The request that pay sent from the screen with startActivityForResult.
        ShadowActivity.IntentForResult sent = Shadows.shadowOf(screen).getNextStartedActivityForResult();
        // Running the terminal activity with that intent lets it set its result code and result
        // intent.
        Activity terminal = Robolectric.buildActivity(SplashActivity.class, sent.intent).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(terminal);
        // Handing the result back to the screen is what the NlCode checks afterwards depend on.
        Shadows.shadowOf(screen).receiveResult(sent.intent, shadow.getResultCode(), shadow.getResultIntent());
        // The request travels as the serializable extra data, so the test can check what the
        // module built from the bill.
        return (ConsumeRequest) sent.intent.getSerializableExtra("data");
    }

    @Test
    public void payReportsTheTerminalsAnswerAsNlCode() throws Exception {
        ControlReactActivity screen = StartTest.controlScreen();
        ReactApplicationContext context = ReactPackagesTest.reactContext(screen);
        NLPaymentModule payment = (NLPaymentModule) context.getNativeModule("NLPayment");
        payment.create();
        // The bill is JSON; its amount and mrchNo reappear in the ConsumeRequest and its
        // extOrderNo in the paid event.
        String bill = "{\"appAccessKeyId\":\"key-1\",\"mrchNo\":\"M-100\",\"currency\":\"156\",\"amount\":\"12.00\",\"extOrderNo\":\"B-1\",\"signData\":\"sig\"}";

        payment.pay(bill);
        ConsumeRequest request = payOnTheTerminal(screen);
        assertEquals("12.00", request.amount);
        assertEquals("M-100", request.mrchNo);
        // An unpaid answer still emits an NlCode event, but one without an amount.
        assertFalse("unpaid gives an empty result", lastEvent(context, "NlCode").hasKey("amount"));

        SplashActivity.paid = true;
        payment.pay(bill);
        payOnTheTerminal(screen);
        ReadableMap paid = lastEvent(context, "NlCode");
        assertEquals("12.00", paid.getString("amount"));
        assertEquals("B-1", paid.getString("extOrderNo"));
        assertEquals("paid", paid.getString("orderStatus"));
    }

    @Test
    public void synchronousCallsAnswerFromTheTerminalsPayService() throws Exception {
        // The terminal's payment app serves the pay service NLPay binds.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.newland.mypayservice").setPackage("com.newland.mpos.jsums.mrch"),
                new ComponentName("com.newland.mpos.jsums.mrch", PayService.class.getName()), new PayService().onBind(null));
        // A plain activity serves as the context NLPay binds from.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NLPay pay = NLPay.getInstance();
        SyncRequest sync = new SyncRequest();
        sync.mrchNo = "M-100";
        sync.extOrderNo = "B-1";
        OrderQueryRequest query = new OrderQueryRequest();
        query.mrchNo = "M-100";
        query.extOrderNo = "B-2";
        query.startIndex = 1;
        query.pageSize = 10;
        QueryBillInfoRequest bill = new QueryBillInfoRequest();
        bill.extOrderNo = "B-3";
        bill.orderNo = "NL9";
        // NLPay waits for the binding, which the main thread delivers.
        Future<List<NLResult>> answers = Executors.newSingleThreadExecutor().submit(() -> Arrays.asList(
                pay.synchronize(activity, sync), pay.alpaySynchronize(activity, sync), pay.alpaySynchronize4Res(activity, sync),
                pay.wechatSynchronize(activity, sync), pay.queryOrder(activity, query), pay.queryBillInfo(activity, bill)));
        // No timeout: the main looper is idled every 10 ms until all six calls return, since each
        // call blocks until the binding is delivered there.
        while (!answers.isDone()) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        List<NLResult> results = answers.get();
        // The four synchronize calls all ask about order B-1, and each answers with that order
        // still unpaid.
        for (NLResult result : results.subList(0, 4)) {
            assertEquals("B-1", ((OrderInfo) result.getData()).getExtOrderNo());
            assertEquals("unpaid", ((OrderInfo) result.getData()).getOrderStatus());
        }
        // The order query answers with an Orders list whose first entry is the queried B-2, and
        // the bill query with the requested orderNo NL9.
        assertEquals("B-2", ((Orders) results.get(4).getData()).orders.get(0).getExtOrderNo());
        assertEquals("NL9", ((OrderInfo) results.get(5).getData()).getOrderNo());
    }
}
