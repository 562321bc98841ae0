/*
 * List adapter that reads the activity's days list directly, so rows reflect whatever that list
 * holds when they are redrawn. Rows reuse convertView and show a delete icon only in delete mode.
 */
package cn.ralravex.locker.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralravex.locker.R;

class MemorialDayAdapter extends BaseAdapter {
    final MemorialDayActivity activity;

    MemorialDayAdapter(MemorialDayActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.days.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.days.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when a day is deleted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_day, null);
        }
        // assign views
        TextView dayDes = (TextView) convertView.findViewById(R.id.tv_day_des);
        TextView dayTips = (TextView) convertView.findViewById(R.id.tv_day);
        View deleteImg = convertView.findViewById(R.id.iv_del_day);
        // INVISIBLE keeps the icon's space, so the row text does not move when delete mode
        // toggles.
        deleteImg.setVisibility(activity.deleteMode ? View.VISIBLE : View.INVISIBLE);
        MemorialDayActivity.Day day = (MemorialDayActivity.Day) activity.days.get(position);
        if (day != null) {
            // A new listener on each bind makes a recycled row delete the day it now shows.
            deleteImg.setOnClickListener(new DayDeleteListener(this, day));
            dayTips.setText(day.getDayTipsStr());
            dayDes.setText(day.getmDes());
        }
        return convertView;
    }
}
