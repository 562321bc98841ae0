/*
 * Runs as a sticky foreground service that coordinates app-usage tasks. A start intent with task
 * type 101 carries a TaskInfo whose bundle_id is used as a process name, and a ProcessWatcher is
 * posted for it on monitorHandler; the watcher later hands over to TaskLiveTimeChecker, and both
 * share runningTasks, startTimeout and interruptTimeout. When enough foreground time is counted, a
 * message to serviceHandler leads to submitTask, which reports the run time through ConfiguredTask
 * and SubmitTaskCallback. Separately, the call state listener set up in onCreate switches the
 * screen receiver on and off, and that receiver launches the lock activity when the screen goes
 * off.
 */
package cn.ralravex.locker.service;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.briletia.common.util.LogUtils;
import cn.briletia.common.util.StringUtils;
import cn.ralravex.locker.R;
import cn.ralravex.locker.activity.MainActivity;
import cn.ralravex.locker.api.ApiRequests;
import cn.ralravex.locker.database.TaskInfoDao;
import cn.ralravex.locker.model.TaskInfoList;
import cn.ralravex.locker.task.ConfiguredTask;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 全局常驻调度中心
public class HostService extends Service {
    Context context;
    TaskInfoDao taskDb;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Maps a process name to the TaskInfo being monitored for it. A key present here blocks a
     * second monitor for the same process, and the watchers remove the key when they stop.
     */
    Map runningTasks = new HashMap();
    /**
     * Runs ProcessWatcher and TaskLiveTimeChecker on the looper of the thread that creates the
     * service, and each of them reschedules itself every 5000 ms.
     */
    Handler monitorHandler = new Handler();
    // ms to wait for a monitored process to reach the foreground
    long startTimeout = 30000;
    // ms a monitored process may stay in the background before monitoring stops
    long interruptTimeout = 20000;
    private TelephonyManager telephonyManager;
    /**
     * Receives the what=1 message from TaskLiveTimeChecker and calls submitTask.
     */
    Handler serviceHandler = new ServiceHandler(this);
    PhoneStateListener phoneStateListener = new CallStateListener(this);

    /**
     * Registers the one screen receiver for screen on, screen off and user present, each with its
     * own filter. CallStateListener calls this on idle, so context must already be set by
     * onCreate.
     */
    final void registerScreenReceiver() {
        context.registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
        context.registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        context.registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT));
    }

    private void handleIntent(Intent intent) {
        LogUtils.log("TAG", "handleIntent");
        if (intent != null) {
            // A missing extra yields -1, which is ignored; 101 is the only type acted on, and
            // other values fall through the switch.
            int taskType = intent.getIntExtra("extra_task_type", -1);
            if (taskType != -1) {
                switch (taskType) {
                    case 101:
                        handleStartMonitorIntent(intent);
                        break;
                }

            }
        }
    }

    private void startMonitor(String processName, TaskInfoList.TaskInfo taskInfo) {
        LogUtils.log("TAG", "startMonitor   " + processName);
        // A second request for a process that is already monitored is dropped, so only one watcher
        // runs per process. For example, two intents for the same bundle_id within the timeout
        // start only one watcher.
        if (!runningTasks.containsKey(processName)) {
            runningTasks.put(processName, taskInfo);
            monitorHandler.post(new ProcessWatcher(this, processName));
        }
    }

    @SuppressWarnings("deprecation")
    public static boolean isProcessForeground(String processName, Context context) {
        boolean isForeground = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcessInfo = activityManager.getRunningAppProcesses();
        if (runningProcessInfo != null) {
            for (ActivityManager.RunningAppProcessInfo info : runningProcessInfo) {
                if (info.processName.equals(processName)) {
                    if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
                            || info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        return true;
                    }
                }
            }
        }
        return isForeground;
    }

    /**
     * Catches the exception thrown when the receiver is not registered. This happens, for example,
     * when a call begins before the idle state has registered it, or in onDestroy after a call has
     * unregistered it.
     */
    final void unregisterScreenReceiver() {
        try {
            context.unregisterReceiver(screenReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleStartMonitorIntent(Intent intent) {
        LogUtils.log("TAG", "startMonitor");
        // Anything other than a TaskInfo, including a missing extra, is ignored, and so is a
        // TaskInfo with an empty bundle_id.
        Serializable serializable = intent
                .getSerializableExtra("extra_task");
        if (serializable instanceof TaskInfoList.TaskInfo) {
            TaskInfoList.TaskInfo taskInfo = (TaskInfoList.TaskInfo) serializable;
            String processName = taskInfo.bundle_id;
            if (!StringUtils.isEmpty(processName)) {
                startMonitor(processName, taskInfo);
            }
        }
    }

    private void showForegroundNotification() {
        Intent notificationIntent = new Intent(this, MainActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pi = PendingIntent.getActivity(this, 0,
                notificationIntent, 0);
        notificationBuilder.setSmallIcon(R.drawable.ic_notification_logo).setContentTitle("锁屏高手")
                .setContentText("正在为您持续赚钱，请不要关闭哦~").setContentIntent(pi);
        // Makes the service a foreground service under notification id 1; tapping the notification
        // opens MainActivity.
        startForeground(1, notificationBuilder.build());
    }

    private BroadcastReceiver screenReceiver = new ScreenReceiver(this);

    /**
     * Acquires a partial wake lock that is released after 5000 ms, so the CPU stays awake while
     * the screen-off handler starts the lock activity.
     */
    final void wakeScreen() {
        PowerManager pManager = (PowerManager) getSystemService(POWER_SERVICE);
        PowerManager.WakeLock wakelock = pManager
                .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "SimpleTimer");
        wakelock.acquire(5 * 1000);
    }

    /**
     * Sends the task id and the run time as a decimal string, together with the fixed values 2 and
     * -1; for example, 30 seconds is sent as "30". A null taskInfo sends nothing, and the callback
     * deletes the stored task on success.
     */
    public void submitTask(long runTime, TaskInfoList.TaskInfo taskInfo) {
        LogUtils.log("TAG", "submitTask......");
        if (taskInfo != null) {
            ConfiguredTask submitter = new ConfiguredTask(context, ApiRequests.submitTask(taskInfo.task_id, "" + runTime, 2, -1));
            SubmitTaskCallback submitCallBack = new SubmitTaskCallback(this, submitter, taskInfo);
            submitter.setCallback(submitCallBack);
            submitter.execute();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.log("TAG", "onStartCommand");
        handleIntent(intent);
        // START_STICKY asks the system to recreate the service after it is killed. In that case
        // onStartCommand may get a null intent, which handleIntent skips.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The call state listener is told the current state at once, and registers the screen
        // receiver through context when it is idle.
        context = getApplicationContext();
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        taskDb = new TaskInfoDao(context);
        notificationBuilder = new NotificationCompat.Builder(this);
        showForegroundNotification();
        Log.d("Rock", "HostService onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops call callbacks before dropping the screen receiver, so the listener cannot
        // register the receiver again after this point.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        runningTasks.clear();
        unregisterScreenReceiver();
    }
}
