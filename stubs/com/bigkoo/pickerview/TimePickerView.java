// Stands in for com.bigkoo.pickerview.TimePickerView (pickerview 3.x, not served by any registry):
// month / day / hour / minute wheels within the range's days; the year is the one of the start date.
// Submit hands the chosen Date to the OnTimeSelectListener.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {

    public enum Type {
        MONTH_DAY_HOUR_MIN
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final Builder b;
    private final int year;
    private final NumberPicker month, day, hour, minute;
    private int monthMin, dayMin;

    private TimePickerView(Builder builder) {
        super(builder);
        b = builder;
        Calendar date = b.date != null ? b.date : Calendar.getInstance();
        year = date.get(Calendar.YEAR);
        month = wheel(b.labels[1]);
        day = wheel(b.labels[2]);
        hour = wheel(b.labels[3]);
        minute = wheel(b.labels[4]);
        monthMin = isYear(b.start) ? b.start.get(Calendar.MONTH) : 0;
        int monthMax = isYear(b.end) ? b.end.get(Calendar.MONTH) : 11;
        fill(month, numbers(monthMin + 1, monthMax + 1), b.labels[1], date.get(Calendar.MONTH) - monthMin, b.cyclic);
        fillDays(date.get(Calendar.DAY_OF_MONTH));
        fill(hour, numbers(0, 23), b.labels[3], date.get(Calendar.HOUR_OF_DAY), b.cyclic);
        fill(minute, numbers(0, 59), b.labels[4], date.get(Calendar.MINUTE), b.cyclic);
        month.setOnValueChangedListener((p, oldVal, newVal) -> fillDays(dayMin + day.getValue()));
    }

    private boolean isYear(Calendar c) {
        return c != null && c.get(Calendar.YEAR) == year;
    }

    private boolean isMonth(Calendar c, int m) {
        return isYear(c) && c.get(Calendar.MONTH) == m;
    }

    /** Days of the selected month, cut to the range in its first and last month; keeps selDay where it can. */
    private void fillDays(int selDay) {
        int m = monthMin + month.getValue();
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, m, 1);
        dayMin = isMonth(b.start, m) ? b.start.get(Calendar.DAY_OF_MONTH) : 1;
        int dayMax = isMonth(b.end, m) ? b.end.get(Calendar.DAY_OF_MONTH) : c.getActualMaximum(Calendar.DAY_OF_MONTH);
        fill(day, numbers(dayMin, dayMax), b.labels[2], selDay - dayMin, b.cyclic);
    }

    private static String[] numbers(int from, int to) {
        String[] s = new String[Math.max(to - from + 1, 0)];
        for (int i = 0; i < s.length; i++) s[i] = String.valueOf(from + i);
        return s;
    }

    @Override
    void returnData() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, monthMin + month.getValue(), dayMin + day.getValue(), hour.getValue(), minute.getValue(), 0);
        // The view argument is always null in this stub, where the library passes the clicked
        // view.
        b.listener.onTimeSelect(c.getTime(), null);
    }

    public static class Builder extends StyleBuilder<Builder> {
        private final OnTimeSelectListener listener;
        private Calendar date, start, end;
        private boolean cyclic;
        private String[] labels = {"年", "月", "日", "时", "分", "秒"};

        public Builder(Context context, OnTimeSelectListener listener) {
            super(context);
            this.listener = listener;
        }

        /** MONTH_DAY_HOUR_MIN is the only type, and the wheels above are its wheels. */
        public Builder setType(Type type) {
            return this;
        }

        public Builder setCancelText(String text) {
            cancelText = text;
            return this;
        }

        public Builder setSubmitText(String text) {
            submitText = text;
            return this;
        }

        public Builder setContentSize(int size) {
            contentSize = size;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            outSideCancelable = cancelable;
            return this;
        }

        public Builder isCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        public Builder isDialog(boolean dialog) {
            this.dialog = dialog;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            start = startDate;
            end = endDate;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
