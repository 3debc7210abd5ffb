/*
 * Turns hex code point names into characters of a custom icon font and loads that font. It prefers
 * iconfont.ttf at the path FileUtil.getTtfFilePath gives and falls back to the copy in the app
 * assets. encode and encodeView prefix the name with a backslash-u marker and let decodeUnicode
 * parse it. getTypeface applies the font to a TextView, and setRNTypeface registers it for React
 * Native.
 */
package com.telderix.bolt.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.TextView;

import com.facebook.react.views.text.ReactFontManager;

/**
 * @description 自定义图标处理类
 */
public class IconFont {

    public static String encode(String iconName) {
        if (TextUtils.isEmpty(iconName)) {
            // An empty name falls back to one fixed code point instead of giving empty text.
            iconName = "e7a3";
        }
        String unicode = "\\u" + iconName;
        return decodeUnicode(unicode);
    }

    public static void encodeView(String iconName, TextView view) {
        if (TextUtils.isEmpty(iconName))
            return;
        // The icon font is set before the text, since the character only shows as an icon in that
        // font.
        view.setTypeface(getTypeface(view.getContext()));

        String icon = "\\u" + iconName;
        if (view != null) {
            view.setText(decodeUnicode(icon));
        }
    }

    /**
     * unicode 转换成 字符
     */
    private static String decodeUnicode(String theString) {
        char aChar;
        int len = theString.length();
        StringBuffer outBuffer = new StringBuffer(len);
        // Walks chunks that each start with the two-character marker and run to the next marker or
        // the end, parsing each chunk as hex. For example, a backslash-u followed by 0041 gives
        // 'A'; temp is then -1, so x becomes -1 and the next pass breaks. A chunk that is not hex
        // also sets x to -1, keeping the characters parsed so far.
        for (int x = 0; x < len; ) {
            boolean isExit = (x == -1);
            if (isExit) {
                break;
            }
            x += 2;
            int temp = theString.indexOf("\\u", x);
            String unicode;
            if (temp == -1) {
                unicode = theString.substring(x, theString.length());
            } else {
                unicode = theString.substring(x, temp);
            }
            try {
                // The cast keeps only the low 16 bits, so names longer than four hex digits do not
                // give a supplementary character.
                aChar = (char) Integer.parseInt(unicode, 16);
                outBuffer.append(new Character(aChar).toString());
                x = temp;
            } catch (NumberFormatException ex) {
                L.e("NumberFormatException" + ex.getMessage());
                x = -1;
            }
        }
        return outBuffer.toString();
    }

    public static Typeface getTypeface(Context context) {
        Typeface iconFont;
        try {
            iconFont = Typeface.createFromFile(FileUtil.getTtfFilePath(context, "iconfont.ttf"));
        } catch (Exception e) {
            iconFont = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
            e.printStackTrace();
        }
        return iconFont;
    }

    public static void setRNTypeface(Context context) {
        ReactFontManager reactFontManager = ReactFontManager.getInstance();
        try {
            // Registered under the family "IconFont" with NORMAL style, so React Native text that
            // uses that family name gets this font.
            reactFontManager.setTypeface("IconFont", Typeface.NORMAL, Typeface.createFromFile(FileUtil.getTtfFilePath(context, "iconfont.ttf")));
        } catch (Exception e) {
            reactFontManager.setTypeface("IconFont", Typeface.NORMAL, Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf"));
            L.e(e.getMessage());
        }
    }
}
