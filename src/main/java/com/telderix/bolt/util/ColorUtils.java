/*
 * Maps plain icon colour names to resource colours, with "gray" resolving to grid_color_default.
 * Null, empty or unrecognised names, including differently cased ones such as "Red", give
 * color_primary.
 */
package com.telderix.bolt.util;

import android.content.Context;
import android.text.TextUtils;

import com.telderix.bolt.R;

public class ColorUtils {
    public static int getColorRes(String colorName,Context context){
        if(TextUtils.isEmpty(colorName)) return context.getResources().getColor(R.color.color_primary);
        switch (colorName){
            case "yellow":
               return context.getResources().getColor(R.color.color_icon_yellow);
            case "blue":
                return context.getResources().getColor(R.color.color_icon_blue);
            case "green":
                return context.getResources().getColor(R.color.color_icon_green);
            case "red":
                return context.getResources().getColor(R.color.color_icon_red);
            case "gray":
                return context.getResources().getColor(R.color.grid_color_default);
            default:
                return context.getResources().getColor(R.color.color_primary);
        }
    }
}
