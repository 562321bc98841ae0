/*
 * A horizontal bar of GradualIndicatorItem tabs linked to a ViewPager. Each added item is wrapped
 * in an equal-weight, clickable FrameLayout and stored under its position. Clicks and selectItem
 * move the pager and set each item's selected flag. Page scroll callbacks cross-fade the two items
 * on either side of the scroll. The bar installs itself as the pager's listener and forwards every
 * callback to an optional listener set with setOnPageChangeListener.
 */
package cn.ralravex.locker.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class GradualPageindicator extends LinearLayout implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	private SparseArray<GradualIndicatorItem> items = new SparseArray<GradualIndicatorItem>();
	private ViewPager viewPager;

	private ViewPager.OnPageChangeListener pageListener;

	public GradualPageindicator(Context context) {
		super(context);
	}

	public GradualPageindicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onPageSelected(int position) {
		if (pageListener != null) {
			pageListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		if (pageListener != null) {
			pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
		// During a scroll from page p with offset 0.3, item p gets status 0.7 and item p+1 gets
		// 0.3.
		if (position >= 0 && items.get(position) != null) {
			items.get(position).setStatus(1 - positionOffset);
			GradualIndicatorItem item = items.get(position + 1);
			if (item != null) {
				item.setStatus(positionOffset);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int position) {
		if (pageListener != null) {
			pageListener.onPageScrollStateChanged(position);
		}
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		// This replaces any listener already set on the pager, which is why outside listeners are
		// routed through setOnPageChangeListener.
		viewPager.setOnPageChangeListener(this);
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		pageListener = listener;
	}

	/**
	 * Does nothing until setViewPager has been called. The loop reads keys 0..size-1, which match
	 * positions when items were appended in order.
	 */
	public void selectItem(int index, boolean smoothScroll) {
		if (viewPager != null) {
			viewPager.setCurrentItem(index, smoothScroll);
			for (int i = 0; i < items.size(); i++) {
				if (items.get(i) != null) {
					items.get(i).setSelected(index == i);
				}
			}
		}
	}

	// Wraps each item in a clickable FrameLayout tagged with its position.
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (child instanceof GradualIndicatorItem) {
			GradualIndicatorItem item = (GradualIndicatorItem) child;
			// The key is the number of children before this add, so items appended in order get
			// keys 0, 1, 2 and the wrapper's tag matches.
			int key = getChildCount();
			items.put(key, item);
			FrameLayout wrapper = new FrameLayout(getContext());
			wrapper.setTag(key);
			wrapper.setOnClickListener(this);
			FrameLayout.LayoutParams wrapperParams = new FrameLayout.LayoutParams(
					params);
			wrapperParams.gravity = Gravity.CENTER;
			wrapper.addView(child, wrapperParams);
			// Zero width with weight 1 splits the bar evenly among the wrappers.
			LayoutParams layoutParams = new LayoutParams(0,
					LayoutParams.MATCH_PARENT, 1f);
			super.addView(wrapper, index, layoutParams);
		} else {
			Log.e("GradualPageindicator",
					"addView is unavaliable except GradualIndicatorItem.");
		}

	}
	
	public void setItemHasNew(int position, boolean hasNew){
	    GradualIndicatorItem item = items.get(position);
	    if (item != null){
	        item.setHasNew(hasNew);
	    }
	}

	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		if (!(tag instanceof Integer)) {
			Log.e("GradualPageindicator", "illegal tag detected. " + tag);
		} else {
			int position = (Integer) tag;
			// The tag must be a valid child position; anything else is only logged.
			if (position >= 0 && position < getChildCount()) {
				setCurrentItem(position);
			} else {
				Log.e("GradualPageindicator",
						"illegal tag detected.(ilegal amount) " + position);
			}
		}
	}

	public void setCurrentItem(int item) {
		selectItem(item, false);
	}

}
