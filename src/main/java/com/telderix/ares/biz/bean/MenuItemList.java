/*
 * Holds the list of menu items; items is null until setItems is called.
 */
package com.telderix.ares.biz.bean;

import java.util.List;

public class MenuItemList extends BaseBridgeBean {
    private List<MenuItem> items;

    public List<MenuItem> getItems() {
        return items;
    }

    public void setItems(List<MenuItem> items) {
        this.items = items;
    }
}
