/*
 * Pairs a route URI with how many times it was opened; both are fixed at construction, and the
 * boxed count may be null.
 */
package com.telderix.bolt.viewController.module;

/**
 * 一个路由被打开的次数
 */
public class ModelModuleCount {
    private Integer count;
    private String uri;

    public Integer getCount() {
        return count;
    }

    public String getUri() {
        return uri;
    }

    public ModelModuleCount(Integer count, String uri) {
        this.count = count;
        this.uri = uri;
    }
}
