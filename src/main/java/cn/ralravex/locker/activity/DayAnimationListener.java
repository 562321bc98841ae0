/*
 * Tracks a DayDialog's closing animation: dismissing is true while the animation runs, and when it
 * ends the flag is cleared and the dialog finishes.
 */
package cn.ralravex.locker.activity;

import android.view.animation.Animation;

class DayAnimationListener implements Animation.AnimationListener {

    DayDialog dialog;
    DayAnimationListener(DayDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        dialog.dismissing = false;
        dialog.finish();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        dialog.dismissing = true;
    }
}
