/*
 * Bundles a vehicle number, login id, status and remarks with a Position. loginId is a boxed Long,
 * so it stays null until it is set, unlike primitive fields.
 */
package com.melnolix.locationlib.gps.model;

public class VehicleStatus {
	private String vehicleNumber;
	private Long loginId;
	private String status;
	private String remarks;
	private Position position;

	public void setVehicleNumber(String vehicleNumber) {
		this.vehicleNumber = vehicleNumber;
	}

	public void setLoginId(Long loginId) {
		this.loginId = loginId;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public void setPosition(Position position) {
		this.position = position;
	}
}
