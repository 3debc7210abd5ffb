/*
 * Builds the path where a font file is looked for inside the app's external Downloads files
 * directory.
 */
package com.telderix.ares.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtil {
    public static final String TTF = "ttf";

    public static String getTtfFilePath(Context context, String fileName) {
        String path = fileName;
        File f = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (f != null) {
            // Appends TTF, a separator and the name directly to the directory path. When external
            // storage is unavailable, the bare file name is returned.
            path = f.getPath() + TTF + File.separator + fileName;
        }
        return path;
    }
}
