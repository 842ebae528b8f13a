package com.melnolix.wllinked.model;

import java.util.List;

/**
 * Reply to an attachment upload: the stored file names or urls.
 */
public class UpdateAttachment {

	private List<String> list;

	public List<String> getList() {
		return list;
	}

	public void setList(List<String> list) {
		this.list = list;
	}

}
