package com.melnolix.locationlib.gps;

/**
 * 上传到定位中心的位置点，字段名即上传JSON的键名
 */
public class DriverPosition {
	private String deviceId;		// 设备ID（用户ID）
	private Double latitude;		// 纬度
	private Double longitude;		// 经度
	private String locationTime;	// 定位时间
	private String startPositionTime;	// 读取时间
	private String type;			// 定位类型
	private String upCount;			// 上报次数

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public String getLocationTime() {
		return locationTime;
	}

	public void setLocationTime(String locationTime) {
		this.locationTime = locationTime;
	}

	public void setStartPositionTime(String startPositionTime) {
		this.startPositionTime = startPositionTime;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUpCount() {
		return upCount;
	}

	public void setUpCount(String upCount) {
		this.upCount = upCount;
	}
}
