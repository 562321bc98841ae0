/*
 * Cancels a task only while it is still pending; a null, cancelled or finished task counts as
 * already done.
 */
package cn.ralravex.locker.util;

import cn.briletia.common.task.Task;

public class AsyncTaskUtil {
	public static void cancelTask(Task task) {
		if( isTaskDone(task) == false ) {
			try {
				task.cancel(true);				
			} catch (Exception e) {}
		}
	}
	
	public static boolean isTaskDone(Task task) {
		return task == null || task.isCancelled() || task.getStatus() == Task.Status.FINISHED;
	}
}
