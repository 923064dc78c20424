// Stands in for com.dsw.calendar.views.CircleCalendarView (dsw CalendarComponent, not served by any
// registry): a month title with previous / next arrows, the week-day header and a MonthView.
package com.dsw.calendar.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dsw.calendar.component.MonthView;
import com.dsw.calendar.entity.CalendarInfo;
import com.dsw.calendar.theme.DefaultDayTheme;

import java.util.List;

public class CircleCalendarView extends LinearLayout {

    private final MonthView monthView;
    private final TextView title;
    private final LinearLayout week;

    public CircleCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout head = new LinearLayout(context);
        TextView left = cell("<");
        title = cell("");
        TextView right = cell(">");
        head.addView(left, new LayoutParams(0, -2, 1));
        head.addView(title, new LayoutParams(0, -2, 3));
        head.addView(right, new LayoutParams(0, -2, 1));
        week = new LinearLayout(context);
        for (String d : new String[]{"日", "一", "二", "三", "四", "五", "六"}) week.addView(cell(d), new LayoutParams(0, -2, 1));
        monthView = new MonthView(context);
        left.setOnClickListener(v -> {
            monthView.onLeftClick();
            showTitle();
        });
        right.setOnClickListener(v -> {
            monthView.onRightClick();
            showTitle();
        });
        addView(head);
        addView(week);
        addView(monthView);
        setDayTheme(new DefaultDayTheme());
    }

    private TextView cell(String text) {
        TextView t = new TextView(getContext());
        t.setText(text);
        t.setGravity(Gravity.CENTER);
        t.setPadding(0, 16, 0, 16);
        return t;
    }

    private void showTitle() {
        title.setText(monthView.getSelYear() + "年" + monthView.getSelMonth() + "月");
    }

    public void setDayTheme(DefaultDayTheme theme) {
        setBackgroundColor(theme.colorMonthView());
        for (int i = 0; i < week.getChildCount(); i++) {
            ((TextView) week.getChildAt(i)).setTextColor(i == 0 || i == 6 ? theme.colorWeekend() : theme.colorWeekday());
        }
        title.setTextColor(theme.colorWeekday());
        monthView.setDayTheme(theme);
        showTitle();
    }

    public void setDateClick(MonthView.IDateClick dateClick) {
        monthView.setDateClick(dateClick);
    }

    public void setCalendarInfos(List<CalendarInfo> calendarInfos) {
        monthView.setCalendarInfos(calendarInfos);
    }
}
