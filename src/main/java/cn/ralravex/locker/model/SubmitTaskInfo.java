/*
 * Carries one task submission as a task id, a time string and an int type, with private fields
 * reached only through the getters and setters.
 */
package cn.ralravex.locker.model;

import cn.briletia.common.json.JSONBean;

public class SubmitTaskInfo implements JSONBean{

	private static final long serialVersionUID = 9076760943397117319L;
	private String taskid;
	private String time;
	private int type;
	public String getTaskid() {
		return taskid;
	}
	public String getTime() {
		return time;
	}
	public int getType() {
		return type;
	}
	public void setTaskid(String taskid) {
		this.taskid = taskid;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setType(int type) {
		this.type = type;
	}
}
