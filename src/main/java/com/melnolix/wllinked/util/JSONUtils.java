/*
 * Turns JSON text from the server into the app's model objects: message sessions with nested
 * messages and their UI fields, single messages, order-detail messages, and tasks. The list
 * parsers read each array element as text and parse it again as an object. They catch failures per
 * element, so one bad entry is dropped instead of the whole list being lost, and they print stack
 * traces instead of throwing. The optString/optLong readers fill missing keys with defaults, while
 * getDMessage, getDMessageOrderDetail and getExceDMessage use strict getters and pass each text
 * field through getNotBlank. No state is shared between calls.
 */
package com.melnolix.wllinked.util;

import android.text.TextUtils;

import com.melnolix.wllinked.model.DMessage;
import com.melnolix.wllinked.model.DMessageSession;
import com.melnolix.wllinked.model.DTask;
import com.melnolix.wllinked.model.DUI;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONUtils {
	
	/**
	 * Returns null only when mjStr is null. If the outer text is not a JSON array the result is an
	 * empty list, and any session that fails anywhere in its own parse, including its messages
	 * array, is left out.
	 */
	public static List<DMessageSession> getDMessageSessionList(String mjStr) {
		List<DMessageSession> sessss = null;
		if(mjStr != null){
			try {
			sessss = new ArrayList<DMessageSession>();
			JSONArray array = new JSONArray(mjStr);
			for(int i = 0; i < array.length(); i++) {
				try{
				DMessageSession sess = new DMessageSession();
				String str = array.getString(i);
				JSONObject jsonobj = new JSONObject(str);
				// A missing or zero sessionId reads as 0 and causes the skip below.
				sess.setSessionId(jsonobj.optLong("sessionId", 0));
				// sessions without an id are skipped
				if(0 == sess.getSessionId()) {
					continue;
				}
				sess.setTitle(jsonobj.optString("title", ""));
				sess.setName(jsonobj.optString("name", ""));
				sess.setImageName(jsonobj.optString("imageName", ""));
				sess.setStatus(jsonobj.optString("status", "OPEN"));
				sess.setPushStatus(jsonobj.optString("pushStatus", "UNPUSH"));
				// A missing or zero updateTime falls back to the current time; for example
				// updateTime 1500 gives Date(1500) here and the timestamp "1500" on the next line,
				// so both stay in step.
				sess.setUpdateTime(new Date(0 != jsonobj.optLong("updateTime", 0) ? jsonobj.optLong("updateTime", 0) : new Date().getTime()));
				sess.setTimestamp(0 != jsonobj.optLong("updateTime", 0) ? String.valueOf(jsonobj.optLong("updateTime", 0)) : String.valueOf(System.currentTimeMillis()));
				sess.setContent(jsonobj.optString("content", ""));
				sess.setBeEternal(jsonobj.optBoolean("beEternal", false));
				sess.setMessageNum(jsonobj.optString("messageNum", "messageNum"));
				// With no messages key the session is kept and setMessages is not called; a
				// messages value that is not an array throws into the per-session catch and drops
				// the session.
				String ms = jsonobj.optString("messages", null);
				if(ms != null){
					JSONArray msarray = new JSONArray(ms);
					List<DMessage> messages = new ArrayList<DMessage>();
					for(int j = 0; j < msarray.length(); j++) {
						String msstr = msarray.getString(j);
						JSONObject msjsonrobj = new JSONObject(msstr);
						Long messageId = msjsonrobj.optLong("messageId", 0);
						String title = msjsonrobj.optString("title", "");
						String type = msjsonrobj.optString("type", "COMMIT");
						String imageName = msjsonrobj.optString("imageName", "");
						String message = msjsonrobj.optString("message", "");
						// Each of these three dates becomes the current time when its key is
						// missing or zero.
						Date validTime = 0 != msjsonrobj.optLong("validTime", 0) ? new Date(msjsonrobj.optLong("validTime", 0)) : new Date();
						Date createTime = 0 != msjsonrobj.optLong("createTime", 0) ? new Date(msjsonrobj.optLong("createTime", 0)) : new Date();
						Date finishTime = 0 != msjsonrobj.optLong("finishTime", 0) ? new Date(msjsonrobj.optLong("finishTime", 0)) : new Date();
						String status = msjsonrobj.optString("status", "OPEN");
						String beOrderDetail = msjsonrobj.optString("createTime", "");
						String transactionName = msjsonrobj.optString("transactionName", "");
						String transactionUrl = msjsonrobj.optString("transactionUrl", "");
					
						DMessage   mess  =  new   DMessage(messageId, title, type, imageName, message, validTime, createTime,  finishTime, status, beOrderDetail, transactionName, transactionUrl);
						String uis = msjsonrobj.optString("uis", null);
						if(uis != null) {
							// This catch is local, so UI entries parsed before a bad one stay on
							// the message, and the message and session are still kept.
							try{
							JSONArray uisarray = new JSONArray(uis);
						for(int k = 0; k < uisarray.length(); k++) {
							String uisstr = uisarray.getString(k);
							JSONObject uisjsonrobj = new JSONObject(uisstr);
							String uisType = uisjsonrobj.optString("type", "");
							String uisName = uisjsonrobj.optString("name", "");
							Boolean required = uisjsonrobj.optBoolean("required", false);
							String uisValue = uisjsonrobj.optString("value", "");
							DUI   ui  =  new   DUI(uisType, uisName, required, uisValue);	
							mess.addUI(ui);
						}
							} catch(Exception ex) {
								ex.printStackTrace();
							}
						}
					messages.add(mess);
				}
				sess.setMessages(messages);
				
				}
				sessss.add(sess);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		   }
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		}
		return sessss;
	}
	
	/**
	 * Parses one session object with the same defaults as the list version, except that messageNum
	 * is not read. Returns null when sessionId is missing or zero, or when anything in the object,
	 * messages included, fails to parse.
	 */
	public static DMessageSession getDMessageSession(String mjStr) {
		
			try {
				DMessageSession sess = new DMessageSession();
				JSONObject jsonobj = new JSONObject(mjStr);
				sess.setSessionId(jsonobj.optLong("sessionId", 0));
				if(0 == sess.getSessionId()) {
					return null;
				}
				sess.setTitle(jsonobj.optString("title", ""));
				sess.setName(jsonobj.optString("name", ""));
				sess.setImageName(jsonobj.optString("imageName", ""));
				sess.setStatus(jsonobj.optString("status", "OPEN"));
				sess.setPushStatus(jsonobj.optString("pushStatus", "UNPUSH"));
				sess.setUpdateTime(new Date(0 != jsonobj.optLong("updateTime", 0) ? jsonobj.optLong("updateTime", 0) : new Date().getTime()));
				sess.setTimestamp(0 != jsonobj.optLong("updateTime", 0) ? String.valueOf(jsonobj.optLong("updateTime", 0)) : String.valueOf(System.currentTimeMillis()));
				sess.setContent(jsonobj.optString("content", ""));
				sess.setBeEternal(jsonobj.optBoolean("beEternal", false));
				String ms = jsonobj.optString("messages", null);
				if(ms != null){
					JSONArray msarray = new JSONArray(ms);
					List<DMessage> messages = new ArrayList<DMessage>();
					for(int j = 0; j < msarray.length(); j++) {
						String msstr = msarray.getString(j);
						JSONObject msjsonrobj = new JSONObject(msstr);
						Long messageId = msjsonrobj.optLong("messageId", 0);
						String title = msjsonrobj.optString("title", "");
						String type = msjsonrobj.optString("type", "COMMIT");
						String imageName = msjsonrobj.optString("imageName", "");
						String message = msjsonrobj.optString("message", "");
						Date validTime = 0 != msjsonrobj.optLong("validTime", 0) ? new Date(msjsonrobj.optLong("validTime", 0)) : new Date();
						Date createTime = 0 != msjsonrobj.optLong("createTime", 0) ? new Date(msjsonrobj.optLong("createTime", 0)) : new Date();
						Date finishTime = 0 != msjsonrobj.optLong("finishTime", 0) ? new Date(msjsonrobj.optLong("finishTime", 0)) : new Date();
						String status = msjsonrobj.optString("status", "OPEN");
						String beOrderDetail = msjsonrobj.optString("createTime", "");
						String transactionName = msjsonrobj.optString("transactionName", "");
						String transactionUrl = msjsonrobj.optString("transactionUrl", "");
					
						DMessage   mess  =  new   DMessage(messageId, title, type, imageName, message, validTime, createTime,  finishTime, status, beOrderDetail, transactionName, transactionUrl);
						String uis = msjsonrobj.optString("uis", null);
						if(uis != null) {
							try{
							JSONArray uisarray = new JSONArray(uis);
						for(int k = 0; k < uisarray.length(); k++) {
							String uisstr = uisarray.getString(k);
							JSONObject uisjsonrobj = new JSONObject(uisstr);
							String uisType = uisjsonrobj.optString("type", "");
							String uisName = uisjsonrobj.optString("name", "");
							Boolean required = uisjsonrobj.optBoolean("required", false);
							String uisValue = uisjsonrobj.optString("value", "");
							DUI   ui  =  new   DUI(uisType, uisName, required, uisValue);	
							mess.addUI(ui);
						}
							} catch(Exception ex) {
								ex.printStackTrace();
							}
					}
					messages.add(mess);
				}
				sess.setMessages(messages);
				}
					return sess;
			} catch (Exception ex) {
				ex.printStackTrace();
				return null;
			}
			
		
	}
	
	/**
	 * Never returns null: strict getString and getJSONArray throw on a missing key, and the catch
	 * then returns the message with only the fields set before the failure. For example a
	 * non-numeric orderId stops it after the title, leaving status, text, type and UI fields
	 * unset.
	 */
	public static DMessage getDMessage(String mjStr) {
		DMessage   mess  = new DMessage();
		try {
					JSONObject msjsonrobj = new JSONObject(mjStr);
					mess.setTitle(getNotBlank(msjsonrobj.getString("customer")));
					String orderID = msjsonrobj.getString("orderId");
					mess.setMessageId(Long.parseLong(orderID));
					mess.setStatus(getNotBlank(msjsonrobj.getString("beOrderDetail")));
					mess.setMessage(getNotBlank(msjsonrobj.getString("detail")));
					// Type is fixed to "0" for messages built here.
					mess.setType("0");
					
					JSONArray uisarray = msjsonrobj.getJSONArray("ui");
						for(int i = 0; i < uisarray.length(); i++) {
							JSONObject uisjsonrobj = uisarray.getJSONObject(i);
							String required = getNotBlank(uisjsonrobj.getString("required"));
							// The required flag is false when its text is empty or the word null;
							// otherwise Boolean.valueOf gives true only for "true" in any letter
							// case, so "yes" or "1" also become false.
							DUI   ui  =  new   DUI(getNotBlank(uisjsonrobj.getString("type")), getNotBlank(uisjsonrobj.getString("name")), TextUtils.isEmpty(required) ?
							false : Boolean.valueOf(required), getNotBlank(uisjsonrobj.getString("value")));	
							mess.addUI(ui);
						}
				
			} 
		catch (Exception ex) {
				ex.printStackTrace();
			} 
		return mess;
	}
	
	/**
	 * Maps null, and any text that trims to the word null (the text getString gives for a JSON
	 * null), to the empty string; other text is returned untrimmed.
	 */
	public static String getNotBlank(String str) {
		if(str == null || "null".equals(str.trim())) {
			return "";
		}
		return str;
	}
	/**
	 * Reads the woPage array of an object. Returns null only for null input, and silently returns
	 * the entries gathered so far if the outer object or array can't be read.
	 */
	public static List<DMessage> getDMessageOrderDetail(String mjStr) {
		List<DMessage> messages = null;
		if(mjStr != null){
			try {
				messages = new ArrayList<DMessage>();
						JSONObject msjsonrobj = new JSONObject(mjStr);
						JSONArray msarray = msjsonrobj.getJSONArray("woPage");
						DMessage mess = null;
						for(int j = 0; j < msarray.length(); j++) {
						// A failure inside one entry is caught here and the partly filled message
						// is still added below, so the list gets one message per array element
						// reached.
						try{
							mess = new DMessage();
						JSONObject messObj = msarray.getJSONObject(j);
						mess.setStatus(getNotBlank(messObj.getString("beArrived")));
						String messageId = getNotBlank(messObj.getString("orderDetailId"));
						mess.setMessageId(Long.parseLong(messageId));
						mess.setMessage(getNotBlank(messObj.getString("detail")));
					
							JSONArray uisarray = messObj.getJSONArray("ui");
						for(int k = 0; k < uisarray.length(); k++) {
							JSONObject uisjsonrobj = uisarray.getJSONObject(k);
							String required = getNotBlank(uisjsonrobj.getString("required"));
							DUI   ui  =  new   DUI(getNotBlank(uisjsonrobj.getString("type")), getNotBlank(uisjsonrobj.getString("name")), TextUtils.isEmpty(required) ?
									false : Boolean.valueOf(required), getNotBlank(uisjsonrobj.getString("value")));	
							mess.addUI(ui);
						}
						
				} catch (Exception ex) {
				ex.printStackTrace();
			} 
						messages.add(mess);
					}
			} catch (Exception ex) {
				
			}
		}
		return messages;
		
	}
	
/**
 * Like getDMessage but keyed on orderDetailId and setting only the id, the detail text and the UI
 * fields; the same strict reads mean a failure returns whatever was set before it.
 */
public static DMessage getExceDMessage(String mjStr) {
	DMessage   mess  = new DMessage();
		try {
					JSONObject msjsonrobj = new JSONObject(mjStr);
					String orderID = msjsonrobj.getString("orderDetailId");
					mess.setMessageId(Long.parseLong(orderID));
					mess.setMessage(getNotBlank(msjsonrobj.getString("detail")));
					
					JSONArray uisarray = msjsonrobj.getJSONArray("ui");
						for(int i = 0; i < uisarray.length(); i++) {
							JSONObject uisjsonrobj = uisarray.getJSONObject(i);
							String required = getNotBlank(uisjsonrobj.getString("required"));
							DUI   ui  =  new   DUI(getNotBlank(uisjsonrobj.getString("type")), getNotBlank(uisjsonrobj.getString("name")), TextUtils.isEmpty(required) ?
							false : Boolean.valueOf(required), getNotBlank(uisjsonrobj.getString("value")));	
							mess.addUI(ui);
						}
				
			} 
		catch (Exception ex) {
				ex.printStackTrace();
			} 
		return mess;
	}
	
	/**
	 * Returns null only for null input, and each array element that fails to parse is skipped.
	 * Missing keys default to 0 for the ids, an empty wlId, the type "DELETE" and a false
	 * beDeleteSession.
	 */
	public static List<DTask> getDTaskList(String mjStr) {
		List<DTask> tasks = null;
		if(mjStr != null){
			try {
				tasks = new ArrayList<DTask>();
				JSONArray array = new JSONArray(mjStr);
				for(int i = 0; i < array.length(); i++) {
					try{
				DTask task = new DTask();
				JSONObject jsonobj = new JSONObject(array.getString(i));
				task.setTaskId(jsonobj.optLong("taskId", 0));
				task.setSessionId(jsonobj.optLong("sessionId", 0));
				task.setMessageId(jsonobj.optLong("messageId", 0));
				task.setType(jsonobj.optString("type", "DELETE"));
				task.setWlId(jsonobj.optString("wlId", ""));
				task.setBeDeleteSession(jsonobj.optBoolean("beDeleteSession"));
				tasks.add(task);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		}
		return tasks;
	}
	
}
