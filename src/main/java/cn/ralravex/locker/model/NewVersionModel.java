/*
 * Describes an available release as a download link, release notes and an int version number, with
 * a getter and setter for each field.
 */
package cn.ralravex.locker.model;

import cn.briletia.common.json.JSONBean;

public class NewVersionModel implements JSONBean {
	private static final long serialVersionUID = -7376660011494306264L;
	
	public String download_url;
	public String release_note;
	/**
	 * Held as an int, unlike the text fields of most sibling models, so it can be compared
	 * numerically without parsing.
	 */
	public int version;
	
	public String getDownload_url() {
		return download_url;
	}
	public String getRelease_note() {
		return release_note;
	}
	public int getVersion() {
		return version;
	}
	public void setDownload_url(String downloadUrl) {
		download_url = downloadUrl;
	}
	public void setRelease_note(String releaseNote) {
		release_note = releaseNote;
	}
	public void setVersion(int version) {
		this.version = version;
	}
}
