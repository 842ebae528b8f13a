package com.melnolix.wllinked.model;

import java.io.Serializable;
import java.util.List;

/**
 * The warehouse areas of a place.
 */
public class HouseAreaInfoList implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<HouseAreaInfo> data;

	public List<HouseAreaInfo> getData() {
		return data;
	}

	public void setData(List<HouseAreaInfo> data) {
		this.data = data;
	}

}
