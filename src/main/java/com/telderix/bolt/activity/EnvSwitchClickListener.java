/*
 * Shows a titled list dialog of environment descriptions when the bound view is clicked, and
 * passes item taps to an EnvSwitchItemListener that reaches back to the activity.
 */
package com.telderix.bolt.activity;

import android.app.AlertDialog;
import android.view.View;

import com.telderix.bolt.R;

class EnvSwitchClickListener implements View.OnClickListener {
    final LoginPadActivity activity;
    final String[] envDesc;

    EnvSwitchClickListener(LoginPadActivity activity, String[] strings) {
        this.activity = activity;
        envDesc = strings;
    }

    @Override
    public void onClick(View view) {
        (new AlertDialog.Builder(activity)).setTitle("切换环境").setIcon(R.drawable.logo_login).setItems(envDesc, new EnvSwitchItemListener(this)).show();
    }
}
