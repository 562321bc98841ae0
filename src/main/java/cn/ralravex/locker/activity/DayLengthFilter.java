/*
 * Rejects new input for a DayDialog field by returning an empty replacement once the field is
 * non-empty and the dialog's textLength passes 20; otherwise returning null keeps the input.
 */
package cn.ralravex.locker.activity;

import android.text.InputFilter;
import android.text.Spanned;

class DayLengthFilter implements InputFilter {

    DayDialog dialog;
    DayLengthFilter(DayDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (dest != null && dest.length() != 0 && dialog.textLength > 20)
            return "";
        return null;
    }
};
