package com.melnolix.wllinked.model;

import java.io.Serializable;

/**
 * A warehouse area (table HOUSE_AREA_INFO, see HouseAreaInfoDao).
 */
public class HouseAreaInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;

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
