/*
 * Immutable holder for the page address of one route. Route lookups build a new one for each
 * match.
 */
package com.telderix.ares.douban.route;

/**
 * h5 路由对应的页面：htmlFile 为页面的地址，其缓存由 CacheHelper 查找
 */
public class Route {
    private final String htmlFile;

    public Route(String htmlFile) {
        this.htmlFile = htmlFile;
    }

    public String getHtmlFile() {
        return htmlFile;
    }
}
