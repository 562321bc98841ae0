/*
 * Holds a reference to one TaskDetailActivity and nothing else.
 */
package cn.ralravex.locker.activity;

class TaskDetailRef {

    final TaskDetailActivity activity;

    TaskDetailRef(TaskDetailActivity taskDetailActivity) {
        activity = taskDetailActivity;
    }
}
