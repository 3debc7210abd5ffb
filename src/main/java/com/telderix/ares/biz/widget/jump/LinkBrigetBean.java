/*
 * Carries a single url, read through getUrl; there is no setter.
 */
package com.telderix.ares.biz.widget.jump;

import com.telderix.ares.biz.bean.BaseBridgeBean;

/**
 * biz.util.openLink 的参数
 */
public class LinkBrigetBean extends BaseBridgeBean {
    private String url;

    public String getUrl() {
        return url;
    }
}
