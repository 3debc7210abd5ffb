/*
 * Copies an asset path to the file system, recursing through directories. A path that lists
 * children becomes a directory; any other path is streamed as a single file.
 */
package com.telderix.bolt.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把 assets 中的文件或目录（递归）复制到目标路径
 */
public class CopyAssetsUtil {

    public static void copyAssets(Context context, String assetPath, String destPath) throws IOException {
        AssetManager assets = context.getAssets();
        // A file lists as empty. An asset path that does not exist also lists as empty and then
        // fails in assets.open with an IOException.
        String[] children = assets.list(assetPath);
        if (children == null || children.length == 0) {
            File dest = new File(destPath);
            File parent = dest.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                throw new IOException("Cannot create " + parent);
            }
            try (InputStream in = assets.open(assetPath); OutputStream out = new FileOutputStream(dest)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return;
        }
        File dir = new File(destPath);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        for (String child : children) {
            // Asset paths always use '/', while destination paths use the platform separator; for
            // example, www with child index.html copies www/index.html to destPath/index.html.
            copyAssets(context, assetPath + "/" + child, destPath + File.separator + child);
        }
    }
}
