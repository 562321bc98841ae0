/*
 * Renders a fixed array of labels for a DayDialog wheel in 16-size sans-serif text, drawing the
 * item at selectedIndex in black and all other items in light grey.
 */
package cn.ralravex.locker.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.briletia.common.util.DisplayUtils;
import cn.ralravex.locker.widget.wheel.adapter.ArrayWheelAdapter;

class TextWheelAdapter extends ArrayWheelAdapter {

    final DayDialog dialog;
    int position;
    int selectedIndex;

    public TextWheelAdapter(DayDialog dialog, Context context, final String[] texts, int selectedIndex) {
        super(context, texts);
        this.dialog = dialog;
        this.selectedIndex = selectedIndex;
        setTextSize(16);
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        // configureTextView gets no index of its own, so it compares selectedIndex with the index
        // stored here by the latest getItem call.
        position = index;
        return super.getItem(index, cachedView, parent);
    }

    @Override
    protected void configureTextView(TextView view) {
        super.configureTextView(view);
        // 选中项黑色，其余浅灰色
        if (position == selectedIndex)
            view.setTextColor(0xFF000000);
        else
            view.setTextColor(0xFFD9D9D9);
        // Vertical padding is 4 times the screen density in pixels, about 4 dp; at density 2.0
        // that gives 8 pixels above and 8 below.
        view.setPadding(0, (int) (4 * DisplayUtils.getDensity(dialog)), 0,
                (int) (4 * DisplayUtils.getDensity(dialog)));
        view.setTypeface(Typeface.SANS_SERIF);
    }
}
