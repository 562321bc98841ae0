/*
 * Receives the exchange-history request's outcome for ExChangeHistoryListActivity. On success it
 * takes the list from the request object, not from the result argument, stores it in history and
 * calls showHistory. A failure does nothing, so the screen stays as it was.
 */
package cn.ralravex.locker.activity;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskCallback;
import cn.ralravex.locker.model.ExchangeHistoryList;
import cn.ralravex.locker.task.ExchangeHistoryTask;

class ExchangeHistoryCallback implements TaskCallback {

    ExChangeHistoryListActivity activity;
    ExchangeHistoryTask request;

    ExchangeHistoryCallback(ExChangeHistoryListActivity activity, ExchangeHistoryTask request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onSuccess(Task task, Object result) {
        activity.history = (ExchangeHistoryList) request.getResult();
        activity.showHistory();
    }

    @Override
    public void onFailure(Task task, Object result) {

    }
}
