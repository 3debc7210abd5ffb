/*
 * A product entry with id, icon, name, info text and url, all of them read-only strings.
 */
package com.telderix.bolt.domain.model;

public class Product {
    private String id;
    private String icon;
    private String name;
    private String info;
    private String url;

    public String getId() {
        return id;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getInfo() {
        return info;
    }

    public String getUrl() {
        return url;
    }
}
