/*
 * Stand-in for the Newland mPOS payment app (another app on the terminal, a payment service; not
 * served). Started for a result with a request under "data", it answers at once with an NLResult
 * under "result": unpaid (no order) unless a test sets paid, in which case the order echoes the
 * request's merchant, order number, amount and currency.
 */
package com.newland.mpos.jsums.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.newland.jsums.paylib.model.ConsumeRequest;
import com.newland.jsums.paylib.model.NLRequest;
import com.newland.jsums.paylib.model.NLResult;
import com.newland.jsums.paylib.model.OrderInfo;

public class SplashActivity extends Activity {
    public static final int SUCCESS = 6000;
    public static final int UNPAID = -1;
    public static boolean paid;
    private static int sOrders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NLRequest request = (NLRequest) getIntent().getSerializableExtra("data");
        NLResult result = new NLResult(UNPAID, null);
        if (paid && request != null) {
            OrderInfo order = new OrderInfo();
            order.setOrderNo("NL" + (++sOrders));
            order.setExtOrderNo(request.extOrderNo);
            order.setMrchNo(request.mrchNo);
            if (request instanceof ConsumeRequest) {
                order.setAmount(((ConsumeRequest) request).amount);
                order.setCurrency(((ConsumeRequest) request).currency);
            }
            order.setOrderStatus("paid");
            result = new NLResult(SUCCESS, order);
        }
        setResult(paid ? RESULT_OK : RESULT_CANCELED, new Intent().putExtra("result", result));
        finish();
    }
}
