/*
 * Narrows a task list to the tasks that pass the device checks. A task must lie inside its
 * start–end window, and then it must either be flagged installed or have its app package absent
 * from the device. The list variant also reconciles type 2 tasks against whether the Weixin app is
 * installed. Null or empty input, or a null context, is returned unchanged; otherwise a new
 * collection is built.
 */
package cn.ralravex.locker.util;

import android.app.Activity;
import android.content.Context;

import cn.briletia.common.util.DateUtils;
import cn.briletia.common.util.PackageUtils;
import cn.briletia.share.ShareChannel;
import cn.ralravex.locker.model.TaskInfoList.TaskInfo;

import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.List;

public class TaskFilter {

    /**
     * Filter for task list, if there are some unavailable tasks, filter them out
     *
     * @return tasks filtered
     */
    public static List filterTasks(Activity context, List list) {
        if (list == null || list.size() <= 0 || context == null) {
            return list;
        }

        // The Weixin API is fetched once, before the loop; the fully qualified name picks the
        // library's ShareManager rather than this package's class of the same name.
        IWXAPI wx = (IWXAPI) cn.briletia.share.ShareManager.getInstance(context)
                .getHandler(context, ShareChannel.WEIXIN)
                .getApi();

        List result = new ArrayList();
        for (TaskInfo task : (List<TaskInfo>) list) {
            int isInstalled = task.is_installed;
            String pkgName = task.bundle_id;
            long start = DateUtils.parseTime("yyyy-MM-dd HH:mm:ss", task.start_time),
                    end = DateUtils.parseTime("yyyy-MM-dd HH:mm:ss", task.end_time);
            // The window is open at both ends: with start 10:00 and end 12:00, a task is dropped
            // at exactly 10:00 or 12:00 and kept at 11:00. A non-positive parse result for either
            // time also drops it.
            if (start <= 0 || end <= 0 || System.currentTimeMillis() <= start
                    || System.currentTimeMillis() >= end) {
                continue;
            }
            // An is_installed value of 1 keeps the task without checking the device; any other
            // value keeps it only while the bundle_id package is not installed.
            if (isInstalled == 1) {
                result.add(task);
            } else {
                if (!PackageUtils.isInstalled(context, pkgName)) {
                    result.add(task);
                }
            }

            // For type 2, the wx.isWXAppInstalled() result overrides the install check. False removes the task
            // even if it was just added; true adds it even if its package is installed.
            if (task.type == 2) {
                if (!wx.isWXAppInstalled()) {
                    if (result.contains(task)) {
                        result.remove(task);
                    }

                    continue;
                } else {
                    if (!result.contains(task)) {
                        result.add(task);
                    }
                }
            }
        }

        return result;
    }

    /**
     * Filter for task list, if there are some unavailable tasks, filter them out
     *
     * @return tasks filtered
     */
    public static TaskInfo[] filterTaskArray(Context context, TaskInfo[] taskArray) {
        if (taskArray == null || taskArray.length <= 0 || context == null) {
            return taskArray;
        }

        final ArrayList<TaskInfo> output = new ArrayList();
        for (TaskInfo task : taskArray) {
            int isInstalled = task.is_installed;
            String pkgName = task.bundle_id;
            long start = DateUtils.parseTime("yyyy-MM-dd HH:mm:ss", task.start_time),
                    end = DateUtils.parseTime("yyyy-MM-dd HH:mm:ss", task.end_time);
            if (start <= 0 || end <= 0 || System.currentTimeMillis() <= start
                    || System.currentTimeMillis() >= end) {
                continue;
            }
            if (isInstalled == 1) {
                output.add(task);
            } else {
                if (!PackageUtils.isInstalled(context, pkgName)) {
                    output.add(task);
                }
            }
        }

        // Copies the kept tasks into a fresh array, leaving the caller's array untouched; unlike
        // filterTasks, this variant gives type 2 tasks no Weixin check.
        taskArray = new TaskInfo[output.size()];
        for (int i = 0; i < output.size(); i++) {
            taskArray[i] = output.get(i);
        }

        return taskArray;
    }
}
