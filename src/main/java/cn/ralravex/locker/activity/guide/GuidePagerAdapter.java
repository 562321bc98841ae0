package cn.ralravex.locker.activity.guide;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.z;
import android.view.ViewGroup;

/**
 * Supplies pages from the host activity's fragment cache.
 */
class GuidePagerAdapter extends z {
    final GuideContainerActivity host;

    public GuidePagerAdapter(GuideContainerActivity activity, FragmentManager fragmentManager) {
        super(fragmentManager);
        host = activity;
    }

    @Override
    public Fragment a(int i) {
        // Delegates to the host, so the pager and the activity share the same fragment instances.
        return host.getFragment(i);
    }

    @Override
    public Object a(ViewGroup container, int position) {
        return super.a(container, position);
    }

    @Override
    public int b() {
        // Page count follows the host array length: 5.
        return host.fragments.length;
    }
}
