/*
 * Shows the platform date-picker dialog for JavaScript and reports the chosen date through a
 * one-shot callback. Each show call builds a new dialog over the current activity and applies the
 * optional bounds. It also wires an inner listener that holds the JavaScript callback and invokes
 * it with year, month and day when the user confirms.
 */
package com.telderix.rn.react.view.datepicker;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * Description
 * 日期选择Module
 **/
public class DatePickerModule extends ReactContextBaseJavaModule {

    private final String REACT_CLASS = "DatePickerModule";
    private DatePickerDialog mDatePickerDialog;

    public DatePickerModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void show(int year, int month, int day, String maxDate, String minDate, Callback callback) {
        mDatePickerDialog = new DatePickerDialog(getCurrentActivity(),new OnDateSetListener(callback),year,month,day);
        mDatePickerDialog.getDatePicker().setCalendarViewShown(false);
        // The string "0" means no upper bound. Any other value goes through Long.valueOf as
        // milliseconds for setMaxDate, so a non-numeric string throws NumberFormatException;
        // minDate below follows the same rule.
        if (!"0".equals(maxDate)) {
            mDatePickerDialog.getDatePicker().setMaxDate(Long.valueOf(maxDate));
        }
        if (!"0".equals(minDate)) {
            mDatePickerDialog.getDatePicker().setMinDate(Long.valueOf(minDate));
        }
        mDatePickerDialog.show();

    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    private final class OnDateSetListener implements DatePickerDialog.OnDateSetListener {

        private Callback mCallback;

        public OnDateSetListener(Callback callback) {
            this.mCallback = callback;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            // The callback fires only while the picker view is shown. month is passed in the
            // platform's zero-based form, so 0 means January.
            if(view.isShown() && mCallback != null){
                mCallback.invoke(year,month,dayOfMonth);
            }
        }
    }
}
