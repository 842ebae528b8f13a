/*
 * Holds the text parts of a resolved address (country, province, city, district, street, street
 * number), which BaiduGpsLocator.toPositionRecord fills one field at a time from an SDK location.
 */
package com.melnolix.locationlib.gps.model;

public class Address {
	private String country;
	private String streetNumber;
	private String district;
	private String province;
	private String city;
	private String street;

	public void setDistrict(String district) {
		this.district = district;
	}

	public void setStreetNumber(String streetNum) {
		this.streetNumber = streetNum;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public void setCountry(String country) {
		this.country = country;
	}
	
}
