package com.melnolix.wllinked.model;

import java.io.Serializable;

/**
 * The logged-in driver.
 */
public class User implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;
	private String name;
	private String password;
	private String mobile;
	private String email;
	private String address;
	private String type;
	private String ticket;
	private String validTime;
	private String locationTime;
	private String vehicleNo;
	private String location;
	private int beOnline;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	public String getValidTime() {
		return validTime;
	}

	public void setValidTime(String validTime) {
		this.validTime = validTime;
	}

	public String getLocationTime() {
		return locationTime;
	}

	public void setLocationTime(String locationTime) {
		this.locationTime = locationTime;
	}

	public String getVehicleNo() {
		return vehicleNo;
	}

	public void setVehicleNo(String vehicleNo) {
		this.vehicleNo = vehicleNo;
	}

	public String getLocation() {
		return location;
	}

	public void setBeOnline(int beOnline) {
		this.beOnline = beOnline;
	}

}
