/*
 * Single process-wide registry of downloads keyed by URL. Each DownloadTask lives in the tasks map
 * and is mirrored into the "downloads" SharedPreferences as a serialized string; update writes it
 * on every change, and the constructor reads it back. enqueue, pause, resume and cancel change a
 * record's pendingState and state, and run hands the record to a DownloadWorker on a two-thread
 * pool, while the running set keeps a second worker off the same record. Workers call update and
 * getListener from pool threads, so the methods that touch the maps are synchronized on the
 * manager.
 */
package cn.ralravex.locker.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import cn.briletia.common.net.NetUtils;
import cn.briletia.common.util.MD5Utils;
import cn.briletia.common.util.SerializeUtils;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs downloads (DownloadWorker) two at a time and keeps their records, so states and finished
 * files are known after a restart. Downloads waiting for a network start again when the
 * connectivity changes.
 */
public class DownloadManager {
	/**
	 * Created on the first getInstance call and never cleared, so its receiver and thread pool
	 * live as long as the process.
	 */
	private static DownloadManager instance;

	private final Context context;
	private final SharedPreferences store;
	/**
	 * URL to record. Filled from the store at startup and by enqueue; only deleteByUrl removes
	 * entries.
	 */
	private final Map<String, DownloadTask> tasks = new HashMap<String, DownloadTask>();
	/**
	 * One listener per URL; a second addListener call for the same URL replaces the first.
	 */
	private final Map<String, DownloadListener> listeners = new HashMap<String, DownloadListener>();
	private final ExecutorService executor = Executors.newFixedThreadPool(2);
	/**
	 * Records that have a worker queued or running; finished removes each one once its worker
	 * returns or throws.
	 */
	private final Set<DownloadTask> running = new HashSet<DownloadTask>();

