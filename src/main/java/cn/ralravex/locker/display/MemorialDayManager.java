/*
 * Keeps memorial days in a DayInfoHandler store and prepares them for display. getSortedDays loads
 * every stored day and sorts the days earliest first with DayDateComparator. markUpcomingDays
 * keeps only the days that fall today or in the next three days and gives each one a countdown
 * label. The shared instance holds the application context taken from the first caller.
 */
package cn.ralravex.locker.display;

import android.content.Context;

import cn.briletia.common.util.StringUtils;
import cn.ralravex.locker.activity.MemorialDayActivity.Day;
import cn.ralravex.locker.database.DayInfoHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class MemorialDayManager {

    private static MemorialDayManager instance;
    private DayInfoHandler dayStore;
    private Context context;

    public MemorialDayManager(Context context) {
        this.context = context.getApplicationContext();
        dayStore = new DayInfoHandler(this.context);
    }

    public static MemorialDayManager getInstance(Context context) {
        if (instance == null) {
            synchronized (MemorialDayManager.class) {
                if (instance == null) {
                    instance = new MemorialDayManager(context);
                }
            }
        }

        return instance;
    }

    public List getSortedDays() {
        List days = dayStore.getAllDays();
        if (days != null && !days.isEmpty()) {
            // Sorts the list returned by the store in place; a null or empty list is returned as
            // it came.
            Collections.sort(days, new DayDateComparator(this));
        }

        return days;
    }

    public List markUpcomingDays(List days) {
        // Empty or null input yields null, not an empty list.
        if (days == null || days.isEmpty())
            return null;

        List upcoming = new ArrayList();
        // Matching is plain string equality, so getDayStr must use this exact yyyy-MM-dd form in
        // the default locale.
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        String today = sdf.format(calendar.getTime());
        // Calendar.add carries into the month and year, so on a year's last day the next string
        // falls in the following year.
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        String oneday = sdf.format(calendar.getTime());
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        String twoday = sdf.format(calendar.getTime());
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        String threeday = sdf.format(calendar.getTime());

        String dayStr, dayTips;
        for (Day day : (List<Day>) days) {
            dayTips = null;
            dayStr = day.getDayStr();
            if (StringUtils.isEmpty(dayStr))
                continue;

            if (dayStr.equals(today)) {
                dayTips = "今天";
            } else if (dayStr.equals(oneday)) {
                dayTips = "还有1天";
            } else if (dayStr.equals(twoday)) {
                dayTips = "还有2天";
            } else if (dayStr.equals(threeday)) {
                dayTips = "还有3天";
            }

            if (dayTips != null) {
                // The label is set on the caller's own Day objects. Days outside the window are
                // skipped and keep whatever label they already had.
                day.setmDayTips(dayTips);
                upcoming.add(day);
            }
        }

        return upcoming;
    }

    public void deleteDay(int id) {
        dayStore.deleteDay(id);
    }

    public void saveDay(Day day) {
        dayStore.insertDay(day);
    }
}
