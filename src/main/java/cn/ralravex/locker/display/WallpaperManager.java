/*
 * Chooses the lock-screen wallpaper bitmap and keeps downloaded walls in step with the server.
 * getWallpaper tries, in order: a custom image limited to three uses, a festival wall for the
 * current time slot, the task's remote image, and the custom image again. Only then does it make a
 * random pick from a pool that mixes bundled resources with currently valid downloaded walls.
 * Preferences hold the custom path and use count, the festival history and the per-slot daily
 * flags, while shownIds and poolIds live in the single instance across calls. refreshWalls starts
 * the fetch whose callback updates WallDao and the downloader through the package-private members.
 */
package cn.ralravex.locker.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import cn.briletia.common.util.DateUtils;
import cn.briletia.common.util.DisplayUtils;
import cn.briletia.common.util.StorageUtils;
import cn.ralravex.locker.R;
import cn.ralravex.locker.api.ApiRequests;
import cn.ralravex.locker.database.WallDao;
import cn.ralravex.locker.download.DownloadManager;
import cn.ralravex.locker.download.DownloadTask;
import cn.ralravex.locker.model.TaskInfoList.TaskInfo;
import cn.ralravex.locker.model.Wall.WallModel;
import cn.ralravex.locker.task.ConfiguredTaskS;
import cn.ralravex.locker.util.BitmapUtils;
import cn.ralravex.locker.util.InputValidator;
import cn.ralravex.locker.util.PrefUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

public class WallpaperManager {
	private static WallpaperManager instance;
	private static int[] wallResIds = { R.drawable.wallpaper1,
			R.drawable.wallpaper2, R.drawable.wallpaper3,
			R.drawable.wallpaper4, R.drawable.wallpaper5 };
	private Context appContext;
	/**
	 * Pool indices already returned by random picks; they are removed from the pool when needNext
	 * is false and cleared once the pool would otherwise be empty.
	 */
	private List shownIds = new ArrayList();
	/**
	 * Candidate indices for the random pick, rebuilt from scratch on every getWallpaper call.
	 */
	private List poolIds = new ArrayList();
	private List allIds = new ArrayList();
	WallDao wallCache;
	DownloadManager downloader;
	String wallDir;

	private WallpaperManager(Context context) {
		appContext = context.getApplicationContext();
		wallCache = new WallDao(context);
		downloader = DownloadManager.getInstance(context);
		wallDir = new StringBuilder()
				.append(Environment.getExternalStorageDirectory())
				.append("/").append(StorageUtils.getAppFolderName(context))
				.append("/wallpaper").toString();
		for (int i = 0; i < wallResIds.length; i++)
			allIds.add(i);
	}

	public static WallpaperManager getInstance(Context context) {
		if (instance == null)
			synchronized (WallpaperManager.class) {
				if (instance == null)
					instance = new WallpaperManager(context);
			}
		return instance;
	}

	/**
	 * Keeps cached walls whose start and end strictly bracket now and whose festival flag matches
	 * the argument, and only if a download task in state 9 has a non-empty file. Times that parse
	 * to zero or less skip the wall. A wall running from 10:00 to 12:00 qualifies at 11:00 but not
	 * at exactly 12:00.
	 */
	private List loadDownloadedWalls(boolean isNeedFestival) {
		List walls = wallCache.getWalls();
		List effectiveWalls = new ArrayList();
		for (WallModel w : (List<WallModel>) walls) {
			long start = DateUtils.parseTime("yyyy-MM-dd HH:mm:ss",
					w.start_time);
			long end = DateUtils.parseTime("yyyy-MM-dd HH:mm:ss",
					w.end_time);
			if ((start <= 0) || (end <= 0))
				continue;
			if ((System.currentTimeMillis() > start)
					&& (System.currentTimeMillis() < end)
					&& (w.getFor_festival() == isNeedFestival)) {
				String url = w.getUrl();
				DownloadTask task = downloader.getTask(url);
				if (task != null && task.getState() == 9) {
					String path = task.getFilePath();
					File f = new File(path);
					if (f.exists() && f.length() > 0)
						effectiveWalls.add(w);
				}
			}
		}
		return effectiveWalls;
	}

	/**
	 * If the scaled decode yields null, falls back to the drawable's own bitmap, which only works
	 * for a BitmapDrawable; otherwise null is returned.
	 */
	private Bitmap loadBundledBitmap(int position) {
		Bitmap bitmap = BitmapUtils.decodeScaledResource(wallResIds[position],
				appContext);
		if (bitmap == null) {
			Drawable d = appContext.getResources().getDrawable(
					wallResIds[position]);
			if (d instanceof BitmapDrawable) {
				bitmap = ((BitmapDrawable) d).getBitmap();
			}
		}

		return bitmap;
	}

