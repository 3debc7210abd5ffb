/*
 * Test screen with two buttons. One builds a fixed share payload as JSON and passes it to
 * Share.show with a listener that logs the parameter string the share UI reports back. The other
 * checks BankABCCaller.isBankABCAvaiable and, if it passes, calls BankABCCaller.startBankABC with
 * this package and this activity's class name as the return target. On every resume the activity
 * reads the "from_bankabc_param" extra from its intent and toasts it as the payment result, so a
 * result is shown only when the intent carries that extra.
 */
package com.telderix.bolt.test;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.caller.BankABCCaller;
import com.telderix.ares.biz.widget.share.Share;
import com.telderix.bolt.R;

public class ShareActivity extends FragmentActivity {
    private Button shareBtn, abcPayBtn;
    private static String TAG = "ShareTest";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shore);
        shareBtn = findViewById(R.id.shareBtn);
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              doShare();
            }
        });

        abcPayBtn = findViewById(R.id.adcPay);
        abcPayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                abcPay();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void doShare() {
        try {
            // The JSON text uses unquoted keys, which fastjson's default parser accepts. Parsing
            // and then calling toString hands Share.show standard JSON. A parse failure falls into
            // the catch below, which only prints the trace, so no share UI appears.
            JSONObject json = JSONObject.parseObject("{" +
                    "      type:'wechat'," +
                    "      title: \"分享测试\"," +
                    "      content: \"分享测试，忽略\"," +
                    "      image: \"http://img.shop.example/d2c-wx/common/coupon-logo.jpg\"," +
                    "      url: \"https://www.shop.example\"," +
                    "      sms: false," +
                    "      grid: false," +
                    "      poster: false," +
                    "    }"
            );

            // The listener only logs what the share UI sends back; nothing else reacts to a chosen
            // item.
            Share.OnShareItemClickListener listener = new Share.OnShareItemClickListener() {
                @Override
                public void onClick(String params) {
                    Log.d(TAG, params);
                }
            };
            Share.show(ShareActivity.this, json.toString(), listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A null extra means no result was passed with the intent, and nothing is shown.
        String result = getIntent().getStringExtra("from_bankabc_param");
        if(null != result) {
            Toast.makeText(this, "支付结果: " + result, Toast.LENGTH_LONG).show();
            return;
        }
    }

    private void abcPay() {
        String packageName = getPackageName();
        // When the availability check fails, the user gets a toast asking them to install the app
        // instead of being sent there.
        if(BankABCCaller.isBankABCAvaiable(this)) {
            // The log repeats exactly the arguments passed to startBankABC below, so the call can
            // be matched in logcat.
            Log.i("ABC_PAY startBankABC", ShareActivity.this + ", " + packageName + ", " + "com.telderix.bolt.test.ShareActivity, pay, 16069752945276716646");
            BankABCCaller.startBankABC(this, packageName, "com.telderix.bolt.test.ShareActivity", "pay", "16069752945276716646");
        } else {
            Toast.makeText(this, "请安装农业银掌上银行", Toast.LENGTH_LONG).show();
        }
    }
}
