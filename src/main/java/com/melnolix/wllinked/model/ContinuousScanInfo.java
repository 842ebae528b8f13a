package com.melnolix.wllinked.model;

import java.io.Serializable;

/**
 * Counts such as detailNum, quantityNum and boxNum are Strings, so parse them before doing
 * arithmetic.
 */
public class ContinuousScanInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String detailNum;
	private String quantityNum;
	private String locationName;
	private String relateBill1;
	private String boxCode;
	private String boxNum;
	private String boxId;
	private String orderId;
	private String orderNum;

	/**
	 * Six fields start empty. boxCode, boxId and orderNum stay null until set, so check those
	 * before use.
	 */
	public ContinuousScanInfo() {
		this.detailNum = "";
		this.quantityNum = "";
		this.locationName = "";
		this.orderId = "";
		this.relateBill1 = "";
		this.boxNum = "";
	}

	public String getBoxCode() {
		return boxCode;
	}

	public void setBoxCode(String boxCode) {
		this.boxCode = boxCode;
	}

	public String getBoxId() {
		return boxId;
	}

	public void setBoxId(String boxId) {
		this.boxId = boxId;
	}

	public String getBoxNum() {
		return boxNum;
	}

	public void setBoxNum(String boxNum) {
		this.boxNum = boxNum;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getDetailNum() {
		return detailNum;
	}

	public void setDetailNum(String detailNum) {
		this.detailNum = detailNum;
	}

	public String getQuantityNum() {
		return quantityNum;
	}

	public void setQuantityNum(String quantityNum) {
		this.quantityNum = quantityNum;
	}

	public String getLocationName() {
		return locationName;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getRelateBill1() {
		return relateBill1;
	}

	public void setRelateBill1(String relateBill1) {
		this.relateBill1 = relateBill1;
	}

	/**
	 * Returns the fixed serialVersionUID of 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
