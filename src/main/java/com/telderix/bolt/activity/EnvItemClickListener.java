/*
 * Handles a pick in the environment dialog: the chosen row index goes to
 * CustomApplication.loadAPPEnv, and the string it returns becomes the btnEnv label on the login
 * screen.
 */
package com.telderix.bolt.activity;

import android.content.DialogInterface;

import com.telderix.bolt.base.CustomApplication;

class EnvItemClickListener implements DialogInterface.OnClickListener {

    final EnvOnClickListener owner;

    EnvItemClickListener(EnvOnClickListener envOnClickListener) {
        super();
        owner = envOnClickListener;
    }

    public void onClick(DialogInterface dialog, int which) {
        // which为我们选中的那个位置的值
        String result = CustomApplication.getInstance().loadAPPEnv(which, true, null);
        owner.activity.btnEnv.setText(result);
        dialog.dismiss();
    }

}
