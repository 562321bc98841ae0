/*
 * Numbers a DayDialog wheel either as days with a 日 suffix, or as years with a 年 suffix and an
 * extra first row labelled 每年重复. As in TextWheelAdapter, the row at selectedIndex is black and the
 * others light grey, in 16-size sans-serif text with vertical padding of 4 times the density.
 */
package cn.ralravex.locker.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.briletia.common.util.DisplayUtils;
import cn.ralravex.locker.widget.wheel.adapter.NumericWheelAdapter;

class YearDayWheelAdapter extends NumericWheelAdapter {

    int position;
    int selectedIndex;
    final DayDialog dialog;
    private boolean dayMode;

    public YearDayWheelAdapter(DayDialog dialog, boolean dayMode, Context context, int minValue, int maxValue, int selectedIndex) {
        super(context, minValue, maxValue);
        this.dialog = dialog;
        this.dayMode = dayMode;
        this.selectedIndex = selectedIndex;
        setTextSize(16);
    }

    @Override
    public int getItemsCount() {
        // 年份模式下首项为“每年重复”
        return dayMode ? super.getItemsCount() : super.getItemsCount() + 1;
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        // The index is stored for configureTextView, which gets no index of its own.
        position = index;
        return super.getItem(index, cachedView, parent);
    }

    @Override
    public CharSequence getItemText(int index) {
        String ret;
        // Index 0 is the extra row only in year mode. Any other index takes its number text from
        // super.getItemText with that same index; in day mode, index 4 becomes the parent's text
        // for 4 followed by " 日".
        if (index == 0 && !dayMode) {
            ret = "每年重复";
        } else {
            String suffix = dayMode ? " 日" : " 年";
            ret = super.getItemText(index) + suffix;
        }
        return ret;
    }

    @Override
    protected void configureTextView(TextView view) {
        super.configureTextView(view);

        if (position == selectedIndex)
            view.setTextColor(0xFF000000);
        else
            view.setTextColor(0xFFD9D9D9);
        view.setPadding(0, (int) (4 * DisplayUtils.getDensity(dialog)), 0,
                (int) (4 * DisplayUtils.getDensity(dialog)));
        view.setTypeface(Typeface.SANS_SERIF);
    }
}
