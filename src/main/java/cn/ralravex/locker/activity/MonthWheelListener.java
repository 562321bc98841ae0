/*
 * Handles a move of the month wheel: the new month index is read from the wheel, combined with the
 * dialog's current year and day indexes, and all wheels are redrawn.
 */
package cn.ralravex.locker.activity;

import cn.ralravex.locker.widget.wheel.WheelChangeListener;
import cn.ralravex.locker.widget.wheel.WheelView;

class MonthWheelListener implements WheelChangeListener {
    final DayDialog dialog;

    MonthWheelListener(DayDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onChanged(WheelView oldWheel, int oldValue, int newValue) {
        int newMonth = oldWheel.getCurrentItem();
        dialog.setSelectedDate(dialog.selectedYearIndex, newMonth, dialog.selectedDayIndex);
        dialog.refreshWheels();
    }
}
