/*
 * Stand-in for the Sunmi L3 payment app (another app on the terminal, a payment service; not
 * served). Started with the "sunmi.payment.L3" intent, it answers at once with the
 * "sunmi.payment.L3.RESULT" broadcast: cancelled unless a test sets paid, in which case the
 * transaction is done for the amount asked (in fen, a long).
 */
package sunmi.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class L3Activity extends Activity {
    public static boolean paid;
    private static int sVouchers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        Intent result = new Intent("sunmi.payment.L3.RESULT")
                .putExtra("transId", request.getStringExtra("transId"))
                .putExtra("paymentType", request.getIntExtra("paymentType", -1));
        if (paid) {
            result.putExtra("resultCode", 0)
                    .putExtra("amount", request.getLongExtra("amount", 0))
                    .putExtra("voucherNo", String.valueOf(++sVouchers));
        } else {
            result.putExtra("resultCode", -1)
                    .putExtra("errorCode", -1)
                    .putExtra("errorMsg", "交易取消");
        }
        sendBroadcast(result);
        finish();
    }
}