	private DownloadManager(Context context) {
		// Only the application context is kept, so a passed Activity is not held by the singleton.
		this.context = context.getApplicationContext();
		store = this.context.getSharedPreferences("downloads", Context.MODE_PRIVATE);
		// Each stored value is one serialized DownloadTask under its URL key; anything that does
		// not deserialize to a DownloadTask is skipped.
		for (Object value : store.getAll().values()) {
			Object task = SerializeUtils.deserialize((String) value);
			if (task instanceof DownloadTask) {
				tasks.put(((DownloadTask) task).getUrl(), (DownloadTask) task);
			}
		}
		// Every connectivity change calls resumeWaiting.
		this.context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				resumeWaiting();
			}
		}, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	public static synchronized DownloadManager getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadManager(context);
		}
		return instance;
	}

	/** The record of the URL's download, or null. */
	public synchronized DownloadTask getTask(String url) {
		return url == null ? null : tasks.get(url);
	}

	/**
	 * Starts downloading the request's URL into its folder. An earlier download of the URL is
	 * replaced when overwrite is set, and otherwise kept. Returns false for an empty URL.
	 */
	public synchronized boolean enqueue(DownloadRequest request, boolean overwrite) {
		if (request.url == null || request.url.length() == 0) {
			return false;
		}
		DownloadTask task = tasks.get(request.url);
		// An existing record is kept and reported as accepted whatever its state, so enqueueing
		// the same URL twice starts nothing new.
		if (task != null && !overwrite) {
			return true;
		}
		if (task != null) {
			deleteByUrl(request.url);
		}
		// The name is used only for its extension. For a path ending in /a/b.apk the name is b.apk
		// and the extension is .apk; a name with no dot adds no extension. Appending an empty
		// string turns a null path into the text null.
		String name = new File(android.net.Uri.parse(request.url).getPath() + "").getName();
		int dot = name.lastIndexOf('.');
		// The file is named with the MD5 of the URL plus that extension, so the same URL in the
		// same folder always maps to the same path.
		task = new DownloadTask(request.url, new File(request.saveDir,
				MD5Utils.md5(request.url) + (dot >= 0 ? name.substring(dot) : "")).getPath(), request.wifiOnly);
		tasks.put(request.url, task);
		// Stored before run, so the record survives a restart even if its worker has not yet
		// begun.
		update(task);
		run(task);
		return true;
	}

	/** Stops the download at the next block; it keeps what it has. */
	public synchronized DownloadTask pause(String url) {
		DownloadTask task = getTask(url);
		if (task != null && !task.isFinished()) {
			// This is the same lock that the worker's shouldContinue takes, so the worker sees
			// pendingState 3 at its next check and stops.
			synchronized (task) {
				task.setPendingState(3);
				task.setState(3);
			}
			update(task);
		}
		return task;
	}

	/** Goes on with a paused or stopped download from where it was. */
	public synchronized DownloadTask resume(String url) {
		DownloadTask task = getTask(url);
		if (task != null && !task.isFinished()) {
			synchronized (task) {
				// Only the pending state changes here; the worker sets state 2 itself once it
				// starts reading.
				task.setPendingState(2);
			}
			update(task);
			// If a worker is still stopping for a pause, run does nothing here and finished
			// restarts the record.
			run(task);
		}
		return task;
	}

	/** Stops the download and forgets it, with its files. */
	public void cancel(String url) {
		deleteByUrl(url);
	}

	public synchronized void deleteByUrl(String url) {
		// A null URL, or one with no record, does nothing.
		DownloadTask task = url == null ? null : tasks.remove(url);
		if (task != null) {
			// The record is marked deleted before its files go, so a worker still holding it stops
			// at its next check and update no longer writes it back.
			task.delete();
			store.edit().remove(url).commit();
			new File(task.getFilePath()).delete();
			// Removes both the finished file and the partial .tmp file that the worker writes
			// into.
			new File(task.getFilePath() + ".tmp").delete();
		}
	}

	/** The file of a finished download, or null. */
	public File getDownloadedFile(DownloadTask task) {
		if (task == null || !task.isFinished()) {
			return null;
		}
		File file = new File(task.getFilePath());
		// A finished record whose file has gone gives null.
		return file.exists() ? file : null;
	}

	public synchronized void addListener(String url, DownloadListener listener) {
		listeners.put(url, listener);
	}

	public synchronized DownloadListener getListener(String url) {
		return listeners.get(url);
	}

	/** Keeps the task's current state. */
	public synchronized void update(DownloadTask task) {
		// Deleted records are not written, so a worker that finishes after deleteByUrl cannot
		// store the record again.
		if (!task.isDeleted()) {
			store.edit().putString(task.getUrl(), SerializeUtils.serialize(task)).commit();
		}
	}

	/**
	 * Starts a worker for the task unless one is still running it; a running worker goes on by
	 * itself once the task may continue.
	 */
	private synchronized void run(final DownloadTask task) {
		// DownloadTask does not override equals or hashCode, so the set only recognises the same
		// record object.
		if (running.add(task)) {
			executor.execute(new Runnable() {
				@Override
				public void run() {
					try {
						new DownloadWorker(context, task).run();
					} finally {
						finished(task);
					}
				}
			});
		}
	}

	private synchronized void finished(DownloadTask task) {
		running.remove(task);
		// A resume that came while the worker was stopping for a pause starts it again.
		if (task.getState() == 3 && task.getPendingState() == 2 && !task.isDeleted()) {
			run(task);
		}
	}

	private synchronized void resumeWaiting() {
		for (DownloadTask task : tasks.values()) {
			// Only records in state 1 are restarted, and only when the network they need is up:
			// Wi-Fi for wifi-only records, any connection for the rest. Setting pendingState to 1
			// makes the worker's shouldContinue apply the same network test.
			if (task.getState() == 1 && (task.isWifiOnly() ? NetUtils.isWifi(context) : NetUtils.isConnected(context))) {
				task.setPendingState(1);
				run(task);
			}
		}
	}
}
