/*
 * Shows the silver income a user earned from invitations. onCreate sets the layout, binds the two
 * views, then starts a RewardTask whose success callback stores the returned RewardModel in
 * incomeDetail and redraws. The views must be bound before the task reports back, because
 * refreshView writes to them. A toast is shown each time the screen is created.
 */
package cn.ralravex.locker.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskCallback;
import cn.briletia.common.widget.ToastHelper;
import cn.ralravex.locker.R;
import cn.ralravex.locker.api.ApiRequests;
import cn.ralravex.locker.task.RewardTask;
import cn.ralravex.locker.model.RewardModel;

import java.util.Arrays;

public class InviteIncomeListActivity extends BaseActivity implements TaskCallback {

    RewardModel incomeDetail;
    private ListView listContainer;
    private TextView totalView;

    private void loadInviteIncome() {
        // Requests the invite detail data with argument 1, run as a task.
        RewardTask task = new RewardTask(this, ApiRequests.inviteDetail(1));
        // The callback is set before execute, so the task's success result reaches onSuccess.
        task.setCallback(this);
        task.execute();
    }

    private void bindViews() {
        listContainer = (ListView) findViewById(R.id.lv_container);
        totalView = (TextView) findViewById(R.id.tv_total);
    }

    protected int getLayoutId() {
        return R.layout.activity_invite_income_list;
    }

    @Override
    protected int getEnterAnimation() {
        return R.anim.slide_in_from_right;
    }

    @Override
    protected int getExitAnimation() {
        return R.anim.slide_out_to_right;
    }

    protected void refreshView() {
        if (incomeDetail != null) {
            totalView.setText(incomeDetail.sivlerIncome + "银币");
            // The adapter is set only when the list is non-empty, so an empty or null list leaves
            // the ListView without a new adapter and only the total is updated.
            if (!(incomeDetail.list == null || incomeDetail.list.length <= 0)) {
                listContainer.setAdapter(new RewardListAdapter(this, Arrays.asList(incomeDetail.list)));
            }
        }

    }

    @Override
    public void onSuccess(Task task, Object result) {
        // Reads the model from task.getResult() rather than from the result parameter.
        incomeDetail = (RewardModel) task.getResult();
        refreshView();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(getLayoutId());
        // Views are bound before the request starts, so the callback finds them ready.
        bindViews();
        loadInviteIncome();
        ToastHelper.makeText(this, "已激活邀请人").show();
    }
}
