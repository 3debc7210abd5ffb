/*
 * On a tap in the environment list, passes the tapped index to the application's loadAPPEnv, shows
 * the returned text on the activity's environment button, then closes the dialog.
 */
package com.telderix.bolt.activity;

import android.content.DialogInterface;

import com.telderix.bolt.base.CustomApplication;

class EnvSwitchItemListener implements DialogInterface.OnClickListener {
    final EnvSwitchClickListener clickListener;

    EnvSwitchItemListener(EnvSwitchClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        clickListener.activity.btnEnv.setText(CustomApplication.getInstance().loadAPPEnv(i, false, null));
        dialog.dismiss();
    }
}
