/*
 * The contract each cache store implements: look up by url, save bytes under a url, and clear
 * everything.
 */
package com.telderix.ares.douban.cache;

/**
 * 一种缓存的存取
 */
public interface ICache {
    CacheEntry findCache(String url);

    boolean saveCache(String url, byte[] bytes);

    void clear();
}
