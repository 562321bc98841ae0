package cn.ralravex.locker.download;

class CompletionNotifier implements Runnable {
	private final DownloadTask2 task;
	private final DownloadListener2 listener;

	CompletionNotifier(DownloadTask2 task,
			DownloadListener2 listener) {
		this.task = task;
		this.listener = listener;
	}

	@Override
	public void run() {
			listener.onCompleted(task.info);
	}
}
