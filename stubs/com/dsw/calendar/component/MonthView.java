// Stands in for com.dsw.calendar.component.MonthView (dsw CalendarComponent, not served by any
// registry): one month as 6 rows of 7 day cells (Sunday first). A day with a CalendarInfo gets a ring
// and its des under the number; a tapped day is highlighted and reported (month 1-12).
package com.dsw.calendar.component;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dsw.calendar.entity.CalendarInfo;
import com.dsw.calendar.theme.DefaultDayTheme;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MonthView extends LinearLayout {

    public interface IDateClick {
        void onClickOnDate(int year, int month, int day);
    }

    private final TextView[] cells = new TextView[42];
    private DefaultDayTheme theme = new DefaultDayTheme();
    private List<CalendarInfo> infos = new ArrayList<>();
    private IDateClick dateClick;
    private int selYear, selMonth, selDay;

    public MonthView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        Calendar now = Calendar.getInstance();
        selYear = now.get(Calendar.YEAR);
        selMonth = now.get(Calendar.MONTH) + 1;
        selDay = now.get(Calendar.DAY_OF_MONTH);
        for (int r = 0; r < 6; r++) {
            LinearLayout row = new LinearLayout(context);
            for (int c = 0; c < 7; c++) {
                TextView cell = new TextView(context);
                cell.setGravity(Gravity.CENTER);
                cell.setMinHeight(120);
                cell.setOnClickListener(v -> {
                    selDay = (Integer) v.getTag();
                    refresh();
                    if (dateClick != null) dateClick.onClickOnDate(selYear, selMonth, selDay);
                });
                cells[r * 7 + c] = cell;
                row.addView(cell, new LayoutParams(0, -2, 1));
            }
            addView(row);
        }
        refresh();
    }

    public void setDateClick(IDateClick dateClick) {
        this.dateClick = dateClick;
    }

    public void setCalendarInfos(List<CalendarInfo> calendarInfos) {
        infos = calendarInfos;
        refresh();
    }

    public void setDayTheme(DefaultDayTheme theme) {
        this.theme = theme;
        refresh();
    }

    public int getSelYear() {
        return selYear;
    }

    public int getSelMonth() {
        return selMonth;
    }

    /** Goes to the previous month. */
    public void onLeftClick() {
        moveMonth(-1);
    }

    /** Goes to the next month. */
    public void onRightClick() {
        moveMonth(1);
    }

    private void moveMonth(int by) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(selYear, selMonth - 1 + by, 1);
        selYear = c.get(Calendar.YEAR);
        selMonth = c.get(Calendar.MONTH) + 1;
        selDay = Math.min(selDay, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        refresh();
    }

    private CalendarInfo infoOf(int day) {
        for (CalendarInfo i : infos) {
            if (i.getYear() == selYear && i.getMonth() == selMonth && i.getDay() == day) return i;
        }
        return null;
    }

    private void refresh() {
        setBackgroundColor(theme.colorMonthView());
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(selYear, selMonth - 1, 1);
        int offset = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        Calendar now = Calendar.getInstance();
        boolean thisMonth = now.get(Calendar.YEAR) == selYear && now.get(Calendar.MONTH) + 1 == selMonth;
        for (int i = 0; i < cells.length; i++) {
            TextView cell = cells[i];
            int day = i - offset + 1;
            if (day < 1 || day > days) {
                cell.setText("");
                cell.setBackground(null);
                cell.setClickable(false);
                continue;
            }
            cell.setTag(day);
            CalendarInfo info = infoOf(day);
            String des = info != null && info.getDes() != null ? "\n" + info.getDes() : "";
            SpannableString text = new SpannableString(day + des);
            if (!des.isEmpty()) {
                int from = text.length() - des.length();
                text.setSpan(new AbsoluteSizeSpan(theme.sizeDesc(), true), from, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.setSpan(new ForegroundColorSpan(theme.colorDesc()), from, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            cell.setText(text);
            cell.setTextSize(theme.sizeDay());
            boolean weekend = i % 7 == 0 || i % 7 == 6;
            boolean selected = day == selDay;
            cell.setTextColor(selected ? theme.colorSelectDay() : thisMonth && day == now.get(Calendar.DAY_OF_MONTH)
                    ? theme.colorToday() : weekend ? theme.colorWeekend() : theme.colorWeekday());
            GradientDrawable mark = null;
            if (selected || info != null) {
                mark = new GradientDrawable();
                mark.setShape(GradientDrawable.OVAL);
                if (selected) mark.setColor(theme.colorSelectBG());
                if (info != null) mark.setStroke(4, theme.colorDecor());
            }
            cell.setBackground(mark);
        }
    }
}
