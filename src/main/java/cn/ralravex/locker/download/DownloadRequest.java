/*
 * DownloadManager.enqueue reads these package-private fields. The two-argument constructor makes a
 * request that may use any connection.
 */
package cn.ralravex.locker.download;

/**
 * A file to fetch into a folder; a wifi-only request waits for Wi-Fi.
 */
public class DownloadRequest {
	final String url;
	final String saveDir;
	final boolean wifiOnly;

	public DownloadRequest(String url, String saveDir) {
		this(url, saveDir, false);
	}

	public DownloadRequest(String url, String saveDir, boolean wifiOnly) {
		this.url = url;
		this.saveDir = saveDir;
		this.wifiOnly = wifiOnly;
	}
}
