package com.melnolix.wllinked.model;

import java.io.Serializable;

/**
 * One filled item of a UMessage.
 */
public class UUI implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;
	private String name;
	private String value;

	public UUI() {
	}

	public UUI(String type, String name, String value) {
		this.type = type;
		this.name = name;
		this.value = value;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
