/*
 * Wheel items taken from a string array. The array reference is kept as given, so every index must
 * lie between 0 and length minus one.
 */
package cn.ralravex.locker.widget.wheel.adapter;

import android.content.Context;

public class ArrayWheelAdapter extends AbstractWheelTextAdapter {

	private final String[] items;

	public ArrayWheelAdapter(Context context, String[] items) {
		super(context);
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public CharSequence getItemText(int index) {
		return items[index];
	}
}
