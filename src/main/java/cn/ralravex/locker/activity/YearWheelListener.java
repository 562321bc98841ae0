/*
 * Handles a move of the year wheel: the new year index is read from the wheel, kept with the
 * dialog's current month and day indexes, and all wheels are redrawn.
 */
package cn.ralravex.locker.activity;

import cn.ralravex.locker.widget.wheel.WheelChangeListener;
import cn.ralravex.locker.widget.wheel.WheelView;

class YearWheelListener implements WheelChangeListener {

    final DayDialog dialog;

    YearWheelListener(DayDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onChanged(WheelView oldWheel, int oldValue, int newValue) {
        int newYear = oldWheel.getCurrentItem();
        dialog.setSelectedDate(newYear, dialog.selectedMonthIndex, dialog.selectedDayIndex);
        dialog.refreshWheels();
    }
};
