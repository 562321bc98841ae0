/*
 * When the day wheel moves, the day index is read from the wheel itself, stored along with the
 * dialog's current year and month indexes, and all wheels are then redrawn.
 */
package cn.ralravex.locker.activity;

import cn.ralravex.locker.widget.wheel.WheelChangeListener;
import cn.ralravex.locker.widget.wheel.WheelView;

class DayWheelListener implements WheelChangeListener {

    final DayDialog dialog;
    DayWheelListener(DayDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onChanged(WheelView oldWheel, int oldValue, int newValue) {
        int newDay = oldWheel.getCurrentItem();
        dialog.setSelectedDate(dialog.selectedYearIndex, dialog.selectedMonthIndex, newDay);
        dialog.refreshWheels();
    }
}
