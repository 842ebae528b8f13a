package com.melnolix.wllinked.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A message of a session: what the server asks the driver to do, with its input items (uis).
 * id is the local id, messageId the server's.
 */
public class DMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private Long messageId;
	private Long sessionId;
	private String title;
	private String type;
	private String imageName;
	private String message;
	private Date validTime;
	private Date createTime;
	private Date finishTime;
	private String status;
	private String timestamp;
	private String transactionName;
	private String transactionUrl;
	private List<DUI> uis = new ArrayList<DUI>();

	public DMessage() {
	}

	public DMessage(Long messageId, String title, String type, String imageName, String message, Date validTime,
			Date createTime, Date finishTime, String status, String timestamp, String transactionName, String transactionUrl) {
		this(null, messageId, title, type, imageName, message, validTime, createTime, finishTime, status, timestamp,
				transactionName, transactionUrl);
	}

	public DMessage(Long id, Long messageId, String title, String type, String imageName, String message, Date validTime,
			Date createTime, Date finishTime, String status, String timestamp, String transactionName, String transactionUrl) {
		this.id = id;
		this.messageId = messageId;
		this.title = title;
		this.type = type;
		this.imageName = imageName;
		this.message = message;
		this.validTime = validTime;
		this.createTime = createTime;
		this.finishTime = finishTime;
		this.status = status;
		this.timestamp = timestamp;
		this.transactionName = transactionName;
		this.transactionUrl = transactionUrl;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getMessageId() {
		return messageId;
	}

	public void setMessageId(Long messageId) {
		this.messageId = messageId;
	}

	public Long getSessionId() {
		return sessionId;
	}

	public void setSessionId(Long sessionId) {
		this.sessionId = sessionId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Date getValidTime() {
		return validTime;
	}

	public void setValidTime(Date validTime) {
		this.validTime = validTime;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getFinishTime() {
		return finishTime;
	}

	public void setFinishTime(Date finishTime) {
		this.finishTime = finishTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getTransactionName() {
		return transactionName;
	}

	public void setTransactionName(String transactionName) {
		this.transactionName = transactionName;
	}

	public String getTransactionUrl() {
		return transactionUrl;
	}

	public void setTransactionUrl(String transactionUrl) {
		this.transactionUrl = transactionUrl;
	}

	public List<DUI> getUis() {
		return uis;
	}

	public void setUis(List<DUI> uis) {
		this.uis = uis;
	}

	public void addUI(DUI ui) {
		if (uis == null) {
			uis = new ArrayList<DUI>();
		}
		uis.add(ui);
	}

}
