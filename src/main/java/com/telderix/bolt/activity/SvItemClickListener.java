/*
 * Handles a pick in the SV dialog: the chosen string is stored through AppConfig.setSV. When an
 * env id is stored, that environment is reloaded with the new SV and the btnSv label is refreshed.
 * data must be the same list the dialog was built from, so that row indexes match.
 */
package com.telderix.bolt.activity;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.telderix.bolt.R;
import com.telderix.bolt.base.AppConfig;
import com.telderix.bolt.base.CustomApplication;

import java.util.List;

class SvItemClickListener implements DialogInterface.OnClickListener {

    final SvOnClickListener owner;
    final List data;

    SvItemClickListener(SvOnClickListener svOnClickListener, List svs) {
        super();
        owner = svOnClickListener;
        data = svs;
    }

    public void onClick(DialogInterface dialog, int which) {

        // which indexes the shared list; for a list "3","2","1", picking row 0 stores "3".
        String sv = (String) data.get(which);
        AppConfig.setSV(sv);
        String id = AppConfig.getEnvId();
        // With no stored env id only the SV is saved; the environment is not reloaded and the
        // label keeps its old text.
        if (!TextUtils.isEmpty(id)) {
            int version = Integer.parseInt(id);
            String result = CustomApplication.getInstance().loadAPPEnv(version, true, sv);
            owner.activity.btnSv.setText(String.format(owner.activity.getString(R.string.sv), AppConfig.getSV()));
        }
    }

}
