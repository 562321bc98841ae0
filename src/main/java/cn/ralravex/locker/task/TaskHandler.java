package cn.ralravex.locker.task;

import android.os.Handler;
import android.os.Message;

import cn.briletia.common.widget.ToastHelper;
import cn.ralravex.locker.display.NormalModeSettings;

/**
 * Runs on the thread that built the task. what 1 reports a failed token refresh, and what 2 a
 * server message.
 */
class TaskHandler extends Handler{
	 final ApiTask key;

	TaskHandler(ApiTask task) {
		super();
		key=task;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if(key.listener!=null){
				key.listener.onError();
			}
			if(msg.obj!=null){
				ToastHelper.makeText(key.context,(String)msg.obj).show();
			}
			break;
		case 2:
			// obj is non-null here because handleErrorCode sends what 2 only with a non-empty
			// message.
			if(key.isAppInForeground()&&NormalModeSettings.getInstance(key.context).isNormalMode())
			{
				ToastHelper.makeText(key.context, (String) msg.obj).show();
			}
			break;
		default:
			break;
		}
	}
}
