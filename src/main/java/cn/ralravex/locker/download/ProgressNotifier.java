package cn.ralravex.locker.download;

class ProgressNotifier implements Runnable {
	private final DownloadTask2 task;
	private final DownloadListener2 callback;
	private final long downloaded;
	private final long total;

	ProgressNotifier(DownloadTask2 task, DownloadListener2 callback,
			long downloaded, long total) {
		this.task = task;
		this.callback = callback;
		this.downloaded = downloaded;
		this.total = total;
	}

	@Override
	public void run() {
		callback.onProgress(task.info, downloaded, total);
	}
}
