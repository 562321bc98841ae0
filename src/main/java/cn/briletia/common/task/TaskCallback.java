/*
 * Only onSuccess must be implemented; both are called on the main thread.
 */
package cn.briletia.common.task;

/**
 * Told on the main thread how a task ended.
 */
public interface TaskCallback {

    void onSuccess(Task task, Object result);

    default void onFailure(Task task, Object result) {
    }
}
