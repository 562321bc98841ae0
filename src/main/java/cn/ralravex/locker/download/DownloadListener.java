/*
 * Callbacks that DownloadWorker posts to the main looper through a Handler, with one listener per
 * URL as registered through DownloadManager.addListener.
 */
package cn.ralravex.locker.download;

/**
 * Told on the main thread how a download goes.
 */
public interface DownloadListener {

	void onProgress(DownloadTask task, long downloaded, long total);

	void onCompleted(DownloadTask task);

	/** The download failed while the device was online. */
	void onFailed(DownloadTask task);

	/** The download stopped for want of a network; it goes on once one is back. */
	void onNetworkUnavailable(DownloadTask task);
}
