/*
 * Drops a click that arrives within 500 ms of the previous one and otherwise passes it to
 * singleClick. lastTime is static, so the window is shared by every instance, and a dropped click
 * also restarts it.
 */
package com.telderix.bolt.base;

import android.view.View;

public abstract class OnClickEvent implements View.OnClickListener {
    public static long lastTime;

    @Override
    public void onClick(View v) {
        boolean flag = onDoubClick();    // 判断是否是双击事件
        if (flag) { // 不做响应
            return;
        } else {
            singleClick(v); // 相应单击事件
        }
    }

    // 相应单击事件方法
    public abstract void singleClick(View v);

    // 判断双击的方法
    public boolean onDoubClick() {
        long currentTime = System.currentTimeMillis();
        boolean flag = (currentTime - lastTime < 500) ? true : false;
        lastTime = System.currentTimeMillis();
        return flag;
    }
}
