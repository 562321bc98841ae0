/*
 * Polls a background app-list load from the activity's handler. Once the future reports done, it
 * swaps the loading bar for the list, adds a header row marked as chosen when no app is selected,
 * and attaches the app adapter.
 */
package cn.ralravex.locker.activity;

import android.view.View;

import cn.ralravex.locker.R;

import java.util.concurrent.Future;

/**
 * 等待应用列表加载完成后再显示列表，未完成时每 50ms 检查一次。
 */
class ShotCutListLoader implements Runnable {

    final ShotCutActivity activity;
    final Future future;

    ShotCutListLoader(ShotCutActivity activity, Future task) {
        this.activity = activity;
        this.future = task;
    }

    @Override
    public void run() {
        if (this.future.isDone()) {
            this.activity.loadingBar.setVisibility(View.GONE);
            this.activity.listView.setVisibility(View.VISIBLE);
            View headerView = View.inflate(this.activity, R.layout.item_shotcut_header, null);
            if (this.activity.selectedApp == null) {// 未选择应用时，默认项显示为选中
                headerView.findViewById(R.id.iv_selected).setVisibility(View.VISIBLE);
            }
            this.activity.listView.addHeaderView(headerView);
            this.activity.listView.setAdapter(new ShotCutAppAdapter(this.activity));
            // Removes any pending copy of this runnable so polling stops once the list is shown;
            // the else branch is what keeps it going until then.
            this.activity.handler.removeCallbacks(this);
        } else {
            this.activity.handler.postDelayed(this, 50);
        }
    }
}
