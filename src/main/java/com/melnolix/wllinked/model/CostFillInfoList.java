package com.melnolix.wllinked.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of CostFillInfo. result is null and the counters are zero until set.
 */
public class CostFillInfoList implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<CostFillInfo> result;
	private int curPage;
	private int pageAmount;
	private int pageSize;

	public List<CostFillInfo> getResult() {
		return result;
	}

	public void setResult(List<CostFillInfo> result) {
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
