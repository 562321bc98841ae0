/*
 * Wraps the caller's PagerAdapter in an inner loopAdapter and translates positions both ways. With
 * n > 1 pages the inner positions run from 0 to n+1: 0 holds a copy of page n-1, 1 to n hold the
 * real pages, and n+1 holds a copy of page 0. setCurrentItem shifts outward by one and
 * toRealPosition maps inward, while LoopListener, the only listener ViewPager itself sees,
 * converts events before passing them to the caller's listener. getCurrentItem is not overridden,
 * so it returns the inner position.
 */
package cn.ralravex.locker.widget.loopviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A ViewPager whose pages go round: after the last page comes the first. With more than one page
 * the pager holds a copy of the last page before the first and a copy of the first after the last,
 * and jumps back to the real page once a copy is reached. Positions in and out of this class
 * (setCurrentItem, the page change listener) are the adapter's own.
 */
public class LoopViewPager extends ViewPager {

	private PagerAdapter adapter;
	private OnPageChangeListener listener;
	private boolean scrollingEnabled = true;

	private final PagerAdapter loopAdapter = new PagerAdapter() {
		@Override
		public int getCount() {
			// Example: 3 real pages give 5 inner positions, while 0 or 1 pages pass through
			// unchanged, so a single page gets no copies and never loops.
			int count = adapter == null ? 0 : adapter.getCount();
			return count > 1 ? count + 2 : count;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Delegates straight to adapter, so this method and the ones below assume setAdapter
			// has already run; only getCount tolerates a null adapter.
			return adapter.isViewFromObject(view, object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// With 3 pages, inner 0 maps to real 2 with the flag true, and inner 4 maps to real 0
			// with the flag false.
			if (isCopy(position)) {
				return ((LoopPagerAdapter) adapter).instantiateCachedItem(container, toRealPosition(position), position == 0);
			}
			return adapter.instantiateItem(container, toRealPosition(position));
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (isCopy(position)) {
				((LoopPagerAdapter) adapter).destroyCachedItem(container, toRealPosition(position), position == 0, object);
			} else {
				adapter.destroyItem(container, toRealPosition(position), object);
			}
		}
	};

	public LoopViewPager(Context context) {
		super(context);
		// Calls super directly because this class's setOnPageChangeListener only stores the
		// caller's listener.
		super.setOnPageChangeListener(new LoopListener());
	}

	public LoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnPageChangeListener(new LoopListener());
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		// Registers the data observer only when the adapter actually changes, so setting the same
		// adapter twice does not add a second observer.
		if (this.adapter != adapter) {
			this.adapter = adapter;
			adapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					// Forwards data changes so that the wrapper's count, and with it the copy
					// positions, are recomputed.
					loopAdapter.notifyDataSetChanged();
				}
			});
		}
		// ViewPager always holds loopAdapter and never the caller's adapter.
		super.setAdapter(loopAdapter);
		// Goes through the overridden setCurrentItem, so with more than one page it lands on inner
		// 1, the first real page.
		setCurrentItem(0, false);
	}

	@Override
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void setCurrentItem(int item) {
		setCurrentItem(item, true);
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		// loopAdapter's count is n+2 when n > 1 and is otherwise 0 or 1, so the shift applies
		// exactly when copies exist: item 0 becomes inner 1.
		super.setCurrentItem(loopAdapter.getCount() > 1 ? item + 1 : item, smoothScroll);
	}

	/**
	 * Shows the page at item, counted round the pages, without scrolling.
	 */
	public void setInitialItem(int item) {
		int count = adapter == null ? 0 : adapter.getCount();
		if (count > 0) {
			// Wraps large indices, so with 4 pages item 9 shows page 1. A negative item keeps its
			// sign under %: -1 stays -1 and maps to inner 0, the copy position.
			setCurrentItem(item % count, false);
		}
	}

	public void scrollToNextPage() {
		// Works on inner positions and skips the +1 shift. From the last real page at inner n it
		// scrolls onto the copy at n+1, and LoopListener then jumps to inner 1, so repeated calls
		// cycle without end.
		super.setCurrentItem(super.getCurrentItem() + 1, true);
	}

	public void setScrollingEnable(boolean enabled) {
		scrollingEnabled = enabled;
	}

	/**
	 * Makes a scroll between pages take duration ms.
	 */
	public void setScrollDuration(final int duration) {
		try {
			// Replaces ViewPager's private mScroller by reflection so every scroll it starts uses
			// duration; if the field cannot be found or set, the exception is swallowed.
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			field.set(this, new Scroller(getContext(), new DecelerateInterpolator()) {
				@Override
				public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
					// The fifth argument, the duration ViewPager computed, is discarded in favour
					// of the fixed one.
					super.startScroll(startX, startY, dx, dy, duration);
				}
			});
		} catch (Exception e) {
			// keeps the pager's own duration
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While disabled, both touch methods return false without calling super, so swipes do
		// nothing, but setCurrentItem and scrollToNextPage still scroll.
		return scrollingEnabled && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return scrollingEnabled && super.onTouchEvent(ev);
	}

	private boolean isCopy(int position) {
		// Copies exist only when the wrapper count exceeds 1, that is with at least 2 real pages;
		// in that case the first and last inner positions are the copies.
		return loopAdapter.getCount() > 1 && (position == 0 || position == loopAdapter.getCount() - 1);
	}

	private int toRealPosition(int position) {
		// Shifts back by one and wraps around. With 3 pages, inner 1 to 3 become 0 to 2, inner 0
		// becomes 2 and inner 4 becomes 0; adding count before % keeps position 0 from going
		// negative.
		int count = adapter.getCount();
		if (count <= 1) {
			return position;
		}
		return (position - 1 + count) % count;
	}

	/**
	 * Reports real positions, and once a copy is reached and the scroll has settled moves to the
	 * page it copies.
	 */
	private class LoopListener implements OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			if (listener != null) {
				listener.onPageSelected(toRealPosition(position));
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			if (listener != null) {
				// position is the page at the left of the visible offset, so while dragging
				// between inner 0 and 1 it reports the last real page.
				listener.onPageScrolled(toRealPosition(position), positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			int position = LoopViewPager.super.getCurrentItem();
			if (state == SCROLL_STATE_IDLE && isCopy(position)) {
				// Inner 0 copies the last page, which sits at count - 2, and inner n+1 copies the
				// first page, at 1; with 3 pages, 0 jumps to 3 and 4 jumps to 1. Waiting for
				// SCROLL_STATE_IDLE keeps the jump from cutting into a running animation.
				LoopViewPager.super.setCurrentItem(position == 0 ? loopAdapter.getCount() - 2 : 1, false);
			}
			// The caller hears the state only after any jump has already been made.
			if (listener != null) {
				listener.onPageScrollStateChanged(state);
			}
		}
	}
}
