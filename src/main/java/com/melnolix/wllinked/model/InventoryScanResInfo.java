package com.melnolix.wllinked.model;

/**
 * Reply to an inventory scan: the bill and its counts.
 */
public class InventoryScanResInfo {

	private String inventoryCode;
	private String inventoryId;
	private String scanCount;
	private String surCount;

	public String getInventoryCode() {
		return inventoryCode;
	}

	public void setInventoryCode(String inventoryCode) {
		this.inventoryCode = inventoryCode;
	}

	public String getInventoryId() {
		return inventoryId;
	}

	public void setInventoryId(String inventoryId) {
		this.inventoryId = inventoryId;
	}

	public String getScanCount() {
		return scanCount;
	}

	public void setScanCount(String scanCount) {
		this.scanCount = scanCount;
	}

	public String getSurCount() {
		return surCount;
	}

	public void setSurCount(String surCount) {
		this.surCount = surCount;
	}

}
