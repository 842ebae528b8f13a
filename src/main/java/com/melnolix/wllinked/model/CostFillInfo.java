package com.melnolix.wllinked.model;

import java.io.Serializable;

/**
 * One cost entry of the driver.
 */
public class CostFillInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String companyName;
	private String fee;
	private String feeType;
	private String kpiTime;
	private String status;
	private String vehicleNo;

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getFeeType() {
		return feeType;
	}

	public void setFeeType(String feeType) {
		this.feeType = feeType;
	}

	public String getKpiTime() {
		return kpiTime;
	}

	public void setKpiTime(String kpiTime) {
		this.kpiTime = kpiTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getVehicleNo() {
		return vehicleNo;
	}

	public void setVehicleNo(String vehicleNo) {
		this.vehicleNo = vehicleNo;
	}

}
