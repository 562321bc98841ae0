/*
 * Callback that WheelView calls after each change of its current item, passing itself as the first
 * argument.
 */
package cn.ralravex.locker.widget.wheel;

public interface WheelChangeListener {

	/**
	 * The wheel's current item went from oldValue to newValue.
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
