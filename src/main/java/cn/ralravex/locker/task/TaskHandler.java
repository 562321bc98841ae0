/*
 * Handles ApiTask's error messages on the looper of the thread that created the task. what 1 calls
 * the listener's onError and shows the message if there is one. what 2 shows the message only
 * while the app is visible or in front and normal mode is on.
 */
package cn.ralravex.locker.task;

import android.os.Handler;
import android.os.Message;

import cn.briletia.common.widget.ToastHelper;
import cn.ralravex.locker.display.NormalModeSettings;

class TaskHandler extends Handler{
	 final ApiTask task;

	TaskHandler(ApiTask task) {
		super();
		this.task=task;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if(task.listener!=null){
				task.listener.onError();
			}
			if(msg.obj!=null){
				ToastHelper.makeText(task.context,(String)msg.obj).show();
			}
			break;
		case 2:
			if(task.isAppInForeground()&&NormalModeSettings.getInstance(task.context).isNormalMode())
			{
				ToastHelper.makeText(task.context, (String) msg.obj).show();
			}
			break;
		default:
			break;
		}
	}
}
