/*
 * Serves three bridge methods that let JavaScript open a date, time or combined date-time picker.
 * Each request supplies a SimpleDateFormat pattern and an initial value; handle parses the value
 * with that pattern to seed the picker, and callBackformatDate formats the chosen moment back with
 * the same pattern as the reply. The mAlertDialog field is shared across requests, so a new
 * request is ignored while a platform picker dialog is still showing.
 */
package com.telderix.ares.biz.widget.time;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.telderix.ares.biz.bean.BaseBridgeBean;
import com.telderix.ares.biz.bean.CallBackResponseGenerator;
import com.telderix.ares.biz.bean.ErrorCode;
import com.telderix.ares.biz.widget.time.view.DataCallBack;
import com.telderix.ares.biz.widget.time.view.DatePickerFragment;
import com.telderix.ares.jsbridge.BridgeHandler;
import com.telderix.ares.jsbridge.BridgeWidget;
import com.telderix.ares.jsbridge.BridgeWidgetList;
import com.telderix.ares.jsbridge.CallBackFunction;
import com.telderix.ares.utils.GsonHelper;
import com.telderix.ares.utils.L;
import com.tencent.smtt.sdk.WebView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateBridgeWIdget extends BridgeWidgetList {

    /**
     * Last platform dialog shown by handle; it is set to null for the date-time case, whose
     * fragment is not tracked, so only the date and time pickers block later requests.
     */
    AlertDialog mAlertDialog;


    public static final String DATE_PICKER = "biz.util.datepicker";
    public static final String TIME_PICKER = "biz.util.timepicker";
    public static final String DATE_TIME_PICKER = "biz.util.datetimepicker";


    @Override
    public String[] onSaveMethodNames() {
        return new String[]{DATE_PICKER, TIME_PICKER, DATE_TIME_PICKER};
    }

    @Override
    public BridgeWidget addWidget(final String methodName) {
        return new BridgeWidget() {
            @Override
            public String getHandlerName() {
                return methodName;
            }

            @Override
            public BridgeHandler getHandler(final WebView webView) {
                return new BridgeHandler() {
                    @Override
                    public void handler(String s, CallBackFunction callBackFunction) {
                        try {
                            TimePickerWidget timePickerWidget = GsonHelper.getInstance().fromJson(s, TimePickerWidget.class);
                            if (timePickerWidget != null) {
                                // getHandlerName returns the registered method name, which selects
                                // the picker inside handle.
                                handle(timePickerWidget, webView.getContext(), callBackFunction, getHandlerName());
                            } else {
                                callBackFunction.onCallBack(CallBackResponseGenerator.getInstance().getError(ErrorCode.PARAM_ERROR));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Besides parse failures, this also catches errors raised in handle
                            // before a picker is shown, such as a null or invalid format pattern
                            // passed to SimpleDateFormat.
                            callBackFunction.onCallBack(CallBackResponseGenerator.getInstance().getError(ErrorCode.PARAM_FORMAT_ERROR));
                        }
                    }
                };
            }
        };
    }


    private void handle(final TimePickerWidget timePicker, Context context, final CallBackFunction callBackFunction, String methodName) {

        // Returning early sends no reply at all, so a request made while a picker is open, or
        // while the Activity is finishing, gets no callback.
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        switch (methodName) {
            case DATE_PICKER:
                final Calendar cal = Calendar.getInstance();
                final DateFormat fmt = new SimpleDateFormat(timePicker.getFormat());
                try {
                    // If value is missing or does not match the pattern, the exception is
                    // swallowed and the picker opens at the current date.
                    cal.setTime(fmt.parse(timePicker.getValue()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mAlertDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        if (fmt != null) {
                            cal.set(Calendar.YEAR, year);
                            // DatePickerDialog months are zero-based like Calendar.MONTH, so March
                            // arrives as 2 and is stored unchanged; time-of-day fields from the
                            // parsed value are kept.
                            cal.set(Calendar.MONTH, month);
                            cal.set(Calendar.DAY_OF_MONTH, day);
                            callBackformatDate(cal.getTime(), timePicker.getFormat(), callBackFunction);
                        }

                    }
                }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
                break;

            case TIME_PICKER:
                final GregorianCalendar gregorianCalendar = new GregorianCalendar();
                final DateFormat timeFormat = new SimpleDateFormat(timePicker.getFormat());
                try {
                    // As with the date picker, a failed parse leaves the current time as the
                    // starting point.
                    gregorianCalendar.setTime(timeFormat.parse(timePicker.getValue()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mAlertDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker picker, int hour, int minuteOfHour) {
                        if (timeFormat != null) {
                            // Only hour and minute are replaced, so the date and seconds come from
                            // the parsed value or from now; the true argument below selects a
                            // 24-hour picker.
                            gregorianCalendar.set(Calendar.HOUR_OF_DAY, hour);
                            gregorianCalendar.set(Calendar.MINUTE, minuteOfHour);
                            callBackformatDate(gregorianCalendar.getTime(), timePicker.getFormat(), callBackFunction);
                        }
                    }
                }, gregorianCalendar.get(Calendar.HOUR_OF_DAY), gregorianCalendar.get(Calendar.MINUTE), true);
                break;

            case DATE_TIME_PICKER:
                final Calendar dateTime = Calendar.getInstance();
                final DateFormat dateTimeFormat = new SimpleDateFormat(timePicker.getFormat());
                try {
                    dateTime.setTime(dateTimeFormat.parse(timePicker.getValue()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The combined picker is a fragment that reports through DataCallBack; it needs
                // the context to be an Activity to reach its fragment manager.
                DatePickerFragment time = new DatePickerFragment();
                time.setCalendar(dateTime, new DataCallBack() {
                    @Override
                    public void getData(Calendar calendar) {
                        callBackformatDate(calendar.getTime(), timePicker.getFormat(), callBackFunction);
                    }
                });
                time.show(((Activity) context).getFragmentManager(), "date_picker");
                // Clearing the field keeps the guard at the top from blocking on an earlier date
                // or time dialog, and skips the show call below.
                mAlertDialog = null;
                break;
        }

        if (mAlertDialog != null) {
            mAlertDialog.show();
        }

    }


    /**
     * Formats date with the caller's pattern, so with pattern HH:mm a pick of 9 hours 5 minutes
     * replies 09:05 wrapped in a TimeValue; if formatting throws, no reply is sent.
     */
    public void callBackformatDate(Date date, String format, CallBackFunction callBackFunction) {
        try {
            String str = new SimpleDateFormat(format).format(date);
            L.d("date str = " + str);
            callBackFunction.onCallBack(CallBackResponseGenerator.getInstance().getSuccessClass(new TimeValue(str)));
        } catch (Exception e) {
        }
    }


    /**
     * Reply body whose value field holds the formatted string.
     */
    private class TimeValue {
        private String value;

        public TimeValue(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Request shape shared by all three methods: format is the SimpleDateFormat pattern used both
     * to parse value and to format the reply.
     */
    private class TimePickerWidget extends BaseBridgeBean {
        private String format;
        private String value;

        public String getFormat() {
            return format;
        }

        public void setFormat(String format) {
            this.format = format;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
