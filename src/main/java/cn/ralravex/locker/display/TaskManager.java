/*
 * Chooses which task to show and keeps the local task list current. pickTask reads active tasks
 * from a TaskInfoDao, falling back to all stored tasks, and draws one at random with a chance
 * proportional to its power. Tasks it has returned are kept in shownTasks so later calls can leave
 * them out. refreshTasks fetches the list from the server at most once every five minutes unless
 * forced, and hands the result to TaskRefreshCallback. That callback reaches into taskStore,
 * downloader and the helpers here to store tasks and queue their images under the app folder on
 * external storage.
 */
package cn.ralravex.locker.display;

import android.app.Activity;
import android.os.Environment;
import android.util.SparseArray;

import cn.briletia.common.util.StorageUtils;
import cn.briletia.common.util.StringUtils;
import cn.ralravex.locker.api.ApiRequests;
import cn.ralravex.locker.database.TaskInfoDao;
import cn.ralravex.locker.download.DownloadManager;
import cn.ralravex.locker.download.DownloadRequest;
import cn.ralravex.locker.download.DownloadTask;
import cn.ralravex.locker.model.TaskInfoList;
import cn.ralravex.locker.model.TaskInfoList.TaskInfo;
import cn.ralravex.locker.task.ConfiguredTask;
import cn.ralravex.locker.util.PrefUtils;
import cn.ralravex.locker.util.TaskFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TaskManager {
    /**
     * Preference key holding the time of the last non-forced refresh; TaskRefreshCallback writes
     * it and refreshTasks reads it.
     */
    static String KEY_LAST_UPDATE_TIME = "key_last_update_time";
    private static TaskManager instance;
    /**
     * Maps a list index to its [start, end) span of the random draw. The map is never cleared, so
     * each pick overwrites the keys below the current size, and the match ignores any entry at or
     * above that size.
     */
    private SparseArray weightMap = new SparseArray();
    private List shownTasks = new ArrayList();
    Activity activity;
    TaskInfoDao taskStore;
    DownloadManager downloader;
    private String imageDir, appDir;
    /**
     * True when the current pick came from active tasks, false when it fell back to every stored
     * task.
     */
    private boolean fromLocalCache;

    private TaskManager(Activity activity) {
        this.activity = activity;
        taskStore = new TaskInfoDao(this.activity);
        downloader = DownloadManager.getInstance(this.activity);
        imageDir = Environment.getExternalStorageDirectory() + "/"
                + StorageUtils.getAppFolderName(this.activity) + "/" + "images";
        appDir = Environment.getExternalStorageDirectory() + "/"
                + StorageUtils.getAppFolderName(this.activity) + "/" + "apps";

    }

    public static TaskManager getInstance(Activity activity) {
        if (instance == null) {
            synchronized (TaskManager.class) {
                if (instance == null) {
                    instance = new TaskManager(activity);
                }
            }
        }
        // Later requests and preferences go through the screen that asked last, not the first one.
        instance.activity = activity;
        return instance;
    }

    void downloadImages(TaskInfoList list) {
        if (list == null || list.list == null || list.list.length == 0) {
            return;
        }

        for (int i = 0; i < list.list.length; i++) {
            TaskInfo info = list.list[i];
            String bigUrl = info.big_img;
            String floatUrl = info.float_img;

            if (needsDownload(floatUrl)) {
                downloader.enqueue(new DownloadRequest(floatUrl, imageDir), true);
            }
            if (needsDownload(bigUrl)) {
                downloader.enqueue(new DownloadRequest(bigUrl, imageDir, true), true);
            }

        }
    }

    /**
     * Returns true when the local task's id does not occur in the remote list. An empty remote
     * list makes every local task count, and a null remote id never matches.
     */
    final boolean isNewTask(TaskInfoList taskInfoList, TaskInfo localTask) {
        if (taskInfoList == null || taskInfoList.list == null || taskInfoList.list.length == 0)
            return true;

        for (TaskInfo taskInfo : taskInfoList.list) {
            String remoteId = taskInfo.getTask_id();
            String localId = localTask.getTask_id();
            if (remoteId != null && remoteId.equals(localId))
                return false;
        }

        return true;
    }

    /**
     * 是否需要下载图片或APK
     */
    private boolean needsDownload(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }

        DownloadTask task = downloader.getTask(url);
        if (task == null)
            return true;

        // A known download is fetched again when its state is neither 9 nor 2, or when its file is
        // gone from disk.
        if (task.getState() != 9 &&
                task.getState() != 2)
            return true;

        String path = task.getFilePath();
        File dst = new File(path);
        if (!dst.exists()) {
            return true;
        }

        return false;
    }

    final void clearImages() {
        // Deletes every stored task row as well as the files directly inside the image folder.
        taskStore.deleteAll();

        File imgDir = new File(imageDir);
        File[] images = imgDir.listFiles();
        if (images != null) {
            if (images.length > 0) {
                for (File img : images) {
                    if (img.exists())
                        img.delete();
                }
            }
        }
    }

    public TaskInfo pickTask(boolean shouldFilterTasks) {
        if (!NormalModeSettings.getInstance(activity).isNormalMode()) {
            return null;
        }

        List tasks = getCachedTasks();
        fromLocalCache = true;
        if (tasks == null || tasks.size() == 0) {
            tasks = getFallbackTasks();
            fromLocalCache = false;
        }

        if (tasks == null || tasks.size() == 0)
            return null;

        // On first use, the first task with type 1 and is_activated 0 is returned at once, and the
        // flag is cleared so this happens only once.
        boolean isFirstUsed = PrefUtils.getBooleanOr(activity, "key_is_frist_used", true);
        if (isFirstUsed) {
            for (Object task : tasks) {
                TaskInfo taskInfo = (TaskInfo) task;
                if (taskInfo.type == 1
                        && taskInfo.is_activated == 0) {
                    PrefUtils.saveBoolean(activity, "key_is_frist_used", false);
                    shownTasks.add(taskInfo);
                    return taskInfo;
                }
            }
        }

        // Previously shown tasks are dropped only when filtering is off. If that empties the list,
        // the history is cleared so the next call starts fresh.
        if (!shouldFilterTasks) {
            for (Object task : shownTasks) {
                tasks.remove(task);
            }
        }

        int size = tasks.size();
        if (size == 0) {
            shownTasks.clear();
            return null;
        }

        // Each task owns a weight span proportional to its power
        double sum = 0;
        // For example, powers 3 and 5 give spans [0,3) and [3,8) with a sum of 8. Spans are
        // half-open, so each task's chance is its power over the sum.
        for (int i = 0; i < size; i++) {
            TaskInfo taskInfo = (TaskInfo) tasks.get(i);
            double nextSum = sum + taskInfo.getPower();
            Double[] spanTuple = new Double[]{sum, nextSum};
            weightMap.put(i, spanTuple);
            sum = nextSum;
        }

        // Only for fallback tasks with filtering on, an extra span of 10 is added under key size.
        // With powers 3 and 5 the sum becomes 18, and a draw of 8 to 17 matches no task, so the
        // loop falls through to a refresh and returns null.
        if (!fromLocalCache && shouldFilterTasks) {
            Double[] spanTuple = new Double[]{sum, sum + 10};
            weightMap.put(size, spanTuple);
            sum += 10;
        }

        // When all powers are zero, the sum is raised to 1 so nextInt gets a positive bound. The
        // draw is then 0, which no empty span [0,0) contains.
        if (sum < 1)
            sum = 1;

        Random rand = new Random();
        // The cast drops any fraction, so a sum of 7.5 draws from 0 to 6.
        int pick = rand.nextInt((int) sum);

        for (int i = 0; i < weightMap.size(); i++) {
            int key = weightMap.keyAt(i);
            Double[] spanTuple = (Double[]) weightMap.get(key);
            if (spanTuple == null || spanTuple.length != 2)
                continue;

            double left = spanTuple[0];
            double right = spanTuple[1];
            if (pick >= left && pick < right && key < size) {
                TaskInfo result = (TaskInfo) tasks.get(key);
                shownTasks.add(result);
                return result;
            }
        }

        refreshTasks(false);
        return null;
    }


    public List getCachedTasks() {
        return TaskFilter.filterTasks(activity, taskStore.getActiveTasks());
    }

    public void deleteTask(String id) {
        taskStore.markInactive(id);
    }


    public List getFallbackTasks() {
        return TaskFilter.filterTasks(activity, taskStore.getAllTasks());
    }

    public void removeTask(String id) {
        taskStore.decreasePower(id);
    }


    public void refreshTasks(boolean force) {
        final long lastRefresh = PrefUtils.getLong(activity, KEY_LAST_UPDATE_TIME);
        // 5 × 60 × 1000 = 300,000 ms. A forced refresh ignores this window, and because the
        // callback then skips saving the time, it does not reset the window either.
        if (force || System.currentTimeMillis() - lastRefresh >= 5 * 60 * 1000) {
            ConfiguredTask req = new ConfiguredTask(activity, ApiRequests.taskList());
            req.setCallback(new TaskRefreshCallback(this, req, force));
            req.execute();
        }
    }

    public void clearApps() {
        File dir = new File(appDir);
        File[] apps = dir.listFiles();
        if (apps != null) {
            if (apps.length > 0) {
                for (File app : apps) {
                    if (app.exists())
                        app.delete();
                }
            }
        }
    }

    public void saveTask(String id) {
        taskStore.deleteTask(id);
    }


}
