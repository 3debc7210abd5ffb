/*
 * Confirms a login started by scanning a code. The activity receives the target URL in the
 * "scan_code_url" extra, and the confirm button sends an empty request to it. A positive status
 * opens the success screen and closes this one. Otherwise the server message or a generic error
 * toast is shown, and the user may try again. Cancel simply closes the screen.
 */
package com.telderix.bolt.activity.scan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telderix.bolt.R;
import com.telderix.bolt.activity.BaseActivity;
import com.telderix.bolt.domain.BaseRequest;
import com.telderix.bolt.domain.BaseResponse;
import com.telderix.bolt.network.GsonRequest;
import com.telderix.bolt.util.L;

public class ScanLoginActivity extends BaseActivity {

    private String scanCodeUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_login);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        Intent intent = getIntent();
        // Read once at creation; the field stays null when the extra is absent.
        scanCodeUrl = intent.getStringExtra("scan_code_url");
    }

    @OnClick({R.id.btn_login_confirm, R.id.btn_login_cancel})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login_confirm:
                scanLogin();
                break;
            case R.id.btn_login_cancel:
                this.finish();
                break;
        }
    }

    public void scanLogin() {
        BaseRequest request = new BaseRequest();
        // The request carries no fields, so the URL alone identifies what is being confirmed.
        startRequest(new GsonRequest<BaseResponse>(scanCodeUrl, request, BaseResponse.class,
                response -> {
                    // Any status above zero counts as success; zero or below shows the server's
                    // message and leaves the screen open.
                    if (response.getStatus() > 0) {
                        Toast.makeText(mContext, "扫码登录成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(ScanLoginActivity.this, ScanLoginSuccessActivity.class);
                        mContext.startActivity(intent);
                        // Finishing keeps this confirm screen off the back stack behind the
                        // success screen.
                        ScanLoginActivity.this.finish();
                    } else {
                        Toast.makeText(mContext, response.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }, error -> {
            // Network or parse failures only log and toast, so confirm can be pressed again.
            L.e(error.toString());
            Toast.makeText(mContext, "登录异常", Toast.LENGTH_SHORT).show();
        }));
    }
}
