/*
 * Maps an industry colour key such as "color-blue" to a colour int from resources, using the
 * single-argument getColor with no theme. Null, empty or unknown keys fall back to
 * color_industry_other. Matching is exact and case-sensitive, so "Color-Blue" or "blue" gets the
 * fallback.
 */
package com.telderix.bolt.util;

import android.content.Context;
import android.text.TextUtils;

import com.telderix.bolt.R;

public class ColorIndustryUtils {
    public static int getColorRes(String name , Context context){
        if(TextUtils.isEmpty(name)) return context.getResources().getColor(R.color.color_industry_other);
        switch (name){
            case "color-yellow":
                return context.getResources().getColor(R.color.color_industry_yellow);
            case "color-blue":
                return context.getResources().getColor(R.color.color_industry_blue);
            case "color-green":
                return context.getResources().getColor(R.color.color_industry_green);
            case "color-red":
                return context.getResources().getColor(R.color.color_industry_red);
            case "color-purple":
                return context.getResources().getColor(R.color.color_industry_purple);
            case "color-cyan":
                return context.getResources().getColor(R.color.color_industry_cyan);
            default:
                return context.getResources().getColor(R.color.color_industry_other);
        }
    }
}
