/*
 * Wraps AsyncTask with UI handling: execute runs the subclass's doInBackground on the shared
 * thread pool, onPreExecute may show a progress dialog, and onPostExecute stores the result,
 * dismisses the dialog, decides success, may show an error toast and notifies callbacks. A
 * cancelled task skips onPostExecute and instead dismisses the dialog and tells the cancel
 * listener. Progress settings must be made before execute, since onPreExecute reads them when the
 * task starts.
 */
package cn.briletia.common.task;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.SparseArray;

import cn.briletia.common.widget.ToastHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A background job whose outcome goes to every registered callback on the main thread. The result
 * of doInBackground is a success unless it is null or an Integer other than 1; a failed result is
 * the error code, shown as a toast when a message is registered for it.
 */
public abstract class Task extends BaseTask {

    private final Context taskContext;
    private final List<TaskCallback> callbacks = new ArrayList<TaskCallback>();
    /**
     * Keyed by the Integer result code; only codes with a message get a toast.
     */
    private final SparseArray<String> errorMessages = new SparseArray<String>();
    private TaskCancelListener cancelListener;
    private boolean showProgress;
    private boolean showErrorMessage = true;
    private boolean cancelable = true;
    private Dialog dialog;
    private Object result;

    public Task(Context ctx) {
        this.taskContext = ctx;
    }

    /**
     * Starts the task on the pool of background threads.
     */
    public final Task execute() {
        // THREAD_POOL_EXECUTOR lets several tasks run at once instead of waiting in AsyncTask's
        // serial queue.
        executeOnExecutor(THREAD_POOL_EXECUTOR, new Void[0]);
        return this;
    }

    /**
     * Adds a callback; callbacks run in the order they were added.
     */
    public void setCallback(TaskCallback callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
    }

    public void setCancelListener(TaskCancelListener listener) {
        cancelListener = listener;
    }

    /**
     * Shows createDialog() while the task runs; only an Activity context can show it.
     */
    public void setShowProgress(boolean show) {
        showProgress = show;
    }

    public void setShowErrorMessage(boolean show) {
        showErrorMessage = show;
    }

    /**
     * Whether Back dismisses the progress dialog, which cancels the task.
     */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void addErrorMessage(int code, String msg) {
        errorMessages.put(code, msg);
    }

    protected Dialog createDialog() {
        return new ProgressDialog(taskContext);
    }

    public Object getResult() {
        return result;
    }

    @Override
    protected void onPreExecute() {
        // A finishing Activity or a non-Activity context gets no dialog, since it has no window to
        // show one in.
        if (showProgress && taskContext instanceof Activity && !((Activity) taskContext).isFinishing()) {
            dialog = createDialog();
            dialog.setCancelable(cancelable);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    // cancel(true) interrupts the background thread, and AsyncTask then calls
                    // onCancelled instead of onPostExecute.
                    cancel(true);
                }
            });
            dialog.show();
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        this.result = result;
        dismissDialog();
        // Examples: "ok" or 1 is success; 0, 2 or null is failure. Only an Integer failure can be
        // toasted, so null fails silently.
        boolean success = result != null && !(result instanceof Integer && (Integer) result != 1);
        if (!success && showErrorMessage && result instanceof Integer && errorMessages.get((Integer) result) != null) {
            ToastHelper.makeText(taskContext, errorMessages.get((Integer) result)).show();
        }
        // Iterates over a copy so a callback that adds callbacks does not break the loop;
        // callbacks added this way are not called.
        for (TaskCallback callback : new ArrayList<TaskCallback>(callbacks)) {
            if (success) {
                callback.onSuccess(this, result);
            } else {
                callback.onFailure(this, result);
            }
        }
    }

    @Override
    protected void onCancelled() {
        dismissDialog();
        if (cancelListener != null) {
            cancelListener.onCancel(this);
        }
    }

    private void dismissDialog() {
        // Also reached after cancellation, when the dialog may already be gone; clearing the field
        // makes a second call do nothing.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                // the window has already gone with its activity
            }
        }
        dialog = null;
    }
}
