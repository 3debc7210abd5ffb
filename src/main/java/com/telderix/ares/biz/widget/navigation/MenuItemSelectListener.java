/*
 * Callback that receives the position of a selected menu item.
 */
package com.telderix.ares.biz.widget.navigation;

public interface MenuItemSelectListener {
    void selectItem(int position);
}
