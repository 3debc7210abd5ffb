/*
 * Gives React Native JavaScript a native date picker dialog: show builds a dialog on the current
 * activity and can bound it by a maximum and a minimum date, and an inner listener passes the
 * chosen date back through the JavaScript callback.
 */
package com.sydatia.react.view.datepicker;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class DatePickerModule extends ReactContextBaseJavaModule {

    private final String REACT_CLASS = "DatePickerModule";
    /**
     * Only the dialog from the latest show call is kept; each call replaces it.
     */
    private DatePickerDialog mDatePickerDialog;

    public DatePickerModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    private final class OnDateSetListener implements DatePickerDialog.OnDateSetListener {

        private Callback mCallback;

        public OnDateSetListener(Callback callback) {
            mCallback = callback;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // The result is dropped if the picker is no longer on screen or no callback was given;
            // the month is zero-based, so March arrives as 2.
            if (view.isShown() && mCallback != null) {
                mCallback.invoke(year, monthOfYear, dayOfMonth);
            }
        }
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @ReactMethod
    public void show(int year, int month, int day, String maxDate, String minDate, Callback callback) {
        mDatePickerDialog = new DatePickerDialog(getCurrentActivity(), new OnDateSetListener(callback), year, month, day);
        // 年、月、日显示
        mDatePickerDialog.getDatePicker().setCalendarViewShown(false);
        // "0" 表示不设截止日期
        if (!"0".equals(maxDate)) {
            // maxDate must be epoch milliseconds as text; null or non-numeric text makes
            // Long.valueOf throw NumberFormatException.
            mDatePickerDialog.getDatePicker().setMaxDate(Long.valueOf(maxDate));
        }
        // "0" 表示不设起始日期
        if (!"0".equals(minDate)) {
            mDatePickerDialog.getDatePicker().setMinDate(Long.valueOf(minDate));
        }
        mDatePickerDialog.show();
    }
}
