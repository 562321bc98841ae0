/*
 * Date parsing and clock helpers; each call builds its own SimpleDateFormat, which is not
 * thread-safe, with the US locale so English day and month names parse under any device language.
 */
package cn.briletia.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    private static final String[] HTTP_DATES = {
            "EEE, dd MMM yyyy HH:mm:ss zzz", "EEEE, dd-MMM-yy HH:mm:ss zzz", "EEE MMM d HH:mm:ss yyyy"};

    /**
     * Epoch milliseconds of value read with pattern in the local time zone, or -1 when it cannot be
     * read.
     */
    public static long parseTime(String pattern, String value) {
        if (value == null || value.length() == 0) {
            return -1;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(value).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    /**
     * Epoch milliseconds of an HTTP Date header, or -1 when it cannot be read.
     */
    public static long parseDate(String httpDate) {
        for (String pattern : HTTP_DATES) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            // HTTP dates are read as GMT; the three patterns are the date forms HTTP allows, tried
            // in order.
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            try {
                // A null or unreadable header fails every pattern and yields -1.
                return format.parse(httpDate).getTime();
            } catch (Exception e) {
                // try the next form
            }
        }
        return -1;
    }

    public static int getCurrentHour() {
        // 0 to 23 in the device's time zone.
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }
}
