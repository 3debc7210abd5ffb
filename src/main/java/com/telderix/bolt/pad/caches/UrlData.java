/*
 * Getter-only holder; nothing here assigns the two fields, so both stay null unless something
 * outside this class fills them.
 */
package com.telderix.bolt.pad.caches;

/**
 * 预置缓存清单的一项：页面资源的地址和文件名
 */
public class UrlData {
    private String url;
    private String filename;

    public String getUrl() {
        return url;
    }

    public String getFilename() {
        return filename;
    }
}
