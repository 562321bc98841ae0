/*
 * Dialog click listener that calls the activity's submit for any button, since the which argument
 * is not checked.
 */
package cn.ralravex.locker.activity;

import android.content.DialogInterface;

class AliPayConfirmListener implements DialogInterface.OnClickListener {
    final AliPayActivity activity;

    AliPayConfirmListener(AliPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.submit();
    }
}
