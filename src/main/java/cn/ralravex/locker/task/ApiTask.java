package cn.ralravex.locker.task;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.briletia.common.exception.CustomException;
import cn.briletia.common.task.Task;
import cn.briletia.common.util.DeviceUtils;
import cn.briletia.common.util.StringUtils;
import cn.ralravex.locker.exception.APIException;
import cn.ralravex.locker.model.RespMsg;
import cn.ralravex.locker.util.ProfileHolder;
import cn.ralravex.locker.widget.LoadingDialog;

import java.util.List;

/**
 * ApiTask - ApiTask 用于访问 Api 接口，可以控制尝试机制、弹出错误信息、调用Listener等等。
 */

public abstract class ApiTask extends Task {
	
	protected Context context;
	protected RespMsg response;
	/**
	 * Package-private so TaskHandler can call it; set only when the context implements
	 * TaskListener.
	 */
	TaskListener listener;
	/**
	 * Allows at most three attempts, because each retry decrements first and stops at zero.
	 */
	private int retryCount = 0;
	/**
	 * The Handler binds to the Looper of the constructing thread, so the task must be built on a
	 * thread that has one.
	 */
	private Handler handler = new TaskHandler(this);


	@Override
    protected Object doInBackground(Object[] params) {
        return runInBackground((Void[]) params);
    }

    public ApiTask(Context ctx) {
		super(ctx);
		if (ctx instanceof TaskListener) {
			listener = (TaskListener) ctx;
		}
		context = ctx;
		setCancelable(true);
		// Code -1 is what runWithRetry returns when no server response arrived.
		addErrorMessage(-1, "哎呀，网络好像不太好，检查一下吧");
		retryCount = 3;
	}
    
    protected final Object runInBackground(Void... params) {
    	return runWithRetry();
	}
    
    @Override
    protected Dialog createDialog() {
        return new LoadingDialog(context);
    }
    /**
     * The implements class should override this method to fill in its own
     * operations. It will be called by {@link #runWithRetry()} within the
     * background thread to call Api. It could be called several times if
     * the action fail.
     * 
     * @return response or error code
     */
    protected abstract Object doRequest()throws CustomException;
    
    /**
     * The implementing class should override this method to manipulate the
     * the action of the error code received.
     * 
     * The default implementation refreshes the token for code 10001 and
     * otherwise shows the error message of the response, if any.
     * 
     * @param errorCode the error code received
     * @return whether to retry
     */
    protected boolean handleErrorCode(int errorCode) {
        Log.w("AuthTask", "authtask receive code " + errorCode);
        switch (errorCode) {
            case 10001:
				try {
					// A result of -1 means the token refresh failed: notify the listener and stop.
					// Any other result retries with the new token.
					if (ProfileHolder.getInstance(context).fetchTokenWithRetry(1) == -1) {
						Message m = Message.obtain();
						m.what = 1;
						if (response != null) {
							m.obj = response.msg;
						}
						handler.sendMessage(m);
						return false;
					}
					return true;
				} catch (Exception e) {
					// If the refresh throws, the response message is shown and there is no retry.
					break;
				}
			default:
				break;
		}
		if (response != null && StringUtils.isNotEmpty(response.msg)) {
			Message m = Message.obtain();
			// Shown only when the app is visible and in normal mode.
			m.what = 2;
			m.obj = response.msg;
			handler.sendMessage(m);
        }
        return false;
    }
    
    /**
     * True when a process named after this package is foreground or visible; false when the list
     * is null.
     */
    public boolean isAppInForeground() {
        boolean isForeground = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        String currentPackageName = DeviceUtils.getPackageName(context);
        if (list != null) {
            for (ActivityManager.RunningAppProcessInfo process : list) {
                if (process.processName.equals(currentPackageName)
                        && ((process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) || (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE))) {
                    isForeground = true;
                }
            }
        }
        return isForeground;
    }
    /**
     * Execute the Api call. If the response received is still invalid, it will
     * retry certain times or notify callers.
     * 
     * @return response received from the server
     */
    protected Object runWithRetry() {
        // Returns doRequest's result on success, otherwise the server error code or -1. Only an
        // APIException can trigger a retry.
        boolean retry = false;
        response = null;
        try {
            return doRequest();
        } catch (APIException e) {
            response = e.getError();
            Log.d("AuthTask", "request api failed. error resp = " + response);
            
            if (response != null)
                retry = handleErrorCode(response.code);
            
        } catch (CustomException ce) {
            Log.d("AuthTask", "request api failed. ce=", ce);
        } catch (Exception e) {
            Log.v("AuthTask", "task running fail. ", e);
        }
        if (retry && --retryCount > 0) {
            return runWithRetry();
        } else {
            return (response == null ? -1 : response.code);
        }
    }

}
