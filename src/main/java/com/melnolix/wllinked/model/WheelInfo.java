/*
 * Holds one vehicle record made of an id plus company id and name, each a String with a plain
 * getter and setter, and implements Serializable.
 */
package com.melnolix.wllinked.model;

import java.io.Serializable;

public class WheelInfo implements Serializable {
	
	/**
	 * Fixed serialization id; changing it makes earlier serialized WheelInfo objects fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -4345714911633558767L;
	private String id;//车牌号
	/**
	 * Stored and returned as given, and null until set.
	 */
	private String dckey;
	private String wlCompanyId;
	private String wlCompanyName;
	
	

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDckey() {
		return dckey;
	}

	public void setDckey(String dckey) {
		this.dckey = dckey;
	}

	public String getWlCompanyId() {
		return wlCompanyId;
	}

	public void setWlCompanyId(String wlCompanyId) {
		this.wlCompanyId = wlCompanyId;
	}

	public String getWlCompanyName() {
		return wlCompanyName;
	}

	public void setWlCompanyName(String wlCompanyName) {
		this.wlCompanyName = wlCompanyName;
	}

	
}
