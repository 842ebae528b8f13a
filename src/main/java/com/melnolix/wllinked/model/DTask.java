package com.melnolix.wllinked.model;

import java.io.Serializable;

/**
 * A task pushed by the server, e.g. type DELETE: remove a message or its whole session.
 */
public class DTask implements Serializable {

	private static final long serialVersionUID = 1L;

	private long taskId;
	private long sessionId;
	private long messageId;
	private String type;
	private String wlId;
	private boolean beDeleteSession;

	public long getTaskId() {
		return taskId;
	}

	public void setTaskId(long taskId) {
		this.taskId = taskId;
	}

	public long getSessionId() {
		return sessionId;
	}

	public void setSessionId(long sessionId) {
		this.sessionId = sessionId;
	}

	public long getMessageId() {
		return messageId;
	}

	public void setMessageId(long messageId) {
		this.messageId = messageId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setWlId(String wlId) {
		this.wlId = wlId;
	}

	public boolean getBeDeleteSession() {
		return beDeleteSession;
	}

	public void setBeDeleteSession(boolean beDeleteSession) {
		this.beDeleteSession = beDeleteSession;
	}

}
