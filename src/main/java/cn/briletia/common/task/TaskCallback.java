package cn.briletia.common.task;

/**
 * Told on the main thread how a task ended. onFailure and onFail are the same event: a callback
 * implements either.
 */
public interface TaskCallback {

    void onSuccess(Task task, Object result);

    default void onFailure(Task task, Object result) {
        onFail(task, result);
    }

    default void onFail(Task task, Object result) {
    }
}
