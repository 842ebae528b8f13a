/*
 * Wraps one page of TenderTaskInfo results with paging numbers. Each field has a plain getter and
 * setter, and the class implements Serializable.
 */
package com.melnolix.wllinked.model;

import java.io.Serializable;
import java.util.List;

public class TenderTaskInfoList implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * result is null until set, and curPage, pageAmount and pageSize start at 0; nothing here
	 * checks that curPage lies within pageAmount.
	 */
	private List<TenderTaskInfo> result;
	private int curPage;
	private int pageAmount;
	private int pageSize;

	public List<TenderTaskInfo> getResult() {
		return result;
	}

	public void setResult(List<TenderTaskInfo> result) {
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
