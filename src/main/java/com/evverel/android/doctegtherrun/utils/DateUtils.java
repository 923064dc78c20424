package com.evverel.android.doctegtherrun.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Dates as the screens show them. The server gives times either as epoch milliseconds or as
 * "yyyy-MM-dd..." text; both are accepted.
 */
public class DateUtils {

    /**
     * A new formatter on each call, because a shared SimpleDateFormat is not thread-safe.
     */
    private static SimpleDateFormat dayFormat() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    }

    /** The day of time, as "yyyy-MM-dd". */
    public static String date(String time) {
        // All digits is read as epoch milliseconds. An empty string does not match \d+, so it
        // falls through to the text branch.
        if (time.matches("\\d+")) {
            return dayFormat().format(new Date(Long.parseLong(time)));
        }
        // Keeps the first ten characters, so "2024-03-05 08:00:00" gives "2024-03-05". Shorter
        // text is returned as it is.
        return time.length() > 10 ? time.substring(0, 10) : time;
    }

    /** Year, month and day of time as numbers in text, e.g. {"2024", "3", "5"}. */
    public static String[] calendarTime(String time) {
        // Accepts - or / between parts. Any part that is not a number throws
        // NumberFormatException.
        String[] parts = date(time).split("[-/]");
        for (int i = 0; i < parts.length; i++) {
            // parseInt drops leading zeros, so "03" becomes "3".
            parts[i] = String.valueOf(Integer.parseInt(parts[i]));
        }
        return parts;
    }

    /** "yyyy-MM-dd" to epoch milliseconds of that local midnight, 0 if it can't be read. */
    public static long getStringToDate(String day) {
        try {
            return dayFormat().parse(day).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** Today and the six days after it, as "yyyy-MM-dd". */
    public static List<String> get7date() {
        List<String> days = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        for (int i = 0; i < 7; i++) {
            days.add(dayFormat().format(c.getTime()));
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    /** How long ago date was: 刚刚, n分钟前, n小时前, 昨天, n天前, or the day itself. */
    public static String fromToday(Date date) {
        // Whole minutes, rounded toward zero. A date in the future gives a negative count, which
        // also shows as 刚刚.
        long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        } else if (minutes < 2 * 24 * 60) {
            return "昨天";
        } else if (minutes < 30 * 24 * 60) {
            return minutes / (24 * 60) + "天前";
        }
        // Thirty days or more shows the full date and time instead of a relative text.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
    }
}
