/*
 * Deletes one day by id through the activity's DAO, then calls refreshDays so the list is reloaded
 * without it.
 */
package cn.ralravex.locker.activity;

import android.view.View;

class DayDeleteListener implements View.OnClickListener {
    final MemorialDayAdapter adapter;
    final MemorialDayActivity.Day day;

    DayDeleteListener(MemorialDayAdapter adapter, MemorialDayActivity.Day day) {
        this.adapter = adapter;
        this.day = day;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.dayDao.deleteDay(day.getId());
        adapter.activity.refreshDays();
    }
}
