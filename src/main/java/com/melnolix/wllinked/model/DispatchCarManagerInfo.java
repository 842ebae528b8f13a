package com.melnolix.wllinked.model;

import java.io.Serializable;

/**
 * One shipment to dispatch (depart / arrive).
 */
public class DispatchCarManagerInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	private String driverName;
	private String fromAddress;
	private String fromCode;
	private String fromName;
	private String mobileTel;
	private String name;
	private int shipmentId;
	private String shipmentTime;
	private String status;
	private String toAddress;
	private String toCode;
	private String toName;
	private String transportMode;
	private String vehicleNo;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDriverName() {
		return driverName;
	}

	public String getFromAddress() {
		return fromAddress;
	}

	public String getFromCode() {
		return fromCode;
	}

	public String getFromName() {
		return fromName;
	}

	public String getMobileTel() {
		return mobileTel;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getShipmentId() {
		return shipmentId;
	}

	public String getShipmentTime() {
		return shipmentTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getToAddress() {
		return toAddress;
	}

	public void setToAddress(String toAddress) {
		this.toAddress = toAddress;
	}

	public String getToCode() {
		return toCode;
	}

	public String getToName() {
		return toName;
	}

	public String getTransportMode() {
		return transportMode;
	}

	public String getVehicleNo() {
		return vehicleNo;
	}

	public void setVehicleNo(String vehicleNo) {
		this.vehicleNo = vehicleNo;
	}

}
