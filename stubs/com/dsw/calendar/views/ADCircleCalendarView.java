// Stands in for com.dsw.calendar.views.ADCircleCalendarView (dsw CalendarComponent, not served by
// any registry): the same month calendar as CircleCalendarView.
package com.dsw.calendar.views;

import android.content.Context;
import android.util.AttributeSet;

public class ADCircleCalendarView extends CircleCalendarView {

    public ADCircleCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
