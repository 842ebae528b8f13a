/*
 * Describes one tender task as String fields, each with a getter and setter that pass the value
 * through unchanged. Prices, dates, times, weight or volume, and total value are all text, so no
 * format or range is checked here; callers must parse and validate them. The class implements
 * Serializable so it can be passed whole, and TenderTaskInfoList carries a list of these.
 */
package com.melnolix.wllinked.model;

import java.io.Serializable;

public class TenderTaskInfo implements Serializable {

	/**
	 * Serialization id 1; changing it breaks deserializing instances written earlier.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The id is a String, not a number, so any comparison or lookup by id works on the text.
	 */
	private String id;// 标书id
	private String tenderInfo;// 招标信息
	private String winningInfo;// 中标信息
	private String unWinningInfo;// 未中标信息
	/**
	 * price and tenderPrice are separate fields with separate accessors; setting one does not
	 * change the other.
	 */
	private String price;// 报价
	/**
	 * Dates here are free text with no parsing, so an empty or malformed value is stored as given.
	 */
	private String stopDate;// 报价截止日期
	private String createDate;// 发布日期
	private String tenderProduct;// 产品
	private String tenderAreaOne;// 起始地
	private String tenderAreaTwo;// 目的地
	private String tenderPrice;// 期望报价
	private String tenderDescription;// 描述
	private String tenderWeightOrVolume;// 体积或重量
	private String vehicleType;// 车型
	/**
	 * Held as a single String; whether it holds one id or several, and how they are separated, is
	 * not enforced here.
	 */
	private String orderIds;
	/**
	 * No default, so it reads as null until set.
	 */
	private String driverId;
	private String goodsWholeValue;// 货物总价值
	/**
	 * Date and time are split into separate fields for loading (Get) and unloading (Put), and each
	 * is set independently.
	 */
	private String goodsGetDate;// 装运日期
	private String goodsGetTimes;// 装运时间
	private String goodsPutDate;// 卸货日期
	private String goodsPutTimes;// 卸货时间
	private String telephone;//联系电话
	

	/**
	 * Like every accessor in this class, it returns the stored text without formatting or null
	 * handling.
	 */
	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getGoodsWholeValue() {
		return goodsWholeValue;
	}

	public void setGoodsWholeValue(String goodsWholeValue) {
		this.goodsWholeValue = goodsWholeValue;
	}

	public String getGoodsGetDate() {
		return goodsGetDate;
	}

	public void setGoodsGetDate(String goodsGetDate) {
		this.goodsGetDate = goodsGetDate;
	}

	public String getGoodsGetTimes() {
		return goodsGetTimes;
	}

	public void setGoodsGetTimes(String goodsGetTimes) {
		this.goodsGetTimes = goodsGetTimes;
	}

	public String getGoodsPutDate() {
		return goodsPutDate;
	}

	public void setGoodsPutDate(String goodsPutDate) {
		this.goodsPutDate = goodsPutDate;
	}

	public String getGoodsPutTimes() {
		return goodsPutTimes;
	}

	public void setGoodsPutTimes(String goodsPutTimes) {
		this.goodsPutTimes = goodsPutTimes;
	}

	/**
	 * Returns the String id exactly as set, or null if it was never assigned.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTenderInfo() {
		return tenderInfo;
	}

	public void setTenderInfo(String tenderInfo) {
		this.tenderInfo = tenderInfo;
	}

	public String getWinningInfo() {
		return winningInfo;
	}

	public void setWinningInfo(String winningInfo) {
		this.winningInfo = winningInfo;
	}

	public String getUnWinningInfo() {
		return unWinningInfo;
	}

	public void setUnWinningInfo(String unWinningInfo) {
		this.unWinningInfo = unWinningInfo;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getStopDate() {
		return stopDate;
	}

	public void setStopDate(String stopDate) {
		this.stopDate = stopDate;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getTenderProduct() {
		return tenderProduct;
	}

	public void setTenderProduct(String tenderProduct) {
		this.tenderProduct = tenderProduct;
	}

	public String getTenderAreaOne() {
		return tenderAreaOne;
	}

	public void setTenderAreaOne(String tenderAreaOne) {
		this.tenderAreaOne = tenderAreaOne;
	}

	public String getTenderAreaTwo() {
		return tenderAreaTwo;
	}

	public void setTenderAreaTwo(String tenderAreaTwo) {
		this.tenderAreaTwo = tenderAreaTwo;
	}

	public String getTenderPrice() {
		return tenderPrice;
	}

	public void setTenderPrice(String tenderPrice) {
		this.tenderPrice = tenderPrice;
	}

	public String getTenderDescription() {
		return tenderDescription;
	}

	public void setTenderDescription(String tenderDescription) {
		this.tenderDescription = tenderDescription;
	}

	public String getTenderWeightOrVolume() {
		return tenderWeightOrVolume;
	}

	public void setTenderWeightOrVolume(String tenderWeightOrVolume) {
		this.tenderWeightOrVolume = tenderWeightOrVolume;
	}

	public String getVehicleType() {
		return vehicleType;
	}

	public void setVehicleType(String vehicleType) {
		this.vehicleType = vehicleType;
	}

	/**
	 * Returns the raw orderIds text; any splitting into separate ids is left to the caller.
	 */
	public String getOrderIds() {
		return orderIds;
	}

	public void setOrderIds(String orderIds) {
		this.orderIds = orderIds;
	}

	public String getDriverId() {
		return driverId;
	}

	public void setDriverId(String driverId) {
		this.driverId = driverId;
	}

}
