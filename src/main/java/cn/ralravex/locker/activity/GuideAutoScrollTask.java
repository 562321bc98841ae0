/*
 * Runs on the handler that GuideActivity owns and reads the activity's guideAdapter and pager
 * fields directly. It posts activity.autoScrollTask rather than itself, so whatever that field
 * holds gets the next run.
 */
package cn.ralravex.locker.activity;

import android.text.format.DateUtils;

/**
 * Advances the banner and reschedules itself every 3 s. Once the count is 1 or less the chain
 * stops until a page-state change re-posts it.
 */
class GuideAutoScrollTask implements Runnable {
	
	final GuideActivity activity;

	GuideAutoScrollTask(GuideActivity guideActivity) {
		this.activity = guideActivity;
	}

	@Override
	public void run() {
		if (activity.guideAdapter.getCount() > 1) {
			activity.pager.scrollToNextPage();
			// schedule next run
			activity.handler.postDelayed(activity.autoScrollTask,
					DateUtils.SECOND_IN_MILLIS * 3);
		}
	}
	
}
