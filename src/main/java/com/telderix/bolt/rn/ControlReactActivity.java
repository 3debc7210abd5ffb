/*
 * React activity that adds only a debug log line whenever a new intent arrives.
 */
package com.telderix.bolt.rn;

import android.content.Intent;

import com.telderix.bolt.util.L;

public class ControlReactActivity extends QMReactActivity {

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        L.d("ControlReactActivity onNewIntent");
    }
}
