/*
 * Pairs a chosen wallpaper bitmap with its creating manager and whether it came from the task's
 * remote image.
 */
package cn.ralravex.locker.display;

import android.graphics.Bitmap;

public class WallpaperResult {
	public Bitmap bitmap;
	public boolean fromRemote;
	final WallpaperManager owner;

	public WallpaperResult(WallpaperManager manager, Bitmap bitmap,
			boolean fromRemote) {
		owner = manager;
		this.bitmap = bitmap;
		this.fromRemote = fromRemote;
	}
}
