package com.melnolix.wllinked.model;

import java.io.Serializable;

/**
 * Status of one message of a session as the server reports it.
 */
public class SessionMessageStatus implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long sessionId;
	private Long messageId;
	private String status;
	private String messageStatus;

	public Long getSessionId() {
		return sessionId;
	}

	public void setSessionId(Long sessionId) {
		this.sessionId = sessionId;
	}

	public Long getMessageId() {
		return messageId;
	}

	public void setMessageId(Long messageId) {
		this.messageId = messageId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessageStatus() {
		return messageStatus;
	}

	public void setMessageStatus(String messageStatus) {
		this.messageStatus = messageStatus;
	}

}
