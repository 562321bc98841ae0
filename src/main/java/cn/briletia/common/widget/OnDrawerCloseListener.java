/*
 * Callback that SlidingDrawer calls after a tap on the handle hides the content.
 */
package cn.briletia.common.widget;

public interface OnDrawerCloseListener {

    void onDrawerClosed();
}
