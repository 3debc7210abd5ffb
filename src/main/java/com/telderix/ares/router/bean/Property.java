/*
 * Plain getters over the options of one route. actionbar is a boxed Boolean and can be null, while
 * the primitive flags start as false.
 */
package com.telderix.ares.router.bean;

/**
 * 路由的属性
 */
public class Property {
    private Boolean actionbar;
    private boolean diff;
    private boolean fullscreen;
    private boolean offline;
    private boolean lifecyclelock;

    public Boolean getActionbar() {
        return actionbar;
    }

    public boolean isDiff() {
        return diff;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public boolean isOffline() {
        return offline;
    }

    public boolean isLifecyclelock() {
        return lifecyclelock;
    }
}
