package com.melnolix.wllinked.model;

import java.io.Serializable;

/**
 * One place to confirm arrival at; method "seal" asks for a seal confirmation.
 */
public class ArriveConfirmInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String count;
	private String distance;
	private String method;
	private String orderIds;
	private String queryStr;
	private String toAddress;
	private String toByName;
	private String toName;

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getOrderIds() {
		return orderIds;
	}

	public void setOrderIds(String orderIds) {
		this.orderIds = orderIds;
	}

	public String getQueryStr() {
		return queryStr;
	}

	public void setQueryStr(String queryStr) {
		this.queryStr = queryStr;
	}

	public String getToAddress() {
		return toAddress;
	}

	public void setToAddress(String toAddress) {
		this.toAddress = toAddress;
	}

	public String getToByName() {
		return toByName;
	}

	public void setToByName(String toByName) {
		this.toByName = toByName;
	}

	public String getToName() {
		return toName;
	}

	public void setToName(String toName) {
		this.toName = toName;
	}

}
