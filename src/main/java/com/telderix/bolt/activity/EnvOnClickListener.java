/*
 * On click, shows a list dialog built from envDesc; EnvItemClickListener handles the pick and uses
 * the activity field to reach LoginActivity.btnEnv.
 */
package com.telderix.bolt.activity;

import android.app.AlertDialog;
import android.view.View;

import com.telderix.bolt.R;

class EnvOnClickListener implements View.OnClickListener {

    final String[] envDesc;
    final LoginActivity activity;

    EnvOnClickListener(LoginActivity loginActivity, String[] e) {
        super();
        activity = loginActivity;
        envDesc = e;
    }

    public void onClick(View v) {
        new AlertDialog.Builder(activity).setTitle("切换环境").setIcon(R.drawable.logo_login).setItems(envDesc, new EnvItemClickListener(this)).show();
    }

}
