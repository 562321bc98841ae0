/*
 * Groups the tasks that are still to pay out into two arrays, download and newUser, both holding
 * TaskInfoList.TaskInfo entries, and adds a total kept as a String. The entries reuse the TaskInfo
 * equality rules, which look at content rather than at the task id alone.
 */
package cn.ralravex.locker.model;

import cn.briletia.common.json.JSONBean;

public class UpComeIncome implements JSONBean {
	private static final long serialVersionUID = 8306897505442409971L;
	public TaskInfoList.TaskInfo[] download;
	public TaskInfoList.TaskInfo[] newUser;	
	/**
	 * Text, not a number; it is stored separately and is not computed from the two arrays.
	 */
	public String total;
	
	public TaskInfoList.TaskInfo[] getDownload() {
		return download;
	}
	public TaskInfoList.TaskInfo[] getNewUser() {
		return newUser;
	}
	public String getTotal() {
		return total;
	}
	public void setDownload(TaskInfoList.TaskInfo[] download) {
		this.download = download;
	}
	public void setNewUser(TaskInfoList.TaskInfo[] newUser) {
		this.newUser = newUser;
	}
	public void setTotal(String total) {
		this.total = total;
	}
}
