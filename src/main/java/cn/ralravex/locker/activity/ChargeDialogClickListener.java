/*
 * Submits the charge form through ChargeActivity.submit on every click of the dialog, whichever
 * button was pressed.
 */
package cn.ralravex.locker.activity;

import android.content.DialogInterface;

class ChargeDialogClickListener implements DialogInterface.OnClickListener {

    ChargeActivity activity;
    ChargeDialogClickListener(ChargeActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.submit();
    }
}
