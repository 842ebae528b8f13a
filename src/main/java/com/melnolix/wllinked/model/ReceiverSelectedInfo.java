package com.melnolix.wllinked.model;

import java.io.Serializable;

/**
 * A receiver to choose for a return order (the server's key is "addresss").
 */
public class ReceiverSelectedInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String addresss;
	private String city;
	private String code;
	private String id;
	private String name;
	private String province;

	public String getAddresss() {
		return addresss;
	}

	public void setAddresss(String addresss) {
		this.addresss = addresss;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

}
