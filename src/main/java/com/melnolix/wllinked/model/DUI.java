package com.melnolix.wllinked.model;

import java.io.Serializable;

/**
 * One input item of a message. Types: b, lb, lbi, ub are buttons; lpi is an image item;
 * d, hide, i, l, s, st, vct, vst are shown or filled in the form.
 */
public class DUI implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;
	private String name;
	private boolean required;
	private String value;

	public DUI() {
	}

	public DUI(String type, String name, boolean required, String value) {
		this.type = type;
		this.name = name;
		this.required = required;
		this.value = value;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean getRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/** 按钮类型 */
	public boolean beButtonType() {
		return "b".equals(type) || "lb".equals(type) || "lbi".equals(type) || "ub".equals(type);
	}

	/** 图片类型 */
	public boolean beImageType() {
		return "lpi".equals(type);
	}

}
