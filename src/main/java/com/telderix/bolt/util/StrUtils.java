/*
 * Static string checks and conversions for input validation, random tokens, money display and
 * highlighted text.
 */
package com.telderix.bolt.util;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.DecimalFormat;

public class StrUtils {
    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static boolean isNull(String str) {
        // The literal text null also counts as empty, but only as an exact match; " null " with
        // spaces does not.
        return str == null || str.trim().isEmpty() || "null".equals(str);
    }

    /** 11 位手机号，1 开头 */
    public static boolean checkPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /** 密码 6 到 20 位 */
    public static boolean checkPassword(String password) {
        // Only the length is checked, counted in UTF-16 chars; any characters are accepted.
        return password != null && password.length() >= 6 && password.length() <= 20;
    }

    public static boolean isDigital(String str) {
        // Here \d matches only ASCII 0-9, and null or empty input gives false.
        return !TextUtils.isEmpty(str) && str.matches("\\d+");
    }

    public static String getRandomString(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each char is drawn uniformly from the 62 letters and digits; length 0 gives an empty
            // string.
            builder.append(RANDOM_CHARS.charAt(RANDOM.nextInt(RANDOM_CHARS.length())));
        }
        return builder.toString();
    }

    /** 金额保留两位小数 */
    public static String getSignStr(double money) {
        // Uses the default locale's symbols and half-even rounding; for example, 3.14159 becomes
        // 3.14.
        return new DecimalFormat("0.00").format(money);
    }

    public static String replaceAllButNumber(String str) {
        return str == null ? "" : str.replaceAll("[^0-9]", "");
    }

    /** 微信接口的昵称按 ISO-8859-1 解出，转回 UTF-8 */
    public static String isoToUtf8(String str) {
        if (str == null) {
            return null;
        }
        // Characters outside ISO-8859-1 are lost when the bytes are taken.
        return new String(str.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    /** message 中的 highlight 部分标红 */
    public static Spanned msgToHtml(String message, String highlight) {
        String html = TextUtils.htmlEncode(message == null ? "" : message);
        if (!TextUtils.isEmpty(highlight)) {
            String light = TextUtils.htmlEncode(highlight);
            // The highlight is escaped the same way so it matches the escaped message, and every
            // occurrence is wrapped; for example, a<b with highlight < wraps the &lt; text.
            html = html.replace(light, "<font color='#FF5A5A'>" + light + "</font>");
        }
        return Html.fromHtml(html);
    }
}
