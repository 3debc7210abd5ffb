/*
 * A dialog fragment that chains a date picker into a time picker. Both choices are written into
 * one Calendar, and the callback is handed that Calendar only after a time is confirmed.
 */
package com.telderix.ares.biz.widget.time.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.os.Bundle;

import java.util.Calendar;

/**
 * 日期时间选择：先选日期，再选时间，选好后交给回调
 */
public class DatePickerFragment extends DialogFragment {
    /**
     * Defaults to the current moment, so without setCalendar the pickers open on the current date
     * and time.
     */
    private Calendar calendar = Calendar.getInstance();
    private DataCallBack callBack;

    public void setCalendar(Calendar calendar, DataCallBack callBack) {
        // The Calendar passed in is changed in place rather than copied, so the caller's instance
        // ends up holding the picked values.
        this.calendar = calendar;
        this.callBack = callBack;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new DatePickerDialog(getActivity(), (view, year, month, dayOfMonth) -> {
            // The picker's month is zero-based like Calendar.MONTH, so it is set unchanged.
            // Seconds and milliseconds keep their previous values.
            calendar.set(year, month, dayOfMonth);
            // The time picker opens only after a date is confirmed, in 24-hour mode and preset to
            // the calendar's hour and minute. Cancelling it leaves the date already written but
            // never fires the callback.
            new TimePickerDialog(view.getContext(), (timeView, hourOfDay, minute) -> {
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                if (callBack != null) {
                    callBack.getData(calendar);
                }
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }
}