	// Indices below wallResIds.length stand for bundled wallpapers, the rest
	// for downloaded ones.
	private void rebuildPool(List downloadeds) {
		int downloadCount = 0;
		if (downloadeds == null)
			downloadCount = 0;
		else
			downloadCount = downloadeds.size();
		poolIds.clear();
		// The pool always holds the larger of the bundled count and downloadCount, with bundled
		// slots shrinking as downloads grow. With 2 downloads it is [0,1,2,5,6]; with 7 it is 5
		// through 11, leaving no bundled wallpaper.
		if (wallResIds.length >= downloadCount) {
			for (int i = 0; i < wallResIds.length - downloadCount; i++)
				poolIds.add(i);
		}
		for (int i = wallResIds.length; i < (wallResIds.length + downloadCount); i++) {
			poolIds.add(i);
		}
	}

	/**
	 * Matches by URL; a null or empty served list reports every wall as not served.
	 */
	boolean isNotInList(WallModel w, WallModel served[]) {
		if ((served == null) || (served.length == 0))
			return true;
		for (WallModel iw : served) {
			if (iw.getUrl().equals(w.getUrl()))
				return false;
		}
		return true;
	}

	private Bitmap loadBitmapByUrl(String url) {
		DownloadTask task = downloader.getTask(url);
		return (task == null) ? null : BitmapUtils.decodeScaledFile(
				task.getFilePath(), appContext);
	}

	// The custom wallpaper takes priority only for its first three uses.
	private Bitmap loadCustomWall() {
		// The count rises only after a successful decode, so a failed decode does not use up one
		// of the three turns.
		int count = PrefUtils.getInt(appContext, "key_custom_wall_count");
		if (count >= 3)
			return null;
		String path = PrefUtils.getString(appContext, "key_custom_wall_path");
		Bitmap bitmap = BitmapUtils.decodeScaledFile(path, appContext);
		if (bitmap == null)
			return null;
		PrefUtils.saveInt(appContext, "key_custom_wall_count", ++count);
		return bitmap;
	}

	/**
	 * The first visit to a slot on a given day clears the festival history, letting festival walls
	 * already shown appear again in that slot.
	 */
	private void markSlotShown(String slotKey) {
		if (!PrefUtils.getBoolean(appContext, slotKey)) {
			PrefUtils.saveString(appContext, "key_festival_wall_history_list",
					"");
			PrefUtils.saveBoolean(appContext, slotKey, true);
		}
	}

	/**
	 * Picks the first festival wall whose id is not in the history, falling back to the first
	 * wall. Before 09:00 nothing is returned. Otherwise the slot is marked and the wall loaded
	 * through loadWallBitmap, which returns null for a wall already in the history, so once every
	 * festival wall has been shown within a slot this yields null.
	 */
	private Bitmap loadFestivalWall() {
		List walls = loadDownloadedWalls(true);
		if ((walls == null) || (walls.size() == 0))
			return null;
		// Runs before markSlotShown so that the first slot visit of a new day sees its flag
		// cleared.
		resetDailyFlags();
		Bitmap bitmap = null;
		WallModel wall = null;
		String idstring = PrefUtils.getString(appContext,
				"key_festival_wall_history_list");
		if (!InputValidator.isEmpty(idstring)) {
			List ids = Arrays.asList(idstring.split("#"));
			for (WallModel w : (List<WallModel>) walls) {
				if (!ids.contains("" + w.getId())) {
					wall = w;
					break;
				}
			}
		} else
			wall = (WallModel) walls.get(0);

		if (wall == null) {
			wall = (WallModel) walls.get(0);
		}
		int hour = DateUtils.getCurrentHour();
		if ((hour >= 9) && (hour < 12)) {
			markSlotShown("key_festival_wall_9_12");
			bitmap = loadWallBitmap(wall);
		} else if ((hour >= 12) && (hour < 18)) {
			markSlotShown("key_festival_wall_12_18");
			bitmap = loadWallBitmap(wall);
		} else if (hour >= 18) {
			markSlotShown("key_festival_wall_18_24");
			bitmap = loadWallBitmap(wall);
		}
		return bitmap;
	}

	final boolean isNotDownloaded(String url) {
		DownloadTask t = downloader.getTask(url);
		if ((t == null) || (t.getState() != 9))
			return true;
		String path = t.getFilePath();
		File f = new File(path);
		return !f.exists();
	}

	private void resetDailyFlags() {
		int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
		if (day != PrefUtils.getInt(appContext, "key_day")) {
			PrefUtils.saveInt(appContext, "key_day", day);
			PrefUtils.saveBoolean(appContext, "key_festival_wall_9_12", false);
			PrefUtils.saveBoolean(appContext, "key_festival_wall_12_18", false);
			PrefUtils.saveBoolean(appContext, "key_festival_wall_18_24", false);
		}
	}

