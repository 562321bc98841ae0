package cn.ralravex.locker.download;

class StateNotifier implements Runnable {
	private final DownloadTask2 task;
	private final boolean connected;
	private final DownloadListener2 listener;

	StateNotifier(DownloadTask2 task, boolean connected,
			DownloadListener2 listener) {
		this.task = task;
		this.connected = connected;
		this.listener = listener;
	}

	@Override
	public void run() {
		if (connected) {
			listener.onFailed(task.info);
		} else {
			listener.onNetworkUnavailable(task.info);
		}
	}
}
