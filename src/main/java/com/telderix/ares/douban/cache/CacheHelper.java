/*
 * A singleton that fans cache calls out over the registered ICache list. Lookups stop at the first
 * hit in registration order, saves go to every cache, and clears reach all of them. checkUrl
 * passes the decision of which urls to cache to InterceptUtil's rules. A CopyOnWriteArrayList lets
 * caches be registered while other threads iterate.
 */
package com.telderix.ares.douban.cache;

import com.telderix.ares.douban.intercept.InterceptUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 离线缓存的入口：按注册顺序查找各缓存；只有拦截规则命中的 url 才缓存
 */
public class CacheHelper {
    private static final CacheHelper INSTANCE = new CacheHelper();
    private final List<ICache> caches = new CopyOnWriteArrayList<>();

    public static CacheHelper getInstance() {
        return INSTANCE;
    }

    public void registerCache(ICache cache) {
        // contains uses equals, so registering an equal cache a second time is ignored.
        if (!caches.contains(cache)) {
            caches.add(cache);
        }
    }

    public boolean cacheEnabled() {
        // True once at least one cache has been registered.
        return !caches.isEmpty();
    }

    /** 该 url 是否该缓存（命中拦截规则） */
    public boolean checkUrl(String url) {
        return InterceptUtil.getInstance().shouldIntercept(url);
    }

    public CacheEntry findCache(String url) {
        for (ICache cache : caches) {
            // The first non-null entry wins, so an earlier-registered cache shadows later ones for
            // the same url.
            CacheEntry entry = cache.findCache(url);
            if (entry != null) {
                return entry;
            }
        }
        return null;
    }

    public CacheEntry findHtmlCache(String htmlFile) {
        // Same lookup as findCache, with the html file string used directly as the key.
        return findCache(htmlFile);
    }

    public boolean saveCache(String url, byte[] bytes) {
        boolean saved = false;
        for (ICache cache : caches) {
            // The non-short-circuit |= makes every cache attempt the save. The result is true if
            // any cache succeeded, and false when no cache is registered.
            saved |= cache.saveCache(url, bytes);
        }
        return saved;
    }

    public void clearCache() {
        for (ICache cache : caches) {
            cache.clear();
        }
    }
}
