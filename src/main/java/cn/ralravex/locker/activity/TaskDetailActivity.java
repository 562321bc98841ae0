/*
 * Shows a task's web page above a bottom bar that downloads, installs and launches the task's app,
 * and lets the user share the task. The TaskInfo arrives as the "extra_task" extra. Each onResume
 * recomputes loadStatus from the installed package and the DownloadManager record, and
 * refreshStatusBar turns that status into bar text, progress visibility and a loading spinner. A
 * bar click acts on the current status: start, pause, resume, install or open. DownloadListener
 * callbacks then move the status as the download progresses, completes or fails. Installing and
 * launching report to the server and notify HostService.
 */
package cn.ralravex.locker.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.briletia.common.util.LogUtils;
import cn.briletia.common.util.PackageUtils;
import cn.briletia.common.util.StorageUtils;
import cn.briletia.common.util.StringUtils;
import cn.briletia.share.ShareChannel;
import cn.briletia.share.ShareEntity;
import cn.briletia.share.ShareManager;
import cn.briletia.share.Sharer;
import cn.ralravex.locker.R;
import cn.ralravex.locker.api.ApiRequests;
import cn.ralravex.locker.download.DownloadListener;
import cn.ralravex.locker.download.DownloadManager;
import cn.ralravex.locker.download.DownloadRequest;
import cn.ralravex.locker.download.DownloadTask;
import cn.ralravex.locker.model.InviteInfo;
import cn.ralravex.locker.model.ShareModel;
import cn.ralravex.locker.model.TaskInfoList.TaskInfo;
import cn.ralravex.locker.service.HostService;
import cn.ralravex.locker.task.InviteInfoTask;
import cn.ralravex.locker.task.TaskSubmitTask;
import cn.ralravex.locker.util.ShareDialogHelper;
import cn.ralravex.locker.util.ShareModels;
import cn.ralravex.locker.widget.OnShareItemSelectedListener;
import cn.ralravex.locker.widget.ProgressButton;

import java.io.File;

public class TaskDetailActivity extends BaseWebViewActivity implements DownloadListener, OnShareItemSelectedListener {
	/**
	 * Set from the "extra_task" extra; while it is null onCreate finishes the activity, and
	 * onNewIntent can replace it.
	 */
	private TaskInfo task;
	/**
	 * Target folder for downloaded APKs, built in onCreate as external storage plus the app folder
	 * name plus "/apps".
	 */
	private String saveDir;
	private View bottomBar;
	private TextView statusText;
	private ProgressButton progressButton;
	/**
	 * 0 未下载, 1 下载中, 2 需重新下载, 3 已暂停, 5 待安装, 6 已安装, 7 已激活
	 */
	private int loadStatus;
	/**
	 * Shared instance from DownloadManager.getInstance, set in onCreate; tasks in it are looked up
	 * by the task's download_url.
	 */
	private DownloadManager downloadManager;
	/**
	 * When it and its shareInfo are non-null, their text, url and image take priority over the
	 * ShareModel in shareTask and over the default SMS text.
	 */
	InviteInfo inviteInfo2;
	/**
	 * Submits the given action code for this task through ApiRequests.submitTask, passing "-1" and
	 * -1 for the other arguments; installApk and onCompleted both send 20.
	 */
	private void reportTaskStatus(int taskAction) {
		TaskSubmitTask reportTask = new TaskSubmitTask(this, ApiRequests.submitTask(task.task_id, "-1", taskAction, -1));
		reportTask.setCallback(new SubmitTaskLoadCallback(this, reportTask));
		reportTask.execute();
	}

