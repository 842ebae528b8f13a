package com.melnolix.wllinked.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A message session (one sender) with its messages.
 */
public class DMessageSession implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long sessionId;
	private String userId;
	private String title;
	private String name;
	private String content;
	private String imageName;
	private String status;
	private String pushStatus;
	private String messageNum;
	private String timestamp;
	private Date updateTime;
	private boolean beEternal;
	private List<DMessage> messages = new ArrayList<DMessage>();

	public Long getSessionId() {
		return sessionId;
	}

	public void setSessionId(Long sessionId) {
		this.sessionId = sessionId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPushStatus() {
		return pushStatus;
	}

	public void setPushStatus(String pushStatus) {
		this.pushStatus = pushStatus;
	}

	public String getMessageNum() {
		return messageNum;
	}

	public void setMessageNum(String messageNum) {
		this.messageNum = messageNum;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public boolean getBeEternal() {
		return beEternal;
	}

	public void setBeEternal(boolean beEternal) {
		this.beEternal = beEternal;
	}

	public List<DMessage> getMessages() {
		return messages;
	}

	public void setMessages(List<DMessage> messages) {
		this.messages = messages;
	}

	/** One session per sessionId: the cache replaces and removes sessions by it. */
	@Override
	public boolean equals(Object o) {
		return this == o || o instanceof DMessageSession && sessionId != null && sessionId.equals(((DMessageSession) o).sessionId);
	}

	@Override
	public int hashCode() {
		return sessionId != null ? sessionId.hashCode() : 0;
	}

}
