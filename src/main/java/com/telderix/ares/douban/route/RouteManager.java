/*
 * Looks up routes by scanning the shared router table in order and wrapping the first match's
 * remote file in a new Route. Null means no entry matched.
 */
package com.telderix.ares.douban.route;

import com.telderix.ares.router.bean.Router;
import com.telderix.ares.router.manager.RouterManager;

/**
 * 在路由表（RouterManager）的 h5:// 路由中查找页面
 */
public class RouteManager {
    private static final RouteManager INSTANCE = new RouteManager();

    public static RouteManager getInstance() {
        return INSTANCE;
    }

    public Route findRoute(String uri) {
        for (Router router : RouterManager.getInstance().getRouters()) {
            if (router.getUri() != null && router.getUri().equals(uri)) {
                return new Route(router.getRemote_file());
            }
        }
        return null;
    }

    public Route findPartialRoute(String uri) {
        for (Router router : RouterManager.getInstance().getRouters()) {
            // Prefix match: the first router whose uri starts with the given text wins. A short
            // argument can match several entries, and table order picks the winner.
            if (router.getUri() != null && router.getUri().startsWith(uri)) {
                return new Route(router.getRemote_file());
            }
        }
        return null;
    }
}