	/**
	 * Blank invite fields are sent as "", and Weibo gets an image-type entity. QQ and QZone use
	 * the invite's network image, while other channels use the launcher icon. Without invite info
	 * the channel's ShareModel supplies every field.
	 */
	private void shareTask(ShareChannel channel, ShareModel shareModel) {
		Sharer sharer = ShareManager.getInstance(this).getHandler(this, channel);
		ShareEntity shareEntity = new ShareEntity(ShareEntity.Type.WEBVIEW);
		if(inviteInfo2!=null&&inviteInfo2.shareInfo!=null){
			shareEntity.setTitle(TextUtils.isEmpty(inviteInfo2.shareInfo.title)?"":inviteInfo2.shareInfo.title).setSummary(TextUtils.isEmpty(inviteInfo2.shareInfo.content)?"":inviteInfo2.shareInfo.content)
					.setUrl(TextUtils.isEmpty(inviteInfo2.shareInfo.url)? "" :inviteInfo2.shareInfo.url).setCustomElement(ShareChannel.WEIBO, ShareEntity.Type.IMAGE);
			if (channel == ShareChannel.QQ || channel == ShareChannel.QZONE) {
				shareEntity.setImageByNetUrl(TextUtils.isEmpty(inviteInfo2.shareInfo.img)?"":inviteInfo2.shareInfo.img);
			} else {
				shareEntity.setImageByLocalRes(R.drawable.ic_launcher);
			}
		}else{
			shareEntity.setTitle(shareModel.getTitle());
			shareEntity.setSummary(shareModel.getContent());
			shareEntity.setImageByLocalRes(shareModel.getIcon());
			shareEntity.setUrl(shareModel.getUrl());
		}
		sharer.share(shareEntity);
	}


	/**
	 * Runs without a progress dialog; InviteInfoLoadCallback handles the result.
	 */
	private void requestInviteInfo(){
		InviteInfoTask task = new InviteInfoTask(this, ApiRequests.inviteInfo());
		task.setShowProgress(false);
		task.setCallback(new InviteInfoLoadCallback(this, task));
		task.execute();
	}


	/**
	 * 初始化标题和状态
	 */
	private int initLoadStatus() {
		String bundleId = task.bundle_id;
		int isActivited = task.is_activated;
		boolean isInstalled = PackageUtils.isInstalled(TaskDetailActivity.this, bundleId);
		LogUtils.info("Init Load Status...................... " + isInstalled);
		int res = -1;
		// An installed package outranks any download record: an is_activated value of 1 gives 7,
		// any other value gives 6.
		if (isInstalled) {
			if (isActivited == 1) {
				res = 7;
			} else {
				res =  6;
			}
		} else {
			DownloadTask info = downloadManager.getTask(task.download_url);
			File apkFile = downloadManager.getDownloadedFile(info);
			// With no record, or a deleted one, the app counts as not downloaded (0).
			if (info == null || info.isDeleted()) {
				LogUtils.debug("TAG", "info.isDeleted()");
				res = 0;
			} else {
				// A finished record whose file still exists is ready to install (5); if the file
				// is gone, a re-download is needed (2).
				if (info.isFinished()) {
					if (apkFile != null) {
						res = 5;
					} else {
						res = 2;
					}
				} else {
					//下载未完成
					if (info.getState() != 3) {
						// An unfinished record is downloading (1) unless its state is 3, which
						// maps to paused (3).
						res = 1;
					} else {
						res = 3;
					}
					long total = info.getTotalSize();
					long cur = info.getDownloadedSize();
					LogUtils.debug("TAG", "contentSize==" + total + "lodeSize===" + cur);
					// Restores the bar's fraction; for example 3,000 of 12,000 bytes gives 0.25,
					// and an unknown total of 0 shows 0.
					progressButton.setProgress(total > 0 ? cur * 1f / total : 0);
				}
			}
		}
		LogUtils.info("Init Load Status...................... Res=" + res);
		// Storing the status before refreshing matters, because refreshStatusBar reads the field
		// and registers the download listener when the status is 1.
		loadStatus = res;
		refreshStatusBar();
		return res;
	}

	/**
	 * Statuses 1 and 3 leave the label empty, so the progress button shows in place of text; every
	 * other status shows its label and hides the button. Only status 1 turns on the loading
	 * animation.
	 */
	private void refreshStatusBar() {

		String text = "";
		switch (loadStatus) {
		case 0:
			text = "立即下载";
			break;
		case 1:
			String url = task == null ? null : task.download_url;
			// Registering on every refresh in status 1 keeps progress, completion and failure
			// callbacks coming to this activity after it restarts.
			downloadManager.addListener(url, this);
			break;
		case 2:
			text = "重新下载";
			break;
		case 3:
			text = "";
			break;
		case 5:
			text = "立即安装";
			break;
		case 6:
			text = "立即体验";
			break;
		case 7:
			text = "立即签到";
			break;
		}

		statusText.setText(text);
		if (StringUtils.isEmpty(text)) {
			progressButton.setVisibility(View.VISIBLE);
		} else {
			progressButton.setVisibility(View.INVISIBLE);
		}
		progressButton.setLoading(loadStatus == 1);
	}

