/*
 * Rebuilds the whole child list on every change instead of scrolling pixels. rebuild lays out
 * visibleItems rows centred on currentItem and hands each slot's previous row view back to
 * adapter.getItem. Touch handling adds up the drag distance and steps the current item once per
 * row height, while a tap without movement picks the tapped row through the index stored in its
 * tag. moveToItem is the only path that changes currentItem, and it notifies listeners after
 * rebuilding. dispatchDraw overlays the foreground on the middle row and the shadows above and
 * below it.
 */
package cn.ralravex.locker.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import cn.ralravex.locker.widget.wheel.adapter.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A column of items with the current one in the middle. Dragging up or down by an item's height
 * moves the current item by one, and a tap on an item above or below moves to it.
 */
public class WheelView extends LinearLayout {

	private AbstractWheelTextAdapter adapter;
	private final List<WheelChangeListener> listeners = new ArrayList<WheelChangeListener>();
	/**
	 * Odd values put the current item in the exact middle row. With 4 rows, half is 2 and the
	 * current item sits in the third row, which is also the child that dispatchDraw treats as the
	 * middle, so the two stay in step.
	 */
	private int visibleItems = 3;
	/**
	 * Starts at 0 and changes only through moveToItem.
	 */
	private int currentItem;
	private Drawable foreground;
	private GradientDrawable topShadow, bottomShadow;
	/**
	 * Per-gesture touch state, reset on ACTION_DOWN: the last y seen, the drag not yet turned into
	 * item steps, and whether this gesture has stepped at all.
	 */
	private float lastY;
	private float dragged;
	private boolean moved;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setWillNotDraw(false);
	}

	public void setViewAdapter(AbstractWheelTextAdapter adapter) {
		this.adapter = adapter;
		rebuild();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		rebuild();
	}

	public void addChangingListener(WheelChangeListener listener) {
		listeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		// Goes through moveToItem, so listeners hear of programmatic changes too, and passing the
		// current index does nothing.
		moveToItem(index, false);
	}

	/**
	 * Makes index, kept within the items, the current item; listeners hear of a change.
	 */
	public void moveToItem(int index, boolean animated) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		// Clamps into the range 0 to count-1: with 10 items, -3 becomes 0 and 15 becomes 9. With
		// no items the clamp gives 0, and the count check below returns.
		index = Math.max(0, Math.min(index, count - 1));
		if (index == currentItem || count == 0) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		// rebuild runs before the listeners, so during the callback the new rows are in place and
		// getCurrentItem already returns index.
		rebuild();
		// Iterates over a copy so that a listener may add listeners during its callback without a
		// ConcurrentModificationException.
		for (WheelChangeListener listener : new ArrayList<WheelChangeListener>(listeners)) {
			listener.onChanged(this, old, index);
		}
	}

	public void setWheelForeground(int resId) {
		foreground = getResources().getDrawable(resId);
		invalidate();
	}

	public void setWheelBackground(int resId) {
		setBackgroundResource(resId);
	}

	public void setShadowColors(int start, int middle, int end) {
		int[] colors = new int[] { start, middle, end };
		topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
		// The bottom gradient runs BOTTOM_TOP with the same colors, so start lies at the outer
		// edge on both sides and end meets the middle row.
		bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
		invalidate();
	}

	private void rebuild() {
		// Collects the current rows before removing them so that each slot's old view can be
		// passed back to the adapter.
		List<View> old = new ArrayList<View>();
		for (int i = 0; i < getChildCount(); i++) {
			old.add(getChildAt(i));
		}
		removeAllViews();
		if (adapter == null) {
			return;
		}
		// Example: 5 visible rows with currentItem 1 give the indices -1, 0, 1, 2 and 3.
		int half = visibleItems / 2;
		for (int i = 0; i < visibleItems; i++) {
			int index = currentItem - half + i;
			View row;
			if (index >= 0 && index < adapter.getItemsCount()) {
				row = adapter.getItem(index, i < old.size() ? old.get(i) : null, this);
				row.setVisibility(VISIBLE);
			} else {
				// An out-of-range slot still gets a view, built for item 0 and made INVISIBLE, so
				// it keeps its height and the current item stays in the middle row near either
				// end.
				row = adapter.getItem(0, i < old.size() ? old.get(i) : null, this);
				row.setVisibility(INVISIBLE);
			}
			// The tag holds the slot's index, which may be out of range; a tap on an invisible
			// slot passes it to moveToItem, which clamps it, so -1 becomes 0.
			row.setTag(index);
			addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			dragged = 0;
			moved = false;
			// Returning true on ACTION_DOWN claims the gesture, so the later MOVE and UP events
			// arrive here.
			return true;
		case MotionEvent.ACTION_MOVE:
			// Row height is taken from the first child, so all rows are treated as equal in
			// height; before layout it is 0 and no step is taken.
			int rowHeight = getChildCount() == 0 ? 0 : getChildAt(0).getHeight();
			// A finger moving up gives a positive drag, which advances to later items.
			dragged += lastY - event.getY();
			lastY = event.getY();
			if (rowHeight > 0 && Math.abs(dragged) >= rowHeight) {
				// The cast truncates toward zero and the remainder stays in dragged: with 40 px
				// rows, a 95 px drag steps 2 items and leaves 15 px, and -95 px steps -2 and
				// leaves -15 px.
				int steps = (int) (dragged / rowHeight);
				dragged -= steps * rowHeight;
				// Set even when clamping leaves the index unchanged, so a drag past either end
				// never counts as a tap.
				moved = true;
				moveToItem(currentItem + steps, false);
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (!moved) {
				for (int i = 0; i < getChildCount(); i++) {
					View row = getChildAt(i);
					// Both event.getY() and the row bounds are in this view's coordinates, so they
					// compare directly.
					if (event.getY() >= row.getTop() && event.getY() < row.getBottom()) {
						moveToItem((Integer) row.getTag(), true);
						break;
					}
				}
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawn after the children so that the foreground and shadows cover the rows.
		super.dispatchDraw(canvas);
		if (getChildCount() == 0) {
			return;
		}
		View middle = getChildAt(getChildCount() / 2);
		if (foreground != null) {
			foreground.setBounds(0, middle.getTop(), getWidth(), middle.getBottom());
			foreground.draw(canvas);
		}
		if (topShadow != null) {
			topShadow.setBounds(0, 0, getWidth(), middle.getTop());
			topShadow.draw(canvas);
			// setShadowColors always sets both gradients together, so checking topShadow covers
			// bottomShadow as well.
			bottomShadow.setBounds(0, middle.getBottom(), getWidth(), getHeight());
			bottomShadow.draw(canvas);
		}
	}
}
