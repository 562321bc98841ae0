/*
 * Wheel items for an inclusive integer range, computed when asked for instead of being stored.
 */
package cn.ralravex.locker.widget.wheel.adapter;

import android.content.Context;

/**
 * The numbers from minValue to maxValue.
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

	private final int minValue;
	private final int maxValue;

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		super(context);
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public int getItemsCount() {
		// Both ends are included, so 1 to 12 gives 12 items, and index 0 reads as minValue.
		return maxValue - minValue + 1;
	}

	@Override
	public CharSequence getItemText(int index) {
		return String.valueOf(minValue + index);
	}
}
