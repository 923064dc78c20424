// Stands in for com.dsw.calendar.theme.DefaultDayTheme (dsw CalendarComponent, not served by any
// registry): the colours (ARGB) and text sizes (sp) the month view draws with.
package com.dsw.calendar.theme;

public class DefaultDayTheme {

    public int colorMonthView() {
        return 0xffffffff;
    }

    public int colorWeekday() {
        return 0xff333333;
    }

    public int colorWeekend() {
        return 0xffe53935;
    }

    public int colorToday() {
        return 0xffff0000;
    }

    public int colorSelectBG() {
        return 0xff13a4d3;
    }

    public int colorSelectDay() {
        return 0xffffffff;
    }

    /** Ring around a day that has a CalendarInfo. */
    public int colorDecor() {
        return 0xff68cb00;
    }

    public int colorDesc() {
        return 0xffff9b12;
    }

    public int sizeDay() {
        return 15;
    }

    public int sizeDesc() {
        return 9;
    }
}
