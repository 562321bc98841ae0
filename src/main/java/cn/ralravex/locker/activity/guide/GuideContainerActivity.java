/*
 * Hosts the five-page first-run guide in a NoScrollViewPager. GuidePagerAdapter asks getFragment
 * for each page, which creates the page fragment on first request and keeps it in the fragments
 * array. This lets the adapter and onPageSelected work on the same instances.
 */
package cn.ralravex.locker.activity.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import cn.ralravex.locker.R;
import cn.ralravex.locker.activity.Refreshable;
import cn.ralravex.locker.widget.NoScrollViewPager;

public class GuideContainerActivity extends FragmentActivity implements ViewPager.OnPageChangeListener {

    /**
     * Page fragments indexed by page number. Its length is also the adapter's page count.
     */
    Fragment[] fragments = new Fragment[5];
    private NoScrollViewPager pager;
	private FragmentPagerAdapter pagerAdapter;

    /**
     * Returns null outside 0 to 4. Within that range each position has one fragment class, created
     * once and then reused; for example, getFragment(4) always returns the same
     * GuideFinalFragment.
     */
    final Fragment getFragment(int pos) {
        if (pos < 0 || pos >= fragments.length) return null;
        Fragment fragment = fragments[pos];
        if (fragment != null) return fragment;
        switch (pos) {
            case 0:
                fragment = new GuideFirstFragment();
                break;
            case 1:
                fragment = new GuideSecondFragment();
                break;
            case 2:
                fragment = new GuideThirdFragment();
                break;
            case 3:
                fragment = new GuideFourthFragment();
                break;
            case 4:
                fragment = new GuideFinalFragment();
            	break;
        }
        fragments[pos] = fragment;
        return fragment;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Refreshes only a page that was already created through getFragment and implements
     * Refreshable. An empty slot fails the instanceof check.
     */
    public void onPageSelected(int i) {
        if (i >= 0 && i < fragments.length) {
            Fragment fragment = fragments[i];
            if (fragment instanceof Refreshable) {
                ((Refreshable) fragment).refresh();
            }
        }
    }

    public void onPageScrollStateChanged(int i) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_container);
        pager = (NoScrollViewPager) findViewById(R.id.pager);
        pagerAdapter = new GuidePagerAdapter(this, getSupportFragmentManager());
        pager.setOffscreenPageLimit(0);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
    }
}
