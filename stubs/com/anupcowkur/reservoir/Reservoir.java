/*
 * Stand-in for Reservoir (a disk cache library no registry serves): the app only sets it up, so
 * this makes its cache folder under the app's cache directory with the size given.
 */
package com.anupcowkur.reservoir;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class Reservoir {
    private static File sCacheDir;
    private static long sMaxSize;

    public static synchronized void init(Context context, long maxSize) throws IOException {
        File dir = new File(context.getCacheDir(), "Reservoir");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        sCacheDir = dir;
        sMaxSize = maxSize;
    }
}
