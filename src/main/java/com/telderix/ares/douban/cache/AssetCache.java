/*
 * A lazily created singleton that stores byte arrays as files in an ares_cache folder under the
 * app's files directory, one file per url named by its MD5 hex. saveCache writes to a .tmp file
 * and then renames it. findCache accepts only non-empty regular files under the final name, so a
 * partly written file is never returned.
 */
package com.telderix.ares.douban.cache;

import com.telderix.ares.utils.AppContext;
import com.telderix.ares.utils.MD5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 网页资源（html/js/css）的磁盘缓存，文件以 url 的 MD5 命名
 */
public class AssetCache implements ICache {
    private static AssetCache sInstance;
    private final File dir;

    private AssetCache(File dir) {
        this.dir = dir;
    }

    /**
     * synchronized so that concurrent first calls create a single instance. It relies on
     * AppContext, which Ares.initialize sets up.
     */
    public static synchronized AssetCache getInstance() {
        if (sInstance == null) {
            sInstance = new AssetCache(new File(AppContext.getInstance().getFilesDir(), "ares_cache"));
        }
        return sInstance;
    }

    public File fileFor(String url) {
        return new File(dir, MD5Util.md5Hex(url));
    }

    @Override
    public CacheEntry findCache(String url) {
        CacheEntry entry = new CacheEntry(url, fileFor(url));
        // Returns null for a missing file or a zero-length file, so an empty body counts as not
        // cached.
        return entry.isValid() ? entry : null;
    }

    @Override
    public synchronized boolean saveCache(String url, byte[] bytes) {
        // Creates the folder on the first save and returns false if it cannot be created.
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        // The write goes to a temporary name first, so the final file only appears through the
        // rename below.
        File tmp = new File(dir, MD5Util.md5Hex(url) + ".tmp");
        try (FileOutputStream out = new FileOutputStream(tmp)) {
            out.write(bytes);
        } catch (IOException e) {
            return false;
        }
        // The rename's result is the method's result, so a failed rename returns false.
        return tmp.renameTo(fileFor(url));
    }

    @Override
    public synchronized void clear() {
        // listFiles gives null when the folder does not exist, which makes clear do nothing.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
