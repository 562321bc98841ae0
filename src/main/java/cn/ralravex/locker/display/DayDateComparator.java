package cn.ralravex.locker.display;

import cn.ralravex.locker.activity.MemorialDayActivity.Day;

import java.util.Comparator;

class DayDateComparator implements Comparator {
    final MemorialDayManager manager;

    DayDateComparator(MemorialDayManager manager) {
        this.manager = manager;
    }

    /**
     * Orders by date, earliest first. Equal dates give 0, and a null on either side gives 0.
     */
    public int compareDates(Day left, Day right) {
        if (left != null && right != null)
            return left.getmDate().compareTo(right.getmDate());

        return 0;
    }


    @Override
    public int compare(Object left, Object right) {
        return compareDates((Day) left, (Day) right);
    }

}
