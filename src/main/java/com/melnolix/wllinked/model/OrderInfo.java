package com.melnolix.wllinked.model;

import java.io.Serializable;

/**
 * An order (or a batch of orders, count > 1) as the order lists show it. Every field is text as the server sends it.
 */
public class OrderInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String attachFlag;
	private String batchOrder;
	private String boxNoFlag;
	private String carton;
	private String code;
	private String companyName;
	private String confirmRefuse;
	private String count;
	private String customerName;
	private String distance;
	private String executeDesc;
	private String fromAddress;
	private String fromByName;
	private String fromCity;
	private String fromLatitude;
	private String fromLocationName;
	private String fromLongitude;
	private String fromMobile;
	private String fromName;
	private String inventoryFlag;
	private String inventoryScan;
	private String leaveQuantity;
	private String leaveQuantityShow;
	private String noSignDetailFlag;
	private String offLine;
	private String oldOrderType;
	private String oldToLocationCode;
	private String oldToLocationName;
	private String orderDetailFlag;
	private String orderIds;
	private String orderLineNo;
	private String orderType;
	private String payStatus;
	private String planArriveTime;
	private String planLeaveTime;
	private String planSceneTime;
	private String quantity;
	private String qwvOrder;
	private String realityQuantity;
	private String rejectQuantity;
	private String rejectQuantityShow;
	private String rejected;
	private String relatebill1;
	private String requiredArrivalDate;
	private String shipConfig;
	private String shipSign;
	private String shipment;
	private String shipmentDate;
	private String shipmentName;
	private String signConfig;
	private String signId;
	private String signQuantity;
	private String signQuantityShow;
	private String signStatus;
	private String signUrl;
	private String toAddress;
	private String toByName;
	private String toCity;
	private String toLatitude;
	private String toLocationName;
	private String toLongitude;
	private String toMobile;
	private String toName;
	private String unit;
	private String volume;
	private String waveCodeNo;
	private String weight;
	private String wlOrderType;

	public String getAttachFlag() {
		return attachFlag;
	}

	public String getBatchOrder() {
		return batchOrder;
	}

	public void setBatchOrder(String batchOrder) {
		this.batchOrder = batchOrder;
	}

	public String getBoxNoFlag() {
		return boxNoFlag;
	}

	public String getCarton() {
		return carton;
	}

	public void setCarton(String carton) {
		this.carton = carton;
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

	public String getConfirmRefuse() {
		return confirmRefuse;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getCustomerName() {
		return customerName;
	}

	public String getDistance() {
		return distance;
	}

	public String getExecuteDesc() {
		return executeDesc;
	}

	public String getFromAddress() {
		return fromAddress;
	}

	public String getFromByName() {
		return fromByName;
	}

	public String getFromCity() {
		return fromCity;
	}

	public void setFromCity(String fromCity) {
		this.fromCity = fromCity;
	}

	public String getFromLatitude() {
		return fromLatitude;
	}

	public String getFromLocationName() {
		return fromLocationName;
	}

	public String getFromLongitude() {
		return fromLongitude;
	}

	public String getFromMobile() {
		return fromMobile;
	}

	public String getFromName() {
		return fromName;
	}

	public String getInventoryFlag() {
		return inventoryFlag;
	}

	public String getInventoryScan() {
		return inventoryScan;
	}

	public String getLeaveQuantity() {
		return leaveQuantity;
	}

	public String getLeaveQuantityShow() {
		return leaveQuantityShow;
	}

	public String getNoSignDetailFlag() {
		return noSignDetailFlag;
	}

	public String getOffLine() {
		return offLine;
	}

	public String getOldOrderType() {
		return oldOrderType;
	}

	public String getOldToLocationCode() {
		return oldToLocationCode;
	}

	public String getOldToLocationName() {
		return oldToLocationName;
	}

	public String getOrderDetailFlag() {
		return orderDetailFlag;
	}

	public String getOrderIds() {
		return orderIds;
	}

	public void setOrderIds(String orderIds) {
		this.orderIds = orderIds;
	}

	public String getOrderLineNo() {
		return orderLineNo;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getPayStatus() {
		return payStatus;
	}

	public String getPlanArriveTime() {
		return planArriveTime;
	}

	public String getPlanLeaveTime() {
		return planLeaveTime;
	}

	public String getPlanSceneTime() {
		return planSceneTime;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getQwvOrder() {
		return qwvOrder;
	}

	public String getRealityQuantity() {
		return realityQuantity;
	}

	public String getRejectQuantity() {
		return rejectQuantity;
	}

	public void setRejectQuantity(String rejectQuantity) {
		this.rejectQuantity = rejectQuantity;
	}

	public String getRejectQuantityShow() {
		return rejectQuantityShow;
	}

	public String getRejected() {
		return rejected;
	}

	public void setRejected(String rejected) {
		this.rejected = rejected;
	}

	public String getRelatebill1() {
		return relatebill1;
	}

	public void setRelatebill1(String relatebill1) {
		this.relatebill1 = relatebill1;
	}

	public String getRequiredArrivalDate() {
		return requiredArrivalDate;
	}

	public String getShipConfig() {
		return shipConfig;
	}

	public String getShipSign() {
		return shipSign;
	}

	public void setShipSign(String shipSign) {
		this.shipSign = shipSign;
	}

	public String getShipment() {
		return shipment;
	}

	public String getShipmentDate() {
		return shipmentDate;
	}

	public String getShipmentName() {
		return shipmentName;
	}

	public void setShipmentName(String shipmentName) {
		this.shipmentName = shipmentName;
	}

	public String getSignConfig() {
		return signConfig;
	}

	public String getSignId() {
		return signId;
	}

	public String getSignQuantity() {
		return signQuantity;
	}

	public String getSignQuantityShow() {
		return signQuantityShow;
	}

	public String getSignStatus() {
		return signStatus;
	}

	public String getSignUrl() {
		return signUrl;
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

	public String getToCity() {
		return toCity;
	}

	public void setToCity(String toCity) {
		this.toCity = toCity;
	}

	public String getToLatitude() {
		return toLatitude;
	}

	public String getToLocationName() {
		return toLocationName;
	}

	public void setToLocationName(String toLocationName) {
		this.toLocationName = toLocationName;
	}

	public String getToLongitude() {
		return toLongitude;
	}

	public String getToMobile() {
		return toMobile;
	}

	public String getToName() {
		return toName;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getVolume() {
		return volume;
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}

	public String getWaveCodeNo() {
		return waveCodeNo;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getWlOrderType() {
		return wlOrderType;
	}

}
