package com.melnolix.wllinked.model;

import java.io.Serializable;
import java.util.List;

/**
 * The detail lines of an order with the page title.
 */
public class OrderDetailList implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<OrderDetailInfo> result;
	private String title;

	public List<OrderDetailInfo> getResult() {
		return result;
	}

	public void setResult(List<OrderDetailInfo> result) {
		this.result = result;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
