/*
 * Wraps a list of PointLocationInfo in one Serializable object, behind a plain getter and setter.
 */
package com.melnolix.wllinked.model;

import java.io.Serializable;
import java.util.List;

public class PointLocationInfoList implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * Null until setLocations runs; the getter returns the same list reference that was set.
	 */
	private List<PointLocationInfo> locations;
	
	public List<PointLocationInfo> getLocations() {
		return locations;
	}

	public void setLocations(List<PointLocationInfo> locations) {
		this.locations = locations;
	}
	
	
}
