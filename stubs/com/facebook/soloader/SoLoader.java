/*
 * Stand-in for SoLoader, React Native's native-library loader (the RN host's part; its libraries
 * do not load on a JVM). It records the app's native-library folder and loads a library from it.
 */
package com.facebook.soloader;

import android.content.Context;

import java.io.File;

public class SoLoader {
    private static File sNativeLibraryDir;

    public static void init(Context context, boolean nativeExopackage) {
        String dir = context.getApplicationInfo().nativeLibraryDir;
        sNativeLibraryDir = dir == null ? null : new File(dir);
    }

    public static void init(Context context, int flags) {
        init(context, false);
    }

    public static void loadLibrary(String shortName) {
        File library = sNativeLibraryDir == null ? null : new File(sNativeLibraryDir, System.mapLibraryName(shortName));
        if (library == null || !library.exists()) {
            throw new UnsatisfiedLinkError("couldn't find " + System.mapLibraryName(shortName));
        }
        System.load(library.getAbsolutePath());
    }
}
