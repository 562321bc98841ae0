/*
 * Downloads one DownloadTask's URL into a .tmp file beside its target path. It resumes with an
 * HTTP Range request when the stored count matches the partial file, and renames the file into
 * place once the byte count checks out. Progress is saved through DownloadManager.update and
 * posted to the URL's listener about every step bytes. shouldContinue is checked before each
 * block, so a pause, a deletion or a lost Wi-Fi connection stops the loop. On the way out the
 * worker reports completion, or calls handleFailure, which records state 1 or 10.
 */
package cn.ralravex.locker.download;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import cn.briletia.common.net.NetUtils;
import cn.briletia.common.util.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

public class DownloadWorker implements Runnable {

	private String url;

	private DownloadManager manager;

	private Handler mainHandler;
	
	private Context appContext;
	
	private boolean stopped = false;
	
	/**
	 * The downloaded count at the last report; the loop reports again once the count is step bytes
	 * past it.
	 */
	private long lastReported;
	
	DownloadTask info;

	public DownloadWorker(Context context,DownloadTask info) {
		this.info = info;
		url = this.info.getUrl();
		appContext = context.getApplicationContext();
		mainHandler = new Handler(appContext.getMainLooper());
		manager = DownloadManager.getInstance( appContext);
	}

	/**
	 * One step is 1/200 of the size, but at least 4096 bytes. 10485760 bytes gives 52428, while
	 * 512000 bytes, or an unknown size of -1, gives 4096.
	 */
	private long calcStepSize(long size) {
		long step = size / 200;
		if (step < 4096) {
			step = 4096;
		}
		return step;
	}

	private void notifyProgress() {
		if (info  != null && !info.isDeleted()) {
			// The record is saved first; the listener is told later, on the main thread, with the
			// values read here.
			manager.update(info);
			final long downloaded = info.getDownloadedSize();
			final long total = info.getTotalSize();
			lastReported = downloaded;
			final DownloadListener listener = manager.getListener(url);
			if (listener != null) {
				mainHandler.post(new ProgressNotifier(this, listener,
						downloaded, total));
			}
		}
	}

	private void handleFailure(boolean networkErr) {
		// A timeout, or being offline, gives state 1 (waiting for a network); only a non-network
		// failure while online gives 10. For example, a timeout while online gives 1, and an
		// IOException while offline also gives 1.
		int nextState = 1;
		boolean isOnline = NetUtils.isConnected(appContext);
		if (isOnline && !networkErr) {
			nextState = 10;
		}
		info.setState(nextState);
		manager.update(info);

		final DownloadListener listener = manager.getListener(url);
		if (listener != null) {
			mainHandler.post(new StateNotifier(this, isOnline,
					listener));
		}
	}

	private void notifyCompleted() {
		info.setState(9);
		info.setFinishTime(System.currentTimeMillis());
		manager.update(info);

		final DownloadListener listener = manager.getListener(url);
		if (listener != null) {
			mainHandler.post(new CompletionNotifier(this, listener));
		}
	}
	
	//判断当前状态是否可以下载，并且修改状态，true:下载， false: 停止下载	
		private boolean shouldContinue() {
			// A null or deleted record stops the download.
			if (info  != null && !info.isDeleted()) {
					synchronized (info) {
						int toDownloadState = info.getPendingState();
						boolean online = NetUtils.isConnected(appContext);
						boolean wifi = NetUtils.isWifi(appContext);
						// Pending state 0 or 2 means run. A wifi-only record off Wi-Fi is set to
						// state 1 and stored so that resumeWaiting can restart it later; any other
						// record goes on.
						if (toDownloadState == 0 
								|| toDownloadState == 2) {
							if (info.isWifiOnly() ) {
								if (wifi) {
									return true;
								} else {
									info.setState(1);
									manager.update(info);
									return false;
								}
							} else {
								return true;
							}
						} else if (toDownloadState == 1) {
							// Pending state 1 comes from resumeWaiting; the state is left as it
							// was and only the network test decides.
							return info.isWifiOnly() ? wifi
									: online;
						}
						// Pending state 3 (a pause), and any other value, stop the worker.
						return false;
					}
			}
			return false;
		}

