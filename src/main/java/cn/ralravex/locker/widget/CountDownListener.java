/*
 * Single-method callback interface, onCountDownEnd, which takes no arguments and returns nothing.
 */
package cn.ralravex.locker.widget;

public interface CountDownListener {

	void onCountDownEnd();
}
