/*
 * Routes a deep-link URI to an in-app screen. handleUriData maps the URI host through
 * CustomUrl.getUrlByName and builds an intent for the invite tab, the exchange tab or the task
 * detail screen. It then finishes itself and starts that intent, or shows a toast when no intent
 * was built. This runs for the launching intent and again for each new one.
 */
package cn.ralravex.locker.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import cn.briletia.common.util.StringUtils;
import cn.briletia.common.widget.ToastHelper;
import cn.ralravex.locker.model.TaskInfoList;

import java.io.Serializable;

public class RedirectActivity extends Activity {

	/**
	 * Turns the id query parameter into an extra_url for the task detail page. Exceptions here are
	 * swallowed, so the intent is still returned without the URL. An extra_task is forwarded only
	 * when it is a TaskInfo.
	 */
	private Intent buildTaskDetailIntent(Uri uri) {
		Intent intent = new Intent(this, TaskDetailActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		try {
			String id = uri.getQueryParameter("id");

			if (StringUtils.isNotEmpty(id)) {
				String url = "http://lockscreen.example/index.php/download/taskDetail?task_id="
						+ id;
				intent.putExtra("extra_url", url);
			}
		} catch (Exception e) {
		}

		Serializable taskInfo = this.getIntent().getSerializableExtra(
				"extra_task");

		if (taskInfo instanceof TaskInfoList.TaskInfo) {
			intent.putExtra("extra_task", (TaskInfoList.TaskInfo) taskInfo);
		}
		return intent;
	}

	private Intent buildInviteIntent() {
		Intent intent = new Intent(this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Tab 2 for invites; the exchange intent uses tab 1.
		intent.putExtra("tab_index", 2);
		return intent;
	}

	private Intent buildExchangeIntent() {
		Intent intent = new Intent(this, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("tab_index", 1);
		return intent;
	}

	private void handleUriData() {
		Uri uri = getIntent().getData();
		if (uri != null) {
			CustomUrl customUrl = CustomUrl.getUrlByName(uri.getHost());

			Intent intent = null;
			if (customUrl != null) {
				switch (customUrl) {
				case invite:
					intent = buildInviteIntent();
					break;
				case exchange:
					intent = buildExchangeIntent();
					break;
				case taskdetail:
					intent = buildTaskDetailIntent(uri);
					break;
				}
			}

			finish();
			// Launch exceptions are only logged, because the activity has already finished.
			try {
				if (intent != null) {
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
				} else {
					ToastHelper.makeText(this, "您当前版本不支持此连接，请升级至最新版本").show();
				}
			} catch (Exception e) {
				if (e != null) {
					Log.e("locker", e.getMessage());
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handleUriData();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so handleUriData reads the new URI.
		setIntent(intent);
		handleUriData();
	}

}
