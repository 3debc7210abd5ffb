/*
 * One row of the route debug list: a route's uri, url and scheme strings plus its router Property,
 * each a plain field with a getter and setter and no checks, so any of them may be null.
 */
package com.telderix.bolt.viewController.test;

import com.telderix.ares.router.bean.Property;

/**
 * 路由调试列表的一项
 */
public class RouteItem {
    private String uri;
    private String url;
    private String scheme;
    private Property property;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public Property getProperty() {
        return property;
    }

    public void setProperty(Property property) {
        this.property = property;
    }
}
