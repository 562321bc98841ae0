/*
 * Handles the result of a wallpaper-list fetch. When the server returns a non-empty list, it
 * cancels downloads of previously cached walls that are no longer listed, replaces the cached
 * list, and queues downloads for listed walls not yet on disk. A missing or empty list wipes every
 * cached wall and file, and a failure changes nothing.
 */
package cn.ralravex.locker.display;

import cn.briletia.common.task.Task;
import cn.briletia.common.task.TaskCallback;
import cn.ralravex.locker.download.DownloadRequest;
import cn.ralravex.locker.model.Wall;
import cn.ralravex.locker.model.Wall.WallModel;
import cn.ralravex.locker.task.ConfiguredTaskS;

import java.util.Iterator;
import java.util.List;

class WallRefreshCallback implements TaskCallback {
	final WallpaperManager owner;
	final ConfiguredTaskS task;
	/**
	 * Walls read from the cache before the fetch started; when null or empty, no downloads are
	 * cancelled.
	 */
	final List walls;

	WallRefreshCallback(WallpaperManager manager,
			ConfiguredTaskS wallTask, List cachedWalls) {
		owner = manager;
		task = wallTask;
		walls = cachedWalls;
	}

	@Override
	public void onFailure(Task finished, Object result) {
	}

	@Override
	public void onSuccess(Task finished, Object result) {
		// The wall list is taken from the task itself, not from the result argument.
		Wall served = (Wall) task.getResult();
		if ((served != null) && (served.list != null) && (served.list.length != 0)) {
			if ((walls != null) && (walls.size() > 0)) {
				// Cancel downloads of walls that are no longer served.
				for (Iterator<WallModel> i = walls.iterator(); i.hasNext();) {
					WallModel w = i.next();
					if (owner.isNotInList(w, served.list))
						owner.downloader.cancel(w.getUrl());
				}
			}
			owner.wallCache.saveWalls(served.list);
			WallModel newWalls[] = served.list;
			int i = newWalls.length;
			for (int j = 0; j < i; j++) {
				WallModel w = newWalls[j];
				if (owner.isNotDownloaded(w.getUrl()))
					owner.downloader.enqueue(
							new DownloadRequest(w.getUrl(), owner.wallDir,
									true), true);
			}

		} else {
			owner.clearWallFiles();
		}
	}
}
