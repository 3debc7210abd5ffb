/*
 * Read-only bean for one route-table entry, with getters only. The route lookups match on uri and
 * use remote_file as the page address.
 */
package com.telderix.ares.router.bean;

/**
 * 路由表的一项：uri 为 rn://、h5:// 或 nt:// 加路由名，remote_file 为 bundle 或页面地址
 */
public class Router {
    private String uri;
    private String remote_file;
    private String vendor_file;
    private String version;
    private Property properties;

    public String getUri() {
        return uri;
    }

    public String getRemote_file() {
        return remote_file;
    }

    public String getVendor_file() {
        return vendor_file;
    }

    public String getVersion() {
        return version;
    }

    public Property getProperties() {
        return properties;
    }
}
