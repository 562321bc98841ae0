/*
 * Keeps the banner indicator on the selected page and pauses the fragment's auto-scroll while the
 * user drags the pager.
 */
package cn.ralravex.locker.activity;

import android.support.v4.view.ViewPager;

class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
    final MainFragment fragment;

    BannerPageChangeListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        // With one page or none, nothing is scheduled; otherwise any pending auto-scroll is
        // cancelled on every state change and posted again 5000 ms after the pager reaches idle
        // state 0.
        if (fragment.bannerAdapter != null && fragment.bannerAdapter.getCount() > 1) {
            fragment.handler.removeCallbacks(fragment.autoScrollTask);
            if (i == 0) {
                fragment.handler.postDelayed(fragment.autoScrollTask, 5000);
            }

        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int i) {
        fragment.bannerIndicator.setCurrentPage(i);
    }
}
