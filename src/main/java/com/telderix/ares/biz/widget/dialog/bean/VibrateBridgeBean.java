/*
 * Carries a vibration duration from a bridge call; the setter takes an int and widens it to long.
 */
package com.telderix.ares.biz.widget.dialog.bean;

import com.telderix.ares.biz.bean.BaseBridgeBean;

public class VibrateBridgeBean extends BaseBridgeBean {

    private long duration;

    public long getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
