/*
 * Single-method contract with a no-argument, no-result refresh() call.
 */
package cn.ralravex.locker.activity;

public interface Refreshable {
    void refresh();
}
