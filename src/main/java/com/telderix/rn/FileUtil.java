/*
 * Static helpers that build storage paths under the app's external Downloads directory, load the
 * icon font and read text files. Each path helper returns the relative name BUNDLE when external
 * storage is unavailable. getTypeface prefers a downloaded font file and falls back to the
 * packaged asset. getStringFromFile reads a whole file through convertStreamToString.
 */
package com.telderix.rn;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtil {
    private final static String TAG = "FileUtil";
    public final static String LOCAL = "react";
    public final static String BUNDLE = "bundle";
    public static final String TTF = "ttf";

    /**
     * 获取当前的bundle包的完整路径，连接符是Linux的/
     *
     * @param context
     * @return 返回规定的bundle缓存路径
     */
    public static String getBundleFilePath(Context context) {
        // getExternalFilesDir returns null when shared storage is not available, which selects the
        // BUNDLE fallback. Otherwise BUNDLE and a separator are appended directly after the
        // directory path.
        File externalFilesDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (externalFilesDir != null) {
            return externalFilesDir.getPath() + BUNDLE + File.separator;
        } else {
            return BUNDLE;
        }
    }

    public static Typeface getTypeface(Context context){
        Typeface iconfont=null;
        try {
            // If loading from the downloaded ttf path throws, the font bundled at
            // assets/iconfont/iconfont.ttf is used instead.
            iconfont = Typeface.createFromFile(getTtfFilePath(context, "iconfont.ttf"));
        }catch(Exception e){
            iconfont=Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
            e.printStackTrace();
        }
        return iconfont;
    }

    /**
     * 获取bundle缓存路径下指定bundle包的完整路径，连接符是Linux的/
     *
     * @param context
     * @return 返回bundle缓存路径下该bundle包的路径
     */
    public static String getBundleNewFilePath(Context context, String bundleName) {
        File externalFilesDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (externalFilesDir != null) {
            // Built the same way as getBundleFilePath, with bundleName appended after the
            // separator; the fallback omits bundleName.
            return externalFilesDir.getPath() + BUNDLE + File.separator + bundleName;
        } else {
            return BUNDLE;
        }
    }

    public static String getTtfFilePath(Context context, String name) {
        File externalFilesDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (externalFilesDir != null) {
            // TTF, a separator and the file name follow the directory path; the fallback returns
            // BUNDLE.
            return externalFilesDir.getPath() + TTF + File.separator + name;
        } else {
            return BUNDLE;
        }
    }

    public static String getBasePath(Context context) {
        // Defaults to a "react" folder at the external storage root. That default is replaced by
        // the external cache dir when media is mounted or not removable, and by the internal cache
        // dir otherwise, each only when non-null.
        String base_path = Environment.getExternalStorageDirectory().getPath() + File.separator + LOCAL + File.separator;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            if (context.getExternalCacheDir() != null) {
                base_path = context.getExternalCacheDir().getPath();
            }
        } else {
            if (context.getCacheDir() != null) {
                base_path = context.getCacheDir().getPath();
            }
        }
        return base_path;
    }

    public static String convertStreamToString(InputStream is) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null) {
            // readLine drops line terminators and each line is rejoined with "\n", so "a\r\nb"
            // becomes "a\nb\n", with a newline always added after the last line.
            sb.append(line).append("\n");
        }
        // Closing the reader also closes the stream that was passed in.
        reader.close();
        return sb.toString();
    }

    /**
     * 读取文件内容.
     *
     * @param filePath
     * @return
     * @throws Exception
     */
    public static String getStringFromFile(String filePath) throws Exception {
        File fl = new File(filePath);
        FileInputStream fin = new FileInputStream(fl);
        String ret = convertStreamToString(fin);
        // Not reached when reading throws, since the exception propagates to the caller first.
        fin.close();
        return ret;
    }


}