	/**
	 * Start, pause and resume set loadStatus themselves, and the refresh after the switch redraws
	 * the bar. Install and open leave the status alone; onResume recomputes it when the user comes
	 * back.
	 */
	private void onBottomBarClicked() {

		if (task != null) {
			switch (loadStatus) {
			case 0:
				startDownload();
				break;
			case 1:
				pauseDownload();
				break;
			case 2:
				startDownload();
				break;
			case 3:
				resumeDownload();
				break;
			case 5:
				installApk();
				break;
			case 6:
				openInstalledApp();
				break;
			case 7:
				openInstalledApp();
				break;
			}
			refreshStatusBar();
		}
	}

	private boolean startDownload() {
		String url = task.download_url;
		DownloadRequest r = new DownloadRequest(url, saveDir);
		// The status moves to 1 only when the manager accepts the request.
		boolean res = downloadManager.enqueue(r, true);
		if (res) {
			loadStatus =  1;
		}
		return res;
	}

	private boolean pauseDownload() {
		String url = task.download_url;
		// This local DownloadTask hides the task field for the rest of the method.
		DownloadTask task = downloadManager.pause(url);
		boolean res = false;
		// A null or deleted record leaves the status unchanged and returns false.
		if (task != null && !task.isDeleted()) {
			loadStatus = 3;
			res = true;
		}
		return res;
	}

	private boolean resumeDownload() {
		String url = task.download_url;
		DownloadTask task = downloadManager.resume(url);
		boolean res = false;
		if (task != null && !task.isDeleted()) {
			loadStatus = 1;
			res = true;
		}
		return res;
	}

	/**
	 * Returns false and does nothing when the record or its file is missing. Otherwise it reports
	 * action 20, but only if the task's is_installed is 0. It then opens the system installer on
	 * the APK's file Uri and notifies HostService.
	 */
	private boolean installApk() {
		DownloadTask info = downloadManager.getTask(task.download_url);
		File apkFile = downloadManager.getDownloadedFile(info);
		boolean res = false;
		if (info != null && apkFile != null) {
			if(task!=null&&task.is_installed==0) {
				reportTaskStatus(20);
			}
			Intent intent = new Intent();// 跳转到新的Activity
			intent.setAction(Intent.ACTION_VIEW);
			String fileNamePath = apkFile.getAbsolutePath();
			intent.setDataAndType(Uri.fromFile(new File(fileNamePath)),
					"application/vnd.android.package-archive");

			startActivity(intent);
			LogUtils.debug("TAG", "startservice");
			notifyTaskService();
			res = true;
		}
		return res;
	}

