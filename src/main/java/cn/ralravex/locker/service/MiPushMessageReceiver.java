/*
 * Handles messages from the push SDK. A register command result stores the new registration id
 * through DeviceTokenManager when it differs from the cached one. A received message is first
 * parsed as a TaskInfo from its content. If that gives a task whose URL passes isValidLink, a VIEW
 * activity carrying the task is started. Otherwise pass-through type 1 posts a notification, and
 * other types open the web link or fall back to SplashActivity.
 */
package cn.ralravex.locker.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.webkit.URLUtil;

import cn.briletia.common.exception.JSONParseException;
import cn.briletia.common.json.JSONParser;
import cn.briletia.common.util.LogUtils;
import cn.ralravex.locker.R;
import cn.ralravex.locker.activity.SplashActivity;
import cn.ralravex.locker.activity.WebViewActivity;
import cn.ralravex.locker.model.TaskInfoList;
import cn.ralravex.locker.util.DeviceTokenManager;
import cn.ralravex.locker.util.InputValidator;
import cn.ralravex.locker.util.WebLinkHelper;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;
import java.util.Map;

public class MiPushMessageReceiver extends PushMessageReceiver {
	/**
	 * Chooses the tap target in this order: a network web_uri opens WebViewActivity with the title
	 * and a back-to-main flag; otherwise an intentUri starting with "qm-loker" is viewed directly;
	 * otherwise SplashActivity opens. Using notifyId as the request code with FLAG_UPDATE_CURRENT
	 * keeps the intents of different notifications apart, while a repeated id replaces the earlier
	 * extras and the earlier notification.
	 */
	private void showMessageNotification(Context context, String title, String description, String weburl, int notifyId, String intentUri) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
		Intent intent = new Intent();
		if (InputValidator.isNotEmpty(weburl) && URLUtil.isNetworkUrl(weburl)) {
			intent.setClass(context, WebViewActivity.class);
			intent.putExtra("extra_url", weburl);
			intent.putExtra("extra_title", title);
			intent.putExtra("extra_back_to_main_enabled", true);
		} else if (InputValidator.isNotEmpty(intentUri) && intentUri.startsWith("qm-loker")) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(intentUri));
		} else {
			intent.setClass(context, SplashActivity.class);
		}
		PendingIntent pi = PendingIntent.getActivity(context, notifyId,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notificationBuilder.setSmallIcon(R.drawable.ic_notification_logo) // 设置通知图标
				.setTicker(title) // 设置状态栏内的通知提示文字
				.setWhen(System.currentTimeMillis()) // 设置通知时间
				.setContentTitle(title) // 设置通知栏标题
				.setContentText(description) // 设置通知栏内容
				.setDefaults(Notification.DEFAULT_ALL)
				.setContentIntent(pi).setOngoing(false).setAutoCancel(true);
		Notification notification = notificationBuilder.build();
		notificationManager.notify(notifyId, notification);
	}

	/**
	 * Accepts a non-empty link that is either a network URL or starts with the "qm-loker" prefix.
	 */
	private boolean isValidLink(String link) {
		return InputValidator.isNotEmpty(link) && (URLUtil.isNetworkUrl(link) || link.startsWith("qm-loker"));
	}

	// Command result: caches a newly registered push id
	@Override
	public void onCommandResult(Context context, MiPushCommandMessage message) {
		LogUtils.info("on command result = " + message);
		String command = message.getCommand();
		List<String> arguments = message.getCommandArguments();
		String newId = null;
		// Only a register command with exactly one argument yields an id. Any other command or
		// argument count leaves newId null, and nothing is saved.
		if (arguments != null && MiPushClient.COMMAND_REGISTER.equals(command) && arguments.size() == 1) {
			newId = arguments.get(0);
		}
		if (newId != null) {
            DeviceTokenManager tokenManager = DeviceTokenManager.getInstance(context);
            String cachedId = tokenManager.getCachedRegId();
            LogUtils.debug("receive regId = " + newId + " cacheId = " + cachedId);
            // Saving only on a change avoids rewriting the cached id when the same id arrives
            // again.
            if (!newId.equals(cachedId))
                tokenManager.saveRegId(newId);
	    }
	}

	// Received push message
	@Override
	public void onReceiveMessage(Context context, MiPushMessage message) {
        if (message == null) {
            LogUtils.debug("message is null");
            return;
        }
        LogUtils.verbose("onReceiveMessage is called. " + message.toString());
        int messageType = message.getPassThrough();
        String title = message.getTitle();
        String description = message.getDescription();

        Map<String, String> params = message.getExtra();
        String weburl = params.get("web_uri");
        String intentUri = params.get("intent_uri");
        int notifyId = message.getNotifyId();
        String content = message.getContent();
        TaskInfoList.TaskInfo taskInfo = null;
        try {
            // Content that fails to parse leaves taskInfo null, so the message is handled as a
            // plain notification or link instead of as a task.
            taskInfo = (TaskInfoList.TaskInfo) JSONParser.parse(TaskInfoList.TaskInfo.class, content);
        } catch (JSONParseException e) {
            taskInfo = null;
        }


        // The VIEW intent with default and browsable categories lets a matching activity for the
        // task URL handle it. FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not
        // an activity.
        if (taskInfo != null && isValidLink(taskInfo.getUrl())) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.putExtra("extra_task", taskInfo);
            Uri uri = Uri.parse(taskInfo.getUrl());
            intent.setData(uri);
            context.startActivity(intent);
        } else {
            // Type 1 goes to the notification bar. For example, a message with no valid link still
            // posts a notification, and that notification opens SplashActivity.
            if (messageType == 1) {// 进通知栏
                showMessageNotification(context, title, description, weburl, notifyId, intentUri);
            } else {
                // For other types something opens at once: a missing or invalid web link starts
                // SplashActivity, clearing activities above it; otherwise WebLinkHelper opens the
                // link.
                if (!isValidLink(weburl)) {
                    Intent intent = new Intent(context, SplashActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                } else {
                    WebLinkHelper.openLink(context, weburl);
                }
            }
        }
    }
}