	@Override
	public void run() {
		DownloadTask task = info;
		if (task == null || task.isDeleted()) {
			return;// 已被删除
		}
		// Partial data lives in a .tmp file next to the target, which is renamed only after a
		// complete download.
		File dataFile = new File(task.getFilePath() + ".tmp");
		try {
			File dir = dataFile.getParentFile();
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// 如果已经下载的数据和标识不一至，则进行删除重新下载
			if (task.getDownloadedSize() != dataFile.length()) {
				dataFile.delete();
			}

		} catch (Throwable t) {

		}
		HttpURLConnection conn = null;
		InputStream in = null;
		RandomAccessFile accessFile = null;
		boolean success = false;
		boolean failed = false;
		try {
			Log.d("LoadTask", "start loading " + url);
			LogUtils.debug("Task Running!!!!!! "+url+"OOO= Real="+dataFile.length()+", VS = "+task.getDownloadedSize()+"FILE==="+dataFile);
			URL u = new URL(url);
			conn = NetUtils.openConnection(appContext, u);
			// rangeStart is the known total size. A Range header is sent only when the total is
			// known and the saved count matches the file on disk; for example, total 1000, saved
			// 400 and a 400-byte file give Range: bytes=400-.
			long rangeStart = task.getTotalSize();
			if (rangeStart > 0 && task.getDownloadedSize() > 0 && task.getDownloadedSize() == dataFile.length()) {
				conn.setRequestProperty("Range", "bytes=" + task.getDownloadedSize() + "-");
			}
			conn.connect();
			in = conn.getInputStream();
			// In "rwd" mode each write of file content reaches the device before write returns.
			accessFile = new RandomAccessFile(dataFile, "rwd");
			if (rangeStart <= 0) {
					// On a first download the total comes from Content-Length, which is -1 when
					// the server does not send one.
					task.setTotalSize(conn.getContentLength());
			}
			// 已经下载的文件大小和分段起始点信息一致，且服务器按分段应答，进行继续下载
			if (rangeStart > 0 && task.getDownloadedSize() > 0
					&& task.getDownloadedSize() == dataFile.length()
					&& conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL) {
				accessFile.seek(task.getDownloadedSize());
			} else {
				// Otherwise the file is truncated and the download starts from byte 0, as when a
				// server answers 200 instead of 206 to a Range request.
				task.setDownloadedSize(0);
				accessFile.setLength(0);
			}
			// 计算步长
			long step = calcStepSize(task.getTotalSize());
		
		byte[] buffer = new byte[4096];

			long actualSize = task.getDownloadedSize();
			boolean hasException = false;
			// Checked before state 2 is set, so a paused or deleted record returns here; finally
			// closes the streams, and neither completion nor failure is reported.
			if (!shouldContinue()) {
				return;
			}

			task.setState(2);
			notifyProgress();
			
			int len;
			// The read happens before the check, so the block read just before a pause is dropped
			// without being written.
			while ((len = in.read(buffer)) > 0 && shouldContinue()) {
				accessFile.write(buffer, 0, len);
				actualSize += len;

				synchronized (this) {
					// Each report also compares the count with the file's length; a mismatch
					// breaks out of the loop and is reported as a failure.
					if (actualSize - lastReported >= step) {
						task.setDownloadedSize(actualSize);
						notifyProgress();
						if (actualSize != dataFile.length()) {
							hasException = true;
							break;
						}
					}
				}
			}

			// A stop from shouldContinue leaves len positive, so a paused download counts as
			// neither finished nor failed and only saves its count below.
			boolean finished = len <= 0;
			failed = hasException;
			in.close();
			conn.disconnect();
			if (finished) {
				// At end of stream the download counts as good only if bytes arrived, the file
				// holds exactly that many, and, when the total is known, they match it. A
				// Content-Length of -1 skips the last test, and the total is then set to the byte
				// count.
				hasException = actualSize <= 0 || actualSize != dataFile.length()
						|| (task.getTotalSize() > 0 && actualSize != task.getTotalSize());
				failed = hasException;
				success = !hasException;
				if (!hasException && task.getTotalSize() <= 0) {
						task.setTotalSize(actualSize);
				}
				if (success) {
					File dst = new File(task.getFilePath());
					// Any older file at the target is removed first so that renameTo can take its
					// place; a failed rename counts as a failure.
					if(dst.exists()){
						dst.delete();
					}
					success = dataFile.renameTo(dst);
					failed = !success;
				}
			}
			// Saved for every path that reaches here, including a pause, so a later resume can
			// send a Range request from this count.
			task.setDownloadedSize(actualSize);
			notifyProgress();
		} catch (SocketTimeoutException e) {
			Log.e("LoadTask", "socket time out. " + url);
			// A timeout returns early; finally still closes the streams, and the failure is
			// reported as a network failure, which gives state 1.
			handleFailure(true);
			return;
		} catch (IOException e) {
			Log.e("LoadTask", "Loading res failed: " + url, e);
			failed = true;
		} catch (Throwable t) {
			failed = true;
		}
		finally {
			if (conn != null) {
				try {
					conn.disconnect();
				} catch (Throwable t) {

				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (Throwable t) {

				}
			}
			if (accessFile != null) {
				try {
					accessFile.close();
				} catch (Throwable e) {

				}
			}
		}

		// At most one of completion or failure is reported; a pause that ends with neither flag
		// set reports only the progress above.
		if (success) {
			notifyCompleted();
		} else if (failed) {
			handleFailure(false);
		}
	}
}
