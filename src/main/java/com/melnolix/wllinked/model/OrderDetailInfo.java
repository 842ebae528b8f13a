/*
 * Carries one order-detail line for display and entry as String fields, each with a plain getter
 * and setter. Quantities are kept in pairs: a stored value and a "Show" value meant for what the
 * screen fills in. Nothing here parses, compares or copies between the two, so any reconciliation
 * is up to the caller. It implements Serializable so it can be passed whole.
 */
package com.melnolix.wllinked.model;

import java.io.Serializable;

public class OrderDetailInfo implements Serializable {

	/**
	 * Serialization id 1; changing it makes earlier serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Every field from here through leaveQuantityShow has no initializer and reads as null until
	 * set.
	 */
	private String amount;
	private String boxNo;
	private String extendField9;
	private String weight;
	private String signDescription;
	private String status;
	private String productCode;
	private String productType;
	private String extendField2;
	private String orderDetailId;
	private String extendField3;
	private String unit;
	private String extendField1;
	private String extendField6;
	private String extendField7;
	private String extendField4;
	private String description;
	private String extendField5;
	private String volume;
	private String extendField8;
	private String quantity;
	private String carton;
	private String qwvOrderDetail;
	private String productName;
	/**
	 * Held as text like the other quantities; a caller must parse it and handle null or
	 * non-numeric input.
	 */
	private String realityQuantity;//实收
	// 应收数量
	private String leaveQuantity;
	/**
	 * Display counterpart of leaveQuantity. It is filled and read only through its own accessors,
	 * so setting one of the pair does not update the other.
	 */
	private String leaveQuantityShow;

	// signQuantity:实收
	// rejectQuantity:拒收
	// signQuantityShow:实收数量（界面填写）
	// rejectQuantityShow:拒收数量（界面填写）
	// 实收数量
	private String signQuantity = "";
	// 拒收数量
	private String rejectQuantity = "";
	
	// 默认设为空
	// 实收数量
	private String signQuantityShow = "";
	// 拒收数量
	private String rejectQuantityShow = "";

	/**
	 * Returns the stored text as is; no conversion happens in this getter.
	 */
	public String getRealityQuantity() {
		return realityQuantity;
	}

	public void setRealityQuantity(String realityQuantity) {
		this.realityQuantity = realityQuantity;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	/**
	 * Unlike the boxNo accessors in OrderDetail, this getter and its setter do no null
	 * normalization, so null goes in and comes out unchanged.
	 */
	public String getBoxNo() {
		return boxNo;
	}

	public String getExtendField9() {
		return extendField9;
	}

	public void setExtendField9(String extendField9) {
		this.extendField9 = extendField9;
	}

	public void setBoxNo(String boxNo) {
		this.boxNo = boxNo;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getSignDescription() {
		return signDescription;
	}

	public void setSignDescription(String signDescription) {
		this.signDescription = signDescription;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public String getExtendField2() {
		return extendField2;
	}

	public void setExtendField2(String extendField2) {
		this.extendField2 = extendField2;
	}

	public String getOrderDetailId() {
		return orderDetailId;
	}

	public void setOrderDetailId(String orderDetailId) {
		this.orderDetailId = orderDetailId;
	}

	public String getExtendField3() {
		return extendField3;
	}

	public void setExtendField3(String extendField3) {
		this.extendField3 = extendField3;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getExtendField1() {
		return extendField1;
	}

	public void setExtendField1(String extendField1) {
		this.extendField1 = extendField1;
	}

	public String getExtendField6() {
		return extendField6;
	}

	public void setExtendField6(String extendField6) {
		this.extendField6 = extendField6;
	}

	public String getExtendField7() {
		return extendField7;
	}

	public void setExtendField7(String extendField7) {
		this.extendField7 = extendField7;
	}

	public String getExtendField4() {
		return extendField4;
	}

	public void setExtendField4(String extendField4) {
		this.extendField4 = extendField4;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getExtendField5() {
		return extendField5;
	}

	public void setExtendField5(String extendField5) {
		this.extendField5 = extendField5;
	}

	public String getVolume() {
		return volume;
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}

	public String getExtendField8() {
		return extendField8;
	}

	public void setExtendField8(String extendField8) {
		this.extendField8 = extendField8;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getCarton() {
		return carton;
	}

	public void setCarton(String carton) {
		this.carton = carton;
	}

	public String getQwvOrderDetail() {
		return qwvOrderDetail;
	}

	public void setQwvOrderDetail(String qwvOrderDetail) {
		this.qwvOrderDetail = qwvOrderDetail;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getLeaveQuantity() {
		return leaveQuantity;
	}

	public void setLeaveQuantity(String leaveQuantity) {
		this.leaveQuantity = leaveQuantity;
	}

	public String getLeaveQuantityShow() {
		return leaveQuantityShow;
	}

	public void setLeaveQuantityShow(String leaveQuantityShow) {
		this.leaveQuantityShow = leaveQuantityShow;
	}

	/**
	 * This and the three quantity accessors after it start from "" rather than null, because their
	 * fields are initialized; a setter can still store null.
	 */
	public String getSignQuantity() {
		return signQuantity;
	}

	public void setSignQuantity(String signQuantity) {
		this.signQuantity = signQuantity;
	}

	public String getRejectQuantity() {
		return rejectQuantity;
	}

	public void setRejectQuantity(String rejectQuantity) {
		this.rejectQuantity = rejectQuantity;
	}

	public String getSignQuantityShow() {
		return signQuantityShow;
	}

	public void setSignQuantityShow(String signQuantityShow) {
		this.signQuantityShow = signQuantityShow;
	}

	public String getRejectQuantityShow() {
		return rejectQuantityShow;
	}

	public void setRejectQuantityShow(String rejectQuantityShow) {
		this.rejectQuantityShow = rejectQuantityShow;
	}

}
