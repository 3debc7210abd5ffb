/*
 * Route key plus a map of parameters. The map values are untyped Objects, so callers must check
 * the type of each one.
 */
package com.telderix.bolt.bridge.dispatch;

import com.telderix.ares.biz.bean.BaseBridgeBean;
import java.util.Map;

/**
 * extra.openUri 的参数：路由名和参数
 */
public class GoToRequestBean extends BaseBridgeBean {
    private String key;
    private Map<String, Object> value;

    public String getKey() {
        return key;
    }

    public Map<String, Object> getValue() {
        return value;
    }
}
