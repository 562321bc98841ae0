/*
 * Calls the listener's onCompleted with the worker's info when run, reading info at that moment
 * rather than at construction.
 */
package cn.ralravex.locker.download;

class CompletionNotifier implements Runnable {
	private final DownloadWorker worker;
	private final DownloadListener listener;

	CompletionNotifier(DownloadWorker worker,
			DownloadListener listener) {
		this.worker = worker;
		this.listener = listener;
	}

	@Override
	public void run() {
			listener.onCompleted(worker.info);
	}
}