	private boolean openInstalledApp() {
		LogUtils.debug("TAG", task.bundle_id);
		Intent intent = new Intent();
		PackageManager packageManager = getPackageManager();
		// Null when the package has no launchable activity; the method then returns false.
		intent = packageManager.getLaunchIntentForPackage(task.bundle_id);
		boolean res = false;
		if (intent != null) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			// An exception from startActivity is swallowed, which skips notifyTaskService, but the
			// method still returns true.
			try {
				startActivity(intent);
				notifyTaskService();
			} catch (Exception e) {

			}
			res = true;
		}
		return res;
	}

	/**
	 * Hands HostService task type 101 together with the serialized TaskInfo under "extra_task".
	 */
	private void notifyTaskService() {
		Intent intent = new Intent();
		intent.putExtra("extra_task_type", 101);
		intent.setClass(this, HostService.class);
		intent.putExtra("extra_task", task);
		startService(intent);
	}

	/**
	 * The message body is the invite content plus its download url when invite content exists;
	 * otherwise it is the default invite text. Failing to open the composer shows a toast instead.
	 */
	private void shareBySms() {
		try {
			Intent mmsIntent = new Intent(Intent.ACTION_VIEW);
			if(inviteInfo2!=null&&inviteInfo2.shareInfo!=null){
				if(!StringUtils.isEmpty(inviteInfo2.shareInfo.content)){
					mmsIntent.putExtra("sms_body", inviteInfo2.shareInfo.content + "下载地址：" + inviteInfo2.shareInfo.url);
				}
				else{
					mmsIntent.putExtra("sms_body", ShareModels.getInviteTextShareModel(this).getContent());
				}
			}else{
				mmsIntent.putExtra("sms_body", ShareModels.getInviteTextShareModel(this).getContent());
			}
			mmsIntent.setType("vnd.android-dir/mms-sms");
			startActivity(mmsIntent);
		} catch (Exception e) {
			Toast.makeText(this, "分享出状况了 ，稍后再试吧", Toast.LENGTH_SHORT).show();
			return;
		}

	}

	@Override
	public void onCompleted(DownloadTask task) {
		// Reports action 20 without checking is_installed, unlike installApk.
		reportTaskStatus(20);
		File apkFile = downloadManager.getDownloadedFile(task);
		// The installer opens by itself here, and the status becomes ready to install (5).
		if (apkFile != null) //自动安装
		{
			Intent intent = new Intent();// 跳转到新的Activity
			intent.setAction(Intent.ACTION_VIEW);
			Uri ur = Uri.fromFile(apkFile);
			if (ur != null) {
				intent.setDataAndType(ur,
						"application/vnd.android.package-archive");
				startActivity(intent);

				loadStatus = 5;
				refreshStatusBar();
				notifyTaskService();
			}
		}

	}

	@Override
	public void onProgress(DownloadTask task, long progress, long size) {
		// Only a download shown as running moves the bar, so progress that arrives after a pause
		// is ignored; for example, 512 of 2,048 bytes gives 0.25.
		if (loadStatus == 1) {
			progressButton.setProgress((float) (progress * 1.0 / size));
		}
		LogUtils.debug("Load Progress. " + progress + ", " + size + ", " + this.task.url + " " + progress * 1.0 / size);
	}

	@Override
	public void onFailed(DownloadTask task) {
		// Status 2 labels the bar for a re-download.
		loadStatus = 2;
		refreshStatusBar();
	}

	@Override
	public void onShareItemSelected(int itemId) {
		switch (itemId) {
		case R.id.qq:
			shareTask(ShareChannel.QQ, ShareModels.getJoinBonusShareModel(this));
			break;
		case R.id.weixin:
			shareTask(ShareChannel.WEIXIN, ShareModels.getJoinShareModel(this));
			break;
		case R.id.weibo:
			shareTask(ShareChannel.WEIBO, ShareModels.getInviteWebShareModel(this));
			break;
		case R.id.qzone:
			shareTask(ShareChannel.QZONE, ShareModels.getJoinCashShareModel(this));
			break;
		case R.id.sms:
			shareBySms();
			break;
		case R.id.friend_circle:
			shareTask(ShareChannel.FRIEND_CIRCLE, ShareModels.getJoinRewardShareModel(this));
			break;
		}

	}

	@Override
	public void onNetworkUnavailable(DownloadTask task) {
		// Treated like a pause, so the next bar click resumes the download.
		loadStatus = 3;
		refreshStatusBar();
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_task_detail;
	}

	@Override
	protected int getEnterAnimation() {
		return R.anim.fade_in;
	}

	@Override
	protected int getExitAnimation() {
		return R.anim.fade_out;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share:
			ShareDialogHelper.showShareDialog(this);
			break;
		case R.id.bottom_bar:
			onBottomBarClicked();
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("任务详情");
		shareButton = addTitleImageButton(R.id.share, R.drawable.ic_share);

		Object obj = getIntent().getSerializableExtra("extra_task");
		if (obj instanceof TaskInfo) {
			task = (TaskInfo) obj;
		}

		if (task == null) {
			finish();
		} else {

			saveDir = Environment.getExternalStorageDirectory() + "/" + StorageUtils.getAppFolderName(this) + "/apps";
			bottomBar = findViewById(R.id.bottom_bar);
			progressButton = (ProgressButton) findViewById(R.id.btn_progress);
			statusText = (TextView) findViewById(R.id.tv_text);
			bottomBar.setOnClickListener(this);

			downloadManager = DownloadManager.getInstance(this);

			// The page address comes from "extra_url" and passes through buildUrl before it is
			// loaded.
			String url = getIntent().getStringExtra("extra_url");
			url = buildUrl(url);
			webView.loadUrl(url);
			requestInviteInfo();
			// Exposes TaskDetailRef to page scripts under the name "UpdateUI".
			webView.addJavascriptInterface(new TaskDetailRef(this), "UpdateUI");
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		if (intent != null) {
			Object obj = intent.getSerializableExtra("extra_task");
			if (obj instanceof TaskInfo) {
				task = (TaskInfo) obj;
				String url = intent.getStringExtra("extra_url");
				url = buildUrl(url);
				webView.loadUrl(url);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		initLoadStatus();
	}
}
