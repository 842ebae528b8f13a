/*
 * Holds the counts for one inventory-check order as plain String fields, each with a getter and
 * setter that store and return the value unchanged. It implements Serializable, so an instance can
 * be passed as a whole through Java serialization. No method here parses or derives anything, so a
 * caller doing arithmetic must parse the counts itself and handle null, which is where every field
 * starts.
 */
package com.melnolix.wllinked.model;

import java.io.Serializable;

public class InventoryInfo implements Serializable {

	/**
	 * Fixed serialization id; if it changes, data serialized under the old id fails to deserialize
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = -1605926414402853539L;
	private String invertoryCode;//盘点单号
	private String orderCode;//订单号
	private String surCount;//剩余数
	private String scanCount;//已扫数
	/**
	 * These five fields have no default, so they read as null until a setter runs.
	 */
	private String scanCode;
	private String orderSize;
	private String surTotalCount;
	private String orderScanCount;
	private String sumTotal;
	
	public String getSumTotal() {
		return sumTotal;
	}

	public void setSumTotal(String sumTotal) {
		this.sumTotal = sumTotal;
	}

	public String getOrderScanCount() {
		return orderScanCount;
	}

	public void setOrderScanCount(String orderScanCount) {
		this.orderScanCount = orderScanCount;
	}

	public String getSurTotalCount() {
		return surTotalCount;
	}

	public void setSurTotalCount(String surTotalCount) {
		this.surTotalCount = surTotalCount;
	}

	public String getOrderSize() {
		return orderSize;
	}

	public void setOrderSize(String orderSize) {
		this.orderSize = orderSize;
	}

	public String getInvertoryCode() {
		return invertoryCode;
	}

	public void setInvertoryCode(String invertoryCode) {
		this.invertoryCode = invertoryCode;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public String getSurCount() {
		return surCount;
	}

	public void setSurCount(String surCount) {
		this.surCount = surCount;
	}

	public String getScanCount() {
		return scanCount;
	}

	public void setScanCount(String scanCount) {
		this.scanCount = scanCount;
	}

	public String getScanCode() {
		return scanCode;
	}

	public void setScanCode(String scanCode) {
		this.scanCode = scanCode;
	}

}
