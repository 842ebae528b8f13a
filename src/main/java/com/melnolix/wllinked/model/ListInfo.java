package com.melnolix.wllinked.model;

/**
 * An id and a name kept on the device (table LIST_INFO, see ListInfoDao).
 */
public class ListInfo {

	private String id;
	private String name;

	public ListInfo() {
	}

	public ListInfo(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
