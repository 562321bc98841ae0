/*
 * Supplies text rows for a wheel. Subclasses give the item count and the text at each index, and
 * getItem turns an index into a single-line, centered TextView. It reuses the recycled view when
 * that is a TextView and creates a new one otherwise.
 */
package cn.ralravex.locker.widget.wheel.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Items of a WheelView, each shown as a line of text.
 */
public abstract class AbstractWheelTextAdapter {

	protected final Context context;
	/**
	 * Applied on every getItem call, so a change reaches only views built or rebound after it.
	 */
	private int textSize = 16;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	public abstract int getItemsCount();

	public abstract CharSequence getItemText(int index);

	/** The text size in sp. */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	/**
	 * The view of the item at index; cachedView, when given, is reused.
	 */
	public View getItem(int index, View cachedView, ViewGroup parent) {
		TextView view = cachedView instanceof TextView ? (TextView) cachedView : new TextView(context);
		view.setText(getItemText(index));
		configureTextView(view);
		return view;
	}

	protected void configureTextView(TextView view) {
		view.setTextSize(textSize);
		view.setGravity(Gravity.CENTER);
		view.setLines(1);
	}
}
