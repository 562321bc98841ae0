/*
 * Host callback receiving a tab index and per-item new-content flags.
 */
package cn.ralravex.locker.activity;

public interface IndicatorListener {

    public void updateIndicators(int tabIndex, boolean... indicators);
}
