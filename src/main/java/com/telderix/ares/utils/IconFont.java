/*
 * Turns an icon-font hex code into its character and shows it in a TextView. The icon typeface is
 * read from the downloaded file, or from the bundled asset if that fails.
 */
package com.telderix.ares.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.TextView;

public class IconFont {

    public static String encode(String icon) {
        if (TextUtils.isEmpty(icon)) {
            return "";
        }
        String encodeIcon = "\\u" + icon;
        return decodeUnicode(encodeIcon);
    }

    /**
     * 将 \\uXXXX 形式的字符串转换为对应字符
     */
    private static String decodeUnicode(String dataStr) {
        StringBuffer buffer = new StringBuffer();
        int start = 0;
        int end = 0;
        while (start > -1) {
            end = dataStr.indexOf("\\u", start + 2);
            String charStr = "";
            if (end == -1) {
                charStr = dataStr.substring(start + 2, dataStr.length());
            } else {
                charStr = dataStr.substring(start + 2, end);
            }
            char letter = (char) Integer.parseInt(charStr, 16);
            buffer.append(new Character(letter).toString());
            start = end;
        }
        return buffer.toString();
    }

    public static Typeface getTypeface(Context context) {
        Typeface typeface;
        try {
            // Any exception from createFromFile selects the font bundled in the assets instead.
            typeface = Typeface.createFromFile(FileUtil.getTtfFilePath(context, "iconfont.ttf"));
        } catch (Exception e) {
            typeface = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
            e.printStackTrace();
        }
        return typeface;
    }

    public static void encodeView(String icon, TextView view) {
        if (TextUtils.isEmpty(icon) || view == null) {
            return;
        }

        // AppContext.init must have run, or getInstance throws IllegalStateException.
        view.setTypeface(getTypeface(AppContext.getInstance()));
        // 转换
        String encodeIcon = "\\u" + icon;
        if (view != null) {
            view.setText(decodeUnicode(encodeIcon));
        }
    }
}
