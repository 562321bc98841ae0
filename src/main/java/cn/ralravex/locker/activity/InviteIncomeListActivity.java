package cn.ralravex.locker.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralravex.locker.R;
import cn.ralravex.locker.api.UrlBuilder;
import cn.ralravex.locker.task.InviteIncomeTask;
import cn.ralravex.locker.model.InviteIncomeDetail;

public class InviteIncomeListActivity extends BaseActivity {

    InviteIncomeDetail incomeDetail;
    private ListView listContainer;
    private TextView totalView;

    private void loadInviteIncome() {
        InviteIncomeTask task = new InviteIncomeTask(this, UrlBuilder.build(1));
        task.setCallback(new InviteIncomeCallback(this,task));
        task.execute();
    }

    private void bindViews() {
        listContainer = (ListView) findViewById(R.id.lv_container);
        totalView = (TextView) findViewById(R.id.tv_total);
    }

    @Override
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

    /**
     * Does nothing while incomeDetail is null; the total is shown even when the list is empty.
     */
    protected void refreshView() {
        if (incomeDetail != null) {
            totalView.setText(incomeDetail.total + "银币");
            // A null or empty list sets no adapter, so the ListView keeps whatever adapter it had.
            if (!(incomeDetail.list == null || incomeDetail.list.length <= 0)) {
                listContainer.setAdapter(new InviteIncomeAdapter(this));
            }
        }

    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Views are bound before the load starts so they are assigned by the time a refresh uses
        // them.
        bindViews();
        loadInviteIncome();
        showToast("已激活邀请人");
    }
}
