/*
 * Task calls onCancel with itself on the main thread, after dismissing its dialog.
 */
package cn.briletia.common.task;

public interface TaskCancelListener {

    void onCancel(BaseTask task);
}
