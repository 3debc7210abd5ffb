/*
 * Maps a file extension to a MIME type. js is fixed to application/javascript before the platform
 * table is asked, and text/plain is returned when the table has no entry.
 */
package com.telderix.ares.utils;

import android.webkit.MimeTypeMap;

public class MimeUtils {

    /** 按扩展名猜 mime 类型；未知时为 text/plain */
    public static String guessMimeTypeFromExtension(String extension) {
        if ("js".equals(extension)) {
            return "application/javascript";
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return type != null ? type : "text/plain";
    }
}
