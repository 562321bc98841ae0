/*
 * Callback that receives the view id of the chosen share item; ShareDialog casts its host activity
 * to this type.
 */
package cn.ralravex.locker.widget;

/**
 * Told which item of the share dialog was picked; the host activity of a ShareDialog implements it.
 */
public interface OnShareItemSelectedListener {

	void onShareItemSelected(int itemId);
}
