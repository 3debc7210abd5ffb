/*
 * Receives the Calendar after the date and time pickers have filled it in.
 */
package com.telderix.ares.biz.widget.time.view;

import java.util.Calendar;

public interface DataCallBack {
    void getData(Calendar calendar);
}
