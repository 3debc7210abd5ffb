/*
 * Shows the guide layout and waits for the enter button. That tap stores the current version name
 * under the guide key, hands control to Dispatcher with "control" and closes the guide.
 */
package com.telderix.bolt.fragment.launch;

import android.os.Bundle;
import android.view.View;

import com.telderix.bolt.R;
import com.telderix.bolt.activity.BaseActivity;
import com.telderix.bolt.base.CustomApplication;
import com.telderix.bolt.util.AppUtils;
import com.telderix.bolt.util.SPUtils;
import com.telderix.bolt.viewController.mainPage.Dispatcher;

/**
 * 首次启动的引导页：进入时记下引导已看过（本版本），之后同 MainActivity 一样进入首页
 */
public class GuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // Only btn_enter gets a listener, and onClick ignores any other view id.
        findViewById(R.id.btn_enter).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_enter) {
            // Written before dispatching and finishing, so the record is saved whatever the next
            // screen does.
            SPUtils.put(mContext, CustomApplication.getInstance().getGuideVisibleKey(), AppUtils.getVersionName(mContext));
            Dispatcher.getInstance().dispatcher(this, "control");
            // Finishing removes the guide from the back stack, so pressing Back on the next screen
            // does not return to it.
            finish();
        }
    }
}
