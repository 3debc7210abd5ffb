/*
 * On click, lists every SV from CustomApplication's supported version down to 1 in a dialog. The
 * same list goes to SvItemClickListener, which maps the picked row back to its value.
 */
package com.telderix.bolt.activity;

import android.app.AlertDialog;
import android.view.View;

import com.telderix.bolt.R;
import com.telderix.bolt.base.AppConfig;
import com.telderix.bolt.base.CustomApplication;

import java.util.ArrayList;
import java.util.List;

class SvOnClickListener implements View.OnClickListener {

    final LoginActivity activity;

    SvOnClickListener(LoginActivity loginActivity) {
        super();
        activity = loginActivity;
    }

    public void onClick(View v) {
        List svs = new ArrayList();

        String sv = CustomApplication.getInstance().getSupportVersion();

        // The supported version must be a decimal integer, or parseInt throws
        // NumberFormatException. Example: "3" gives items "3","2","1"; "0" or a negative value
        // gives an empty list.
        int version = Integer.parseInt(sv);

        for (int i = version; i > 0; i--) {
            svs.add(String.valueOf(i));
        }

        new AlertDialog.Builder(activity).setTitle("切换SV(最低兼容版本)").setIcon(R.mipmap.ic_launcher)
                .setItems((String[]) svs.toArray(new String[svs.size()]), new SvItemClickListener(this, svs)).show();
    }

}
