/*
 * Callback for a key click given by an int id, returning a boolean.
 */
package cn.ralravex.locker.widget;

public interface OnKeyClickListener {
    public boolean onClick(int id);
}
