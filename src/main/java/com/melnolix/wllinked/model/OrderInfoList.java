/*
 * Wraps one page of OrderInfo results together with paging numbers, and adds two batch-level
 * values, batchOrder and isBox. Each field has a plain getter and setter, and the class implements
 * Serializable.
 */
package com.melnolix.wllinked.model;

import java.io.Serializable;
import java.util.List;

public class OrderInfoList implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Both strings default to null; isBox is held as text, so any true or false meaning must be
	 * parsed by the caller.
	 */
	private String batchOrder;//批量签收订单号
	private String isBox;
	
	public String getBatchOrder() {
		return batchOrder;
	}

	public void setBatchOrder(String batchOrder) {
		this.batchOrder = batchOrder;
	}

	public String getIsBox() {
		return isBox;
	}

	public void setIsBox(String isBox) {
		this.isBox = isBox;
	}



	/**
	 * result stays null until set, and the three int paging fields start at 0, so an unset page
	 * cannot be told apart from a real zero by its value alone.
	 */
	private List<OrderInfo> result;
	private int curPage;
	private int pageAmount;
	private int pageSize;

	public List<OrderInfo> getResult() {
		return result;
	}

	public void setResult(List<OrderInfo> result) {
		this.result = result;
	}

	public int getCurPage() {
		return curPage;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	public int getPageAmount() {
		return pageAmount;
	}

	public void setPageAmount(int pageAmount) {
		this.pageAmount = pageAmount;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

}
