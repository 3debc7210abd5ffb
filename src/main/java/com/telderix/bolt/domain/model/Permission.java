/*
 * A permission entry with a name, url, icon url, class name, value, platform and an int sort key.
 * name, iconUrl and className have setters, so they can be overwritten after creation; the other
 * fields are read-only.
 */
package com.telderix.bolt.domain.model;

public class Permission {
    private String name;
    private String url;
    private String iconUrl;
    private String className;
    private String value;
    private String platform;
    /**
     * sort is a primitive int, so an unset value reads 0.
     */
    private int sort;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getValue() {
        return value;
    }

    public String getPlatform() {
        return platform;
    }

    public int getSort() {
        return sort;
    }
}
