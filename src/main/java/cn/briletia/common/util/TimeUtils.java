/*
 * Formats epoch milliseconds in the device's default time zone as clock time, month-day and
 * weekday text in Chinese.
 */
package cn.briletia.common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * Indexed from Sunday, matching Calendar.DAY_OF_WEEK, which runs from 1 for Sunday to 7 for
     * Saturday.
     */
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /** "HH:mm", as the lock-screen clock shows it. */
    public static String formatTime(long ms) {
        // A new formatter per call, because SimpleDateFormat is not thread-safe and a shared one
        // would need locking.
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(ms));
    }

    /** "M月d日". */
    public static String formatDate(long ms) {
        return new SimpleDateFormat("M月d日", Locale.CHINA).format(new Date(ms));
    }

    /** "星期三" when full, otherwise "周三". */
    public static String formatWeek(long ms, boolean full) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ms);
        // Wednesday is DAY_OF_WEEK 4, so index 3 picks the fourth entry.
        return (full ? "星期" : "周") + WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
