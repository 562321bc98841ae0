/*
 * Extra contract that LoopViewPager casts its adapter to: one method builds a copy page for a real
 * position and the other removes it, with the flag telling which end the copy sits at. Any adapter
 * given more than one page must implement it.
 */
package cn.ralravex.locker.widget.loopviewpager;

import android.view.ViewGroup;

/**
 * A PagerAdapter that LoopViewPager can wrap around. Besides its own pages it supplies two cached
 * copies: the last page shown before the first one (isCachedFirst) and the first page shown after
 * the last one.
 */
public interface LoopPagerAdapter {

	Object instantiateCachedItem(ViewGroup container, int position, boolean isCachedFirst);

	void destroyCachedItem(ViewGroup container, int position, boolean isCachedFirst, Object object);
}
