/*
 * Shows the result of a successful scan login; the confirm button and the toolbar's left control
 * both just finish the activity, so it keeps no state and init does nothing.
 */
package com.telderix.bolt.activity.scan;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telderix.bolt.R;
import com.telderix.bolt.activity.BaseActivity;

public class ScanLoginSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_login_success);
        ButterKnife.bind(this);
        init();
    }

    @OnClick({R.id.btn_login_success, R.id.toolbar_left})
    @Override
    public void onClick(View v) {
        this.finish();
    }

    private void init() {
    }
}
