package com.melnolix.wllinked.model;

import java.io.Serializable;

/**
 * An order kept on the device for offline box binding (table ORDER_LIST, see OrderListDao); _id is the row id.
 */
public class OrderList implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long _id;
	private String orderIds;
	private String time;
	private String code;
	private String companyName;
	private String count;
	private String fromCity;
	private String toCity;
	private String orderType;
	private String relatebill1;
	private String rejected;
	private String shipSign;
	private String shipmentDepart;
	private String shipmentName;
	private String toAddress;
	private String toByName;
	private String toLocationName;
	private String p3;
	private String priority;
	private String orderDetailUI;

	public Long get_id() {
		return _id;
	}

	public void set_id(Long _id) {
		this._id = _id;
	}

	public String getOrderIds() {
		return orderIds;
	}

	public void setOrderIds(String orderIds) {
		this.orderIds = orderIds;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getFromCity() {
		return fromCity;
	}

	public void setFromCity(String fromCity) {
		this.fromCity = fromCity;
	}

	public String getToCity() {
		return toCity;
	}

	public void setToCity(String toCity) {
		this.toCity = toCity;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getRelatebill1() {
		return relatebill1;
	}

	public void setRelatebill1(String relatebill1) {
		this.relatebill1 = relatebill1;
	}

	public String getRejected() {
		return rejected;
	}

	public void setRejected(String rejected) {
		this.rejected = rejected;
	}

	public String getShipSign() {
		return shipSign;
	}

	public void setShipSign(String shipSign) {
		this.shipSign = shipSign;
	}

	public String getShipmentDepart() {
		return shipmentDepart;
	}

	public void setShipmentDepart(String shipmentDepart) {
		this.shipmentDepart = shipmentDepart;
	}

	public String getShipmentName() {
		return shipmentName;
	}

	public void setShipmentName(String shipmentName) {
		this.shipmentName = shipmentName;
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

	public String getToLocationName() {
		return toLocationName;
	}

	public void setToLocationName(String toLocationName) {
		this.toLocationName = toLocationName;
	}

	public String getP3() {
		return p3;
	}

	public void setP3(String p3) {
		this.p3 = p3;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getOrderDetailUI() {
		return orderDetailUI;
	}

	public void setOrderDetailUI(String orderDetailUI) {
		this.orderDetailUI = orderDetailUI;
	}

}
