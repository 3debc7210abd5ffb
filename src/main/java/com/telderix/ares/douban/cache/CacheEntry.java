/*
 * Pairs a url with its cache file. isValid accepts only a regular file longer than zero bytes, and
 * getInputStream opens a new stream each time, which the caller must close.
 */
package com.telderix.ares.douban.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 一条缓存：url 对应的本地文件
 */
public class CacheEntry {
    private final String url;
    private final File file;

    public CacheEntry(String url, File file) {
        this.url = url;
        this.file = file;
    }

    public boolean isValid() {
        return file.isFile() && file.length() > 0;
    }

    public File getFile() {
        return file;
    }

    public InputStream getInputStream() throws IOException {
        return new FileInputStream(file);
    }
}
