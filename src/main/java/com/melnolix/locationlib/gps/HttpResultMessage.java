package com.melnolix.locationlib.gps;

/**
 * 心跳应答中 message 的内容
 */
public class HttpResultMessage {
	private int status;		// 1 = 用户在线有效

	public int getStatus() {
		return status;
	}
}
