package com.melnolix.locationlib.gps;

/**
 * 本地保存的完整位置记录（表 lbs_location_info 的一行）
 */
public class UpLoadPosition extends DriverPosition {
	private String orgKey;			// 机构 key
	private String deviceType;		// 设备类型
	private String status;			// 记录状态
	private String locStatus;		// 定位状态的标示
	private String remarks;			// 定位时的备注信息
	private String district;		// 区县信息
	private String streetNum;		// 街道序号
	private String province;		// 省份信息
	private String city;			// 城市信息
	private String street;			// 街道信息
	private String poiName;			// 兴趣点名称
	private String addresses;		// 地址描述
	private int accuracy;			// 定位精度
	private double altitude;		// 海拔高度
	private int heading;			// 朝向
	private int speed;				// 速度
	private int altitudeAccuracy;	// 海拔高度的精度
	private double timestamp;		// 定位时间戳

	public String getOrgKey() {
		return orgKey;
	}

	public void setOrgKey(String orgKey) {
		this.orgKey = orgKey;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getLocStatus() {
		return locStatus;
	}

	public void setLocStatus(String locStatus) {
		this.locStatus = locStatus;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getStreetNum() {
		return streetNum;
	}

	public void setStreetNum(String streetNum) {
		this.streetNum = streetNum;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getPoiName() {
		return poiName;
	}

	public void setPoiName(String poiName) {
		this.poiName = poiName;
	}

	public String getAddresses() {
		return addresses;
	}

	public void setAddresses(String addresses) {
		this.addresses = addresses;
	}

	public int getAccuracy() {
		return accuracy;
	}

	public void setAccuracy(int accuracy) {
		this.accuracy = accuracy;
	}

	public double getAltitude() {
		return altitude;
	}

	public void setAltitude(double altitude) {
		this.altitude = altitude;
	}

	public int getHeading() {
		return heading;
	}

	public void setHeading(int heading) {
		this.heading = heading;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public int getAltitudeAccuracy() {
		return altitudeAccuracy;
	}

	public void setAltitudeAccuracy(int altitudeAccuracy) {
		this.altitudeAccuracy = altitudeAccuracy;
	}

	public double getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(double timestamp) {
		this.timestamp = timestamp;
	}
}
