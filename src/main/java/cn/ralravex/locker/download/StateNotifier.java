/*
 * Reports a failed download when run: if connected is true it calls onFailed, otherwise
 * onNetworkUnavailable, both with the worker's info.
 */
package cn.ralravex.locker.download;

class StateNotifier implements Runnable {
	private final DownloadWorker worker;
	private final boolean connected;
	private final DownloadListener listener;

	StateNotifier(DownloadWorker worker, boolean connected,
			DownloadListener listener) {
		this.worker = worker;
		this.connected = connected;
		this.listener = listener;
	}

	@Override
	public void run() {
		if (connected) {
			listener.onFailed(worker.info);
		} else {
			listener.onNetworkUnavailable(worker.info);
		}
	}
}
