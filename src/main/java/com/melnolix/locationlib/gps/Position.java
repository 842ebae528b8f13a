package com.melnolix.locationlib.gps;

/**
 * 一次定位的结果，以JSON交给页面的Handler
 */
public class Position {
	private double latitude;		// 纬度
	private double longitude;		// 经度
	private String positionTime;	// 定位时间（毫秒）
	private String positionAddress;	// 地址

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setPositionTime(String positionTime) {
		this.positionTime = positionTime;
	}

	public void setPositionAddress(String positionAddress) {
		this.positionAddress = positionAddress;
	}
}
