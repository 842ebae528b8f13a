/*
 * Groups a Coordinates value, a coordinate type string, a one-line text address, a numeric
 * timestamp and an Address breakdown. toPositionRecord fills it, and it is then serialized to JSON
 * for the handler message.
 */
package com.melnolix.locationlib.gps.model;

public class Position {
	private Coordinates coordinates;//当前位置信息
	private String coordsType;	// 坐标类型
	private String address;		// 转换成文字类型的位置
	private double timestamp;
	private Address addressDetail;//文字类型的位置详细

	public void setCoordsType(String coordsType) {
		this.coordsType = coordsType;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setTimestamp(double timestamp) {
		this.timestamp = timestamp;
	}

	public void setAddressDetail(Address address) {
		this.addressDetail = address;
	}

	public void setCoordinates(Coordinates coords) {
		this.coordinates = coords;
	}
}
