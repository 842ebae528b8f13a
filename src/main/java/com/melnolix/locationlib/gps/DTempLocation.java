package com.melnolix.locationlib.gps;

/**
 * 本地定位记录的状态
 */
public class DTempLocation {

	/** 待上传 */
	public static final String OPEN = "OPEN";

}
