/*
 * Plain mutable holder for share content, title, url and an int icon, with no checks in its
 * setters. Unlike the neighbouring models it is not a JSONBean.
 */
package cn.ralravex.locker.model;

/**
 * A local share text; icon is a drawable resource.
 */
public class ShareModel {
	private String content;
	private int icon;
	private String title;
	private String url;
	public String getContent() {
		return content;
	}
	public int getIcon() {
		return icon;
	}
	public String getTitle() {
		return title;
	}
	public String getUrl() {
		return url;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setIcon(int icon) {
		this.icon = icon;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
