/*
 * Keeps IncomeDetailActivity's tab selection in step with the swiped page, for the first two pages
 * only. Positions other than 0 and 1 select no tab, and scroll events are ignored.
 */
package cn.ralravex.locker.activity;

import android.support.v4.view.ViewPager;

class IncomeDetailPageChangeListener implements ViewPager.OnPageChangeListener {
	final IncomeDetailActivity activity;

	IncomeDetailPageChangeListener(IncomeDetailActivity incomeDetailActivity) {
		this.activity = incomeDetailActivity;
	}

	@Override
	public void onPageSelected(int position) {
		if (position == 0 || position == 1) {
			activity.selectTab(position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
}
