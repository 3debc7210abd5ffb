/*
 * A singleton holding prefix and suffix rules that decide which urls are intercepted for caching.
 * Its setters return this so they can be chained. Until setUseIntercept(true) is called,
 * shouldIntercept returns false for every url.
 */
package com.telderix.ares.douban.intercept;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线缓存的拦截规则：url 以某个前缀开头、且路径以对应后缀结尾（"html#" 为带 # 的 html 页面）
 */
public class InterceptUtil {
    private static final InterceptUtil INSTANCE = new InterceptUtil();
    /**
     * Each rule is a {prefix, suffix} pair. Rules are only appended and are checked in the order
     * they were added.
     */
    private final List<String[]> rules = new ArrayList<>();
    private boolean useIntercept;
    private boolean compareFileSize;

    public static InterceptUtil getInstance() {
        return INSTANCE;
    }

    public InterceptUtil setUseIntercept(boolean useIntercept) {
        this.useIntercept = useIntercept;
        return this;
    }

    public InterceptUtil setCompareFileSize(boolean compareFileSize) {
        this.compareFileSize = compareFileSize;
        return this;
    }

    public boolean isCompareFileSize() {
        return compareFileSize;
    }

    public InterceptUtil addInterceptStr(String prefix, String suffix) {
        rules.add(new String[]{prefix, suffix});
        return this;
    }

    public boolean shouldIntercept(String url) {
        // Returns false when interception is off or the url is null, before any parsing happens.
        if (!useIntercept || url == null) {
            return false;
        }
        // The Uri path excludes the query and the fragment, so "p/app.js?v=2" still has a path
        // ending in .js.
        String path = Uri.parse(url).getPath();
        for (String[] rule : rules) {
            if (!url.startsWith(rule[0])) {
                continue;
            }
            String suffix = rule[1];
            // A suffix ending in # is matched against the whole url, because the path drops the
            // fragment. For example, rule ("p/", "html#") matches "p/index.html#/home" because the
            // url contains ".html#".
            if (suffix.endsWith("#")) {
                if (url.contains("." + suffix.substring(0, suffix.length() - 1) + "#")) {
                    return true;
                }
            } else if (path != null && path.endsWith("." + suffix)) {
                return true;
            }
        }
        return false;
    }
}
