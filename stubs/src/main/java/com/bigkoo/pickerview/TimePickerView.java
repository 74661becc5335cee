// Replacement for Android-PickerView 3.2's TimePickerView: a date dialog (year, month, day, as every caller
// asks); confirming gives the listener that day at midnight, and the next show starts from it.
package com.bigkoo.pickerview;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class TimePickerView {
    private final Context mContext;
    private final OnTimeSelectListener mListener;
    private final Calendar mDate = Calendar.getInstance();

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private TimePickerView(Context context, OnTimeSelectListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void show() {
        new DatePickerDialog(mContext, (view, year, month, day) -> {
            mDate.set(year, month, day);
            mListener.onTimeSelect(new GregorianCalendar(year, month, day).getTime(), view);
        }, mDate.get(Calendar.YEAR), mDate.get(Calendar.MONTH), mDate.get(Calendar.DAY_OF_MONTH)).show();
    }

    public static class Builder {
        private final Context mContext;
        private final OnTimeSelectListener mListener;

        public Builder(Context context, OnTimeSelectListener listener) {
            mContext = context;
            mListener = listener;
        }

        /**
         * Ignores the flags and always shows a date dialog, unlike the library, where they choose
         * which year, month, day, hour, minute and second wheels appear.
         */
        public Builder setType(boolean[] type) {
            return this;
        }

        /**
         * Ignores the labels, which the library shows beside its wheels.
         */
        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(mContext, mListener);
        }
    }
}
