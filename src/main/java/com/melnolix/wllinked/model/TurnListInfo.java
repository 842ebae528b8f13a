package com.melnolix.wllinked.model;

import java.util.List;

/**
 * One page of the queue board.
 */
public class TurnListInfo {

	private List<DriverInfo> result;
	private int pageTotal;

	public List<DriverInfo> getResult() {
		return result;
	}

	public void setResult(List<DriverInfo> result) {
		this.result = result;
	}

	public int getPageTotal() {
		return pageTotal;
	}

	public void setPageTotal(int pageTotal) {
		this.pageTotal = pageTotal;
	}

}
