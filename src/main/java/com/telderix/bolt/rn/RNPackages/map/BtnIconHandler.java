/*
 * Turns a TextView into an icon toggle for location sending, driven by the stored preference
 * "sp_send_location" (default false): code1 is the icon shown while off and code2 the icon shown
 * while on.
 */
package com.telderix.bolt.rn.RNPackages.map;

import android.view.View;
import android.widget.TextView;

import com.telderix.bolt.base.CustomApplication;
import com.telderix.bolt.util.IconFont;
import com.telderix.bolt.util.SPUtils;

public class BtnIconHandler {

    public static void handler(final TextView textView, final String code1, final String code2) {
        IconFont.encodeView(((boolean) SPUtils.get(CustomApplication.getInstance().getApplicationContext(), "sp_send_location", false)) ? code2 : code1, textView);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is read again on each click, so the toggle follows the stored value.
                // The controller is switched first and the negated flag is written last: for
                // example, a stored false starts locating, shows code2 and stores true.
                boolean isStartLocate = (boolean) SPUtils.get(CustomApplication.getInstance().getApplicationContext(), "sp_send_location", false);
                if (isStartLocate) {
                    QMServiceLocationController.getInstance().stopLocate();
                    IconFont.encodeView(code1, textView);
                } else {
                    QMServiceLocationController.getInstance().startLocate();
                    IconFont.encodeView(code2, textView);
                }
                SPUtils.put(CustomApplication.getInstance().getApplicationContext(), "sp_send_location", !isStartLocate);
            }
        });
    }
}
