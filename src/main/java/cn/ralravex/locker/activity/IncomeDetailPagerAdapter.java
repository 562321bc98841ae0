/*
 * Serves the fragments held in IncomeDetailActivity's pages list to a fragment pager. It reads the
 * list on every call, so the list's order and size decide which fragment appears at each position
 * and how many pages exist.
 */
package cn.ralravex.locker.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class IncomeDetailPagerAdapter extends FragmentPagerAdapter {

	final IncomeDetailActivity activity;

	IncomeDetailPagerAdapter(
			IncomeDetailActivity incomeDetailActivity, FragmentManager fm) {
		super(fm);
		this.activity = incomeDetailActivity;
	}

	@Override
	public Fragment getItem(int position) {
		return (Fragment) activity.pages.get(position);
	}

	@Override
	public int getCount() {
		return activity.pages.size();
	}

}
