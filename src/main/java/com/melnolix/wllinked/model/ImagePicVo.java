package com.melnolix.wllinked.model;

import java.io.Serializable;

public class ImagePicVo implements Serializable {
	/**
	 * Keep this value unchanged so previously serialized instances still deserialize.
	 */
	private static final long serialVersionUID = 7847369734315445302L;

	private String picCode;

	private String realPicCode;

	public String getRealPicCode() {
		return realPicCode;
	}

	public void setRealPicCode(String realPicCode) {
		this.realPicCode = realPicCode;
	}

	public String getPicCode() {
		return picCode;
	}

	public void setPicCode(String picCode) {
		this.picCode = picCode;
	}
}
