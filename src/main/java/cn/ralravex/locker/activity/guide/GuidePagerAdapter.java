/*
 * Feeds the guide pager from GuideContainerActivity. Pages come from the activity's getFragment
 * cache, and the count comes from its fragments array, so the two stay in step.
 */
package cn.ralravex.locker.activity.guide;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

class GuidePagerAdapter extends FragmentPagerAdapter {
    final GuideContainerActivity host;

    public GuidePagerAdapter(GuideContainerActivity activity, FragmentManager fragmentManager) {
        super(fragmentManager);
        host = activity;
    }

    @Override
    public Fragment getItem(int i) {
        // FragmentPagerAdapter calls this only when its FragmentManager has no fragment for the
        // page yet.
        return host.getFragment(i);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public int getCount() {
        return host.fragments.length;
    }
}
