/*
 * Reports download progress by calling onProgress with the worker's info and with the downloaded
 * and total counts captured when the notifier was created.
 */
package cn.ralravex.locker.download;

class ProgressNotifier implements Runnable {
	private final DownloadWorker worker;
	private final DownloadListener callback;
	private final long downloaded;
	private final long total;

	ProgressNotifier(DownloadWorker worker, DownloadListener callback,
			long downloaded, long total) {
		this.worker = worker;
		this.callback = callback;
		this.downloaded = downloaded;
		this.total = total;
	}

	@Override
	public void run() {
		callback.onProgress(worker.info, downloaded, total);
	}
}
