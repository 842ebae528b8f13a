package com.melnolix.wllinked.model;

/**
 * One saved search of the search screen.
 */
public class SearchHistoryInfo {

	private String title;
	private String type;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
