/*
 * Callback a task's context can implement to hear that a token refresh failed.
 */
package cn.ralravex.locker.task;

public interface TaskListener {

	void onError();
}
