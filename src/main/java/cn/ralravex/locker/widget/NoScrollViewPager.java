/*
 * A ViewPager whose swipe paging can be switched off. While noScroll is true, both touch hooks
 * return false, so the pager neither intercepts nor consumes touches. Those touches then stay with
 * its children or go back to its parent.
 */
package cn.ralravex.locker.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager {

	private boolean noScroll = false;

	public NoScrollViewPager(Context context) {
		super(context);
	}

	public NoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (noScroll)
			return false;
		else
			return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (noScroll)
			return false;
		else
			return super.onTouchEvent(event);
	}

	public void setNoScroll(boolean noScroll) {
		this.noScroll = noScroll;
	}

}
