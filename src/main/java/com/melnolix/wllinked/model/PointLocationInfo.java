package com.melnolix.wllinked.model;

import java.io.Serializable;

/**
 * A place shown on the map with its coordinates as text.
 */
public class PointLocationInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String address;
	private String code;
	private String name;
	private String latitude;
	private String longitude;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

}
