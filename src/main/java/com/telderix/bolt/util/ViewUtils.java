/*
 * Shows a toast, long or short, optionally centred on the screen.
 */
package com.telderix.bolt.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ViewUtils {

    public static void showToast(Context context, String text, boolean isLong, boolean isCenter) {
        Toast toast = Toast.makeText(context, text, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        if (isCenter) {
            // Centre gravity with zero offsets; when isCenter is false, the platform's default
            // position is kept.
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
