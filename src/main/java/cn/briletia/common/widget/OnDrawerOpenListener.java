/*
 * Callback that SlidingDrawer calls after a tap on the handle shows the content.
 */
package cn.briletia.common.widget;

public interface OnDrawerOpenListener {

    void onDrawerOpened();
}
