/*
 * The whole record is serialized into the manager's store on each update, so every non-transient
 * field survives a restart, while deleted is transient and is false again after deserialization.
 * The manager and the worker write state, sizes and pendingState from different threads. pause,
 * resume and the worker's shouldContinue hold the record's own lock while they touch pendingState.
 */
package cn.ralravex.locker.download;

import java.io.Serializable;

/**
 * The kept record of one download. state: 0 new, 1 waiting for a network (or Wi-Fi), 2 running,
 * 3 paused, 9 finished, 10 failed while online. pendingState is what was asked for: 0 or 2 run, 1
 * run once the network allows, 3 stay paused.
 */
public class DownloadTask implements Serializable {
	/**
	 * Keeps stored records readable after the class is rebuilt, as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = -5403542768342317925L;
	private final String url;
	private final String filePath;
	private final boolean wifiOnly;
	private int state;
	private int pendingState;
	private long downloadedSize;
	/**
	 * Zero or less means the size is not yet known; the worker then takes it from the response's
	 * content length.
	 */
	private long totalSize;
	/**
	 * Set by the worker when a download completes.
	 */
	private long finishTime;
	private transient boolean deleted;

	DownloadTask(String url, String filePath, boolean wifiOnly) {
		this.url = url;
		this.filePath = filePath;
		this.wifiOnly = wifiOnly;
	}

	public String getUrl() {
		return url;
	}

	public String getFilePath() {
		return filePath;
	}

	public boolean isWifiOnly() {
		return wifiOnly;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getPendingState() {
		return pendingState;
	}

	void setPendingState(int pendingState) {
		this.pendingState = pendingState;
	}

	public long getDownloadedSize() {
		return downloadedSize;
	}

	public void setDownloadedSize(long downloadedSize) {
		this.downloadedSize = downloadedSize;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public void setFinishTime(long finishTime) {
		this.finishTime = finishTime;
	}

	public boolean isFinished() {
		return state == 9;
	}

	/** True once the download was deleted; it stops and is no longer kept. */
	public boolean isDeleted() {
		return deleted;
	}

	void delete() {
		deleted = true;
	}
}
