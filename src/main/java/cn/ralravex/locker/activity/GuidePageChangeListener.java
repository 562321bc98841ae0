/*
 * Pauses the guide banner's auto scroll while the user interacts with the pager and restarts it
 * three seconds after the pager settles. It also keeps the activity's page indicator in step with
 * the selected page.
 */
package cn.ralravex.locker.activity;

import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

	final GuideActivity activity;

	GuidePageChangeListener(GuideActivity guideActivity) {
		this.activity = guideActivity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// With no adapter, or with only one page, nothing is scheduled. Removing the callback
		// before reposting leaves a single pending autoScrollTask, so repeated state changes never
		// stack extra scrolls.
		if (this.activity.guideAdapter != null
				&& this.activity.guideAdapter.getCount() > 1) {
			// stop auto scrolling when touch/dragging
			activity.handler.removeCallbacks(activity.autoScrollTask);
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				activity.handler.postDelayed(activity.autoScrollTask,
						DateUtils.SECOND_IN_MILLIS * 3);
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int pos) {
		activity.indicator.setCurrentPage(pos);
	}

}