	/**
	 * Removes every cached wall row and each entry listed directly in wallDir; a missing directory
	 * makes listFiles return null, which is skipped.
	 */
	final void clearWallFiles() {
		wallCache.deleteAll();
		File f = new File(wallDir);
		File fs[] = f.listFiles();
		if ((fs != null) && (fs.length > 0)) {
			for (File file : fs)
				if (file.exists())
					file.delete();
		}
	}

	/**
	 * On first use, appends the wall's id to the '#'-terminated history: history "3#" with id 7
	 * becomes "3#7#". A wall already listed yields null even though its file decoded, and a failed
	 * decode leaves the history unchanged.
	 */
	public Bitmap loadWallBitmap(WallModel wall) {
		Bitmap bitmap = null;
		if (wall != null) {
			bitmap = loadBitmapByUrl(wall.url);
			if (bitmap != null) {
				String idstring = PrefUtils.getString(appContext,
						"key_festival_wall_history_list");
				if (InputValidator.isEmpty(idstring)) {
					PrefUtils
							.saveString(appContext,
									"key_festival_wall_history_list",
									new StringBuilder().append(wall.getId())
											.append("#").toString());
				} else if (!Arrays.asList(idstring.split("#")).contains(
						"" + wall.getId())) {
					PrefUtils.saveString(appContext,
							"key_festival_wall_history_list",
							new StringBuilder().append(idstring)
									.append(wall.getId()).append("#")
									.toString());
				} else
					bitmap = null;
			}
		}
		return bitmap;
	}

	/**
	 * With needNext false, indices already shown are removed so picks do not repeat until the pool
	 * runs dry; then shownIds is cleared and the full pool restored.
	 */
	public WallpaperResult getWallpaper(TaskInfo taskInfo, boolean needNext) {

		List downloadeds = loadDownloadedWalls(false);
		rebuildPool(downloadeds);

		if (!needNext) {
			// Iterating as Integer makes remove() act on the value rather than on a position.
			for (Integer id : (List<Integer>) shownIds)
				poolIds.remove(id);
		}

		if ((poolIds == null) || poolIds.isEmpty()) {
			shownIds.clear();
			rebuildPool(downloadeds);
		}

		Bitmap bitmap;
		if ((bitmap = loadCustomWall()) != null)
			return new WallpaperResult(this, bitmap, false);
		else if ((bitmap = loadFestivalWall()) != null)
			return new WallpaperResult(this, bitmap, false);
		else if ((taskInfo != null)
				&& ((bitmap = loadBitmapByUrl(taskInfo.big_img)) != null))
			return new WallpaperResult(this, bitmap, true);
		else if ((bitmap = BitmapUtils.decodeScaledFile(
				PrefUtils.getString(appContext, "key_custom_wall_path"),
				appContext)) != null)
			return new WallpaperResult(this, bitmap, false);

		// Maps a random pool position to an index; an index at or above the bundled count selects
		// downloadeds[index minus bundled count], so index 6 with five bundled walls selects
		// downloadeds[1].
		int wallId = new Random().nextInt(poolIds.size());
		if (wallId < poolIds.size()) {
			wallId = (Integer) poolIds.get(wallId);
		}
		shownIds.add(wallId);
		if (wallId < wallResIds.length) {
			bitmap = loadBundledBitmap(wallId);
		} else {
			int downloadIndex = wallId - wallResIds.length;
			if (downloadIndex < downloadeds.size()) {
				WallModel wall = (WallModel) downloadeds.get(downloadIndex);
				if (wall != null) {
					bitmap = loadBitmapByUrl(wall.getUrl());
				}
			}
		}

		// A missing or undecodable pick falls back to a random bundled wallpaper, which is not
		// recorded in shownIds.
		if (bitmap == null) {
			int bundledId = new Random().nextInt(wallResIds.length);
			bitmap = loadBundledBitmap(bundledId);
		}

		return new WallpaperResult(this, bitmap, false);
	}

	/**
	 * The cached list is read before the fetch and handed to the callback so it can cancel
	 * downloads of walls the server drops.
	 */
	public void refreshWalls() {
		List walls = wallCache.getWalls();
		if ((walls == null) || (walls.size() == 0))
			clearWallFiles();
		ConfiguredTaskS task = new ConfiguredTaskS(appContext,
				ApiRequests.bgImage());
		task.setCallback(new WallRefreshCallback(this, task, walls));
		task.execute();
	}

	public void setCustomWallPath(String path) {
		PrefUtils.saveString(appContext, "key_custom_wall_path", path);
	}

	/**
	 * Decodes the custom image to fit a 30dp square, for example 60x60 pixels at density 2.0.
	 */
	public Bitmap loadCustomWallScaled() {
		String path = PrefUtils.getString(appContext, "key_custom_wall_path");
		float density = DisplayUtils.getDensity(appContext);
		int width = (int) (30.0F * density);
		int height = (int) (density * 30.0F);
		return BitmapUtils.decodeScaledFileFit(path, appContext, width, height);
	}
}
