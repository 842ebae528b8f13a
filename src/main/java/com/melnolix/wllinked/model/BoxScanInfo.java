package com.melnolix.wllinked.model;

import java.io.Serializable;

public class BoxScanInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String qwvBox;
	private String qwvOrder;
	private String boxName;
	private String boxCode;
	private String code;

	/**
	 * All strings start empty except boxName, which stays null until setBoxName is called.
	 */
	public BoxScanInfo()
	{
		this.qwvBox = "";
		this.qwvOrder = "";
		this.boxCode = "";
		this.code = "";
	}

	public String getQwvOrder() {
		return qwvOrder;
	}

	public void setQwvOrder(String qwvOrder) {
		this.qwvOrder = qwvOrder;
	}

	public String getBoxName() {
		return boxName;
	}

	public void setBoxName(String boxName) {
		this.boxName = boxName;
	}

	public String getQwvBox() {
		return qwvBox;
	}

	public void setQwvBox(String qwvBox) {
		this.qwvBox = qwvBox;
	}

	public String getBoxCode() {
		return boxCode;
	}

	public void setBoxCode(String boxCode) {
		this.boxCode = boxCode;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
