package com.melnolix.wllinked.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The driver's answer to a message: the pressed button and the filled items, sent as JSON.
 */
public class UMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long messageId;
	private String button;
	private List<UUI> uis = new ArrayList<UUI>();

	public Long getMessageId() {
		return messageId;
	}

	public void setMessageId(Long messageId) {
		this.messageId = messageId;
	}

	public void setButton(String button) {
		this.button = button;
	}

	public List<UUI> getUis() {
		return uis;
	}

	public void setUis(List<UUI> uis) {
		this.uis = uis;
	}

	public void addUI(UUI ui) {
		uis.add(ui);
	}

}
