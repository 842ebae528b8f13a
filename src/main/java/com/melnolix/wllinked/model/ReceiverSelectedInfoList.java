/*
 * Wraps a list of ReceiverSelectedInfo as result, in one Serializable object with a plain getter
 * and setter.
 */
package com.melnolix.wllinked.model;

import java.io.Serializable;
import java.util.List;

public class ReceiverSelectedInfoList implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Null until set; the getter returns the stored reference as is.
	 */
	private List<ReceiverSelectedInfo> result;

	public List<ReceiverSelectedInfo> getResult() {
		return result;
	}

	public void setResult(List<ReceiverSelectedInfo> result) {
		this.result = result;
	}

}
