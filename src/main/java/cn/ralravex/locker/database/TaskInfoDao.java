/*
 * Keeps TaskInfo objects serialized in the taskinfo table, keyed by task id, with a state column
 * where 1 marks an active task. saveTasks syncs the table with a fresh array: it deletes rows
 * whose ids are not in the array, then updates the rows that remain and inserts new ones. On
 * update it carries over the stored power when the power time is unchanged. decreasePower cuts a
 * stored task's power, and markInactive sets state to 0, which hides the task from getActiveTasks
 * but not from getAllTasks.
 */
package cn.ralravex.locker.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import cn.briletia.common.util.SerializeUtils;
import cn.ralravex.locker.model.TaskInfoList.TaskInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TaskInfoDao  extends DbHandler {
	/**
	 * Returns the deserialized task for this id, or null when no row matches, the data is not a
	 * TaskInfo, or the query throws.
	 */
	private TaskInfo findTask(String taskId) {
		Cursor c = null;
		SQLiteDatabase db = getDatabase();
		try {
			c = db.rawQuery("select * from taskinfo where _id =?",
					new String[] { taskId });
			TaskInfo ti = null;
			if (c.moveToNext()) {
				String detail = c.getString(c.getColumnIndex("data"));
				Object obj = SerializeUtils.deserialize(detail);
				if (obj instanceof TaskInfo) {
					ti = (TaskInfo) obj;
				}
			}
			return ti;
		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (c != null) {
				c.close();
			}

		}
		return null;
	}

	/**
	 * Builds the id list by loading and deserializing every row through getAllTasks; a null result
	 * gives an empty list.
	 */
	private List getTaskIds() {
		List<TaskInfo> taskInfoList = getAllTasks();
		List taskIdList = new ArrayList();
		if (taskInfoList != null) {
			for (TaskInfo taskInfo : taskInfoList) {
				taskIdList.add(taskInfo.task_id);
			}
		}
		return taskIdList;
	}

	/**
	 * A null or empty array clears the whole table. The return value is the row id of the last
	 * insert, or -1 when every task was an update or an exception stopped the loop.
	 */
	public long saveTasks(TaskInfo[] tasks) {
		long rowId = -1;
		try {
			if (tasks == null || tasks.length == 0) {
				deleteAll();
			} else {
				pruneTasks(tasks);
				// Ids are read after pruning, so they cover only stored tasks that also appear in
				// the new array.
				List ids = getTaskIds();
				SQLiteDatabase db = getDatabase();

				for (TaskInfo ti : tasks) {
					if (ids != null && ids.contains(ti.getTask_id())) {
						TaskInfo storedTask = findTask(ti.getTask_id());
						if (storedTask != null
								&& storedTask.getPower_time().equals(
										ti.getPower_time())) {
							// Example: with the same power time, a stored power of 0.81 is copied
							// onto the incoming task, and a stored power of 0 becomes 1.0. If the
							// power times differ, the incoming task keeps its own power.
							double power = storedTask.getPower() > 0 ? storedTask
									.getPower() : 1.0;

							ti.setPower(power);
						}
						// Only data is rewritten, so the row's state stays as it was, including 0
						// after markInactive.
						db.execSQL(
								" update taskinfo set data = ?  where _id = ?",
								new Object[] { SerializeUtils.serialize(ti), ti.getTask_id() });
					} else {
						ContentValues values = new ContentValues();
						values.put("data", SerializeUtils.serialize(ti));
						// Newly inserted tasks start active.
						values.put("state", 1);
						values.put("_id", ti.task_id);
						rowId = db.insertWithOnConflict("taskinfo", null,
								values, SQLiteDatabase.CONFLICT_REPLACE);
					}
				}
			}
		} catch (Exception e) {
		}

		return rowId;
	}

	@Override
	protected String getTableName() {
		return "taskinfo";
	}

	public static TableInfo table = new TableInfo("taskinfo",
			"CREATE TABLE taskinfo(" + "_id LONG PRIMARY KEY , "
					+ "data TEXT ," + "state INTEGER "
					+ ")                                                                     ");

	public TaskInfoDao(Context ctx) {
		super(ctx);
	}

	public void deleteTask(String taskId) {
		try {
			getDatabase().delete("taskinfo", "_id=?", new String[] { taskId });
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Deletes every stored id that is missing from newTasks, matching ids with List.contains. Null
	 * arguments and exceptions leave the table unchanged.
	 */
	public void removeStaleTasks(List<TaskInfo> newTasks) {
		try {
			List ids = getTaskIds();
			if (ids != null && newTasks != null) {
				List idsFromNewTasks = new ArrayList();
				for (TaskInfo ti : newTasks) {
					idsFromNewTasks.add(ti.getTask_id());
				}

				// Stale ids
				for (String oldId : (List<String>) ids) {
					if (!idsFromNewTasks.contains(oldId)) {
						deleteTask(oldId);
					}
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void deleteAll() {
		try {
			getDatabase().delete("taskinfo", null, null);
		} catch (Exception e) {
		}

	}

	// Sets the task's state to 0 so it is no longer listed as active
	public void markInactive(String taskId) {
		SQLiteDatabase db = getDatabase();
		db.execSQL(" update taskinfo set state = ?  where _id = ?",
				new Object[] { 0, taskId });

	}

	public void pruneTasks(TaskInfo[] tasks) {
		removeStaleTasks(Arrays.asList(tasks));
	}

	public void decreasePower(String taskId) {
		try {
			SQLiteDatabase db = getDatabase();
			TaskInfo storedTask = findTask(taskId);

			if (storedTask != null) {
				double oldPower = storedTask.getPower();
				// Lowers power by ten percent, for example 2.0 becomes 1.8. A result of zero or
				// less, from a stored power of 0 or a negative one, is reset to 1.0.
				double newPower = oldPower - 0.1 * oldPower;
				newPower = newPower <= 0 ? 1.0 : newPower;

				storedTask.setPower(newPower);
				db.execSQL(" update taskinfo set data = ?  where _id = ?",
						new Object[] { SerializeUtils.serialize(storedTask), taskId });

			}

		} catch (SQLException e) {
		}
	}

	/**
	 * The state filter is bound as the string "1". A query failure returns null rather than an
	 * empty list.
	 */
	public List getActiveTasks() {
		Cursor c = null;
		List list = null;
		try {
			SQLiteDatabase db = getDatabase();
			c = db.rawQuery("select * from taskinfo where state = ?",
					new String[] { "1" });
			list = new ArrayList();
			while (c.moveToNext()) {
				String detail = c.getString(c.getColumnIndex("data"));
				Object obj = SerializeUtils.deserialize(detail);
				if (obj instanceof TaskInfo) {
					list.add(obj);
				}
			}
			return list;
		} catch (Exception e) {
		} finally {
			if (c != null) {
				try {
					c.close();
				} catch (Exception e) {
				}
			}
		}
		return list;
	}

	public List getAllTasks() {
		Cursor c = null;
		List list = null;
		try {
			SQLiteDatabase db = getDatabase();
			c = db.rawQuery("select * from taskinfo", null);
			list = new ArrayList();
			while (c.moveToNext()) {
				String detail = c.getString(c.getColumnIndex("data"));
				Object obj = SerializeUtils.deserialize(detail);
				if (obj instanceof TaskInfo) {
					list.add(obj);
				}
			}
			return list;
		} catch (Exception e) {
		} finally {
			if (c != null) {
				try {
					c.close();
				} catch (Exception e) {
				}
			}
		}
		return list;
	}

}
