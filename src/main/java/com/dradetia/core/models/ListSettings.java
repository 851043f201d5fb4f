package com.dradetia.core.models;

/**
 * What ConfigXmlHandler reads from the app config. The names are those the callers use:
 * sortOrder is the lowest versionCode that needs no update, filter the update URL, title the
 * update text, viewMode the message version and subtitle the message text.
 */
public class ListSettings {

	private int sortOrder;
	private String filter;
	private String title;
	private int viewMode;
	private String subtitle;

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public String getFilter() {
		return filter;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getViewMode() {
		return viewMode;
	}

	public void setViewMode(int viewMode) {
		this.viewMode = viewMode;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
}
