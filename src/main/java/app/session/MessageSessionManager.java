/*
 * Keeps one shared in-memory list of message sessions and turns their messages into key-value maps
 * for display. Sessions are added to the list only by updateNoticeSession, and only when their
 * image name is notice. deleteTasks and deleteSession remove rows through MessageSessionDao before
 * they touch the cache. Methods that pick a first or last session sort the list beforehand, so
 * after such a call the newest update time comes first.
 */
package app.session;

import android.content.Context;
import android.text.TextUtils;

import app.message.MessageSessionDao;

import com.melnolix.android.common.utils.DateUtils;
import com.melnolix.wllinked.model.DMessage;
import com.melnolix.wllinked.model.DMessageSession;
import com.melnolix.wllinked.model.DTask;
import com.melnolix.wllinked.model.DUI;
import com.melnolix.wllinked.model.SessionMessageStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Process-wide session cache; every list access locks on the manager itself.
 */
public class MessageSessionManager {

	private List<DMessageSession> sessions = new ArrayList<DMessageSession>();
	/**
	 * volatile lets the double-checked creation in getInstance publish a fully built object to
	 * other threads.
	 */
	private static volatile MessageSessionManager instance = null;

	private MessageSessionManager() {

	}

	public static MessageSessionManager getInstance() {

		if (instance == null) {
			synchronized (MessageSessionManager.class) {
				if (instance == null) {
					instance = new MessageSessionManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Sorts the cached sessions as a side effect, then maps the given messages in their own order;
	 * the input list itself is not sorted.
	 */
	public ArrayList<HashMap<String, Object>> buildMessageMaps(
			List<DMessage> messageList) {
		synchronized (this) {
			sortCachedSessions();
			ArrayList<HashMap<String, Object>> returnDatas = new ArrayList<HashMap<String, Object>>();
			for(DMessage message : messageList){
				returnDatas.add(this.messageToMap(message));
			}
			return returnDatas;
		}
	}

	/**
	 * Later getInstance calls build a new, empty manager, while code still holding the old
	 * reference keeps using the old list.
	 */
	public static void resetInstance() {
		synchronized (MessageSessionManager.class) {
			instance = null;
		}
	}

	/**
	 * Returns the cached list itself, so changes made through it alter the cache.
	 */
	public List<DMessageSession> getSessions() {
		synchronized (this) {
			return sessions;
		}
	}

	public void updateNoticeSessions(List<DMessageSession> sessions) {
		synchronized (this) {
			for (DMessageSession session : sessions) {
				if ("notice".equals(session.getImageName())) {
					updateNoticeSession(session);
				}
			}
		}
	}

	/**
	 * Replaces the cached session that DMessageSession.equals matches, appending the new copy at
	 * the end; a session not named notice is only removed. The next sort restores the order.
	 */
	public void updateNoticeSession(DMessageSession session) {
		synchronized (this) {
			DMessageSession reomevd = null;
			int index = sessions.indexOf(session);
			if (index != -1) {
				reomevd = sessions.remove(index);
			}
			if ("notice".equals(session.getImageName())) {
				sessions.add(session);
			}
		}
	}

	/**
	 * With a non-empty cache, a null id throws NullPointerException; with an empty cache it simply
	 * returns null.
	 */
	public DMessageSession findSession(Long sessionId) {
		synchronized (this) {
			for (DMessageSession session : sessions) {
				if (sessionId.equals(session.getSessionId())) {
					return session;
				}
			}
		}
		return null;
	}

	/**
	 * After sorting, the first entry has the latest update time, and getLastSession's last entry
	 * has the earliest.
	 */
	public DMessageSession getFirstSession() {
		synchronized (this) {
			sortCachedSessions();
			if (!sessions.isEmpty()) {
				return sessions.get(0);
			} else {
				return null;
			}
		}
	}

	public DMessageSession getLastSession() {
		synchronized (this) {
			sortCachedSessions();
			if (!sessions.isEmpty()) {
				return sessions.get(sessions.size() - 1);
			} else {
				return null;
			}
		}
	}

	public void sortCachedSessions() {
		synchronized (this) {
			sortSessions(sessions);
		}
	}

	public void sortSessions(final List<DMessageSession> sessions) {

		synchronized (this) {
			Collections.sort(sessions, new SessionUpdateTimeComparator(this));
		}
	}

	public ArrayList<HashMap<String, Object>> getMessageMapPage(Long sessionId, int pageNum,
			int pageSize) {
		ArrayList<HashMap<String, Object>> returnDatas = new ArrayList<HashMap<String, Object>>();
		DMessageSession session = findSession(sessionId);

		if (session == null) {
			return returnDatas;
		}

		// Pages are cumulative: the loop stops after index pageNum*pageSize-1, so page 2 of size
		// 10 returns messages 0 to 19. A zero page number or size gives -1, which never matches,
		// so every message is returned.
		int count = pageNum * pageSize - 1;
		List<DMessage> messages = session.getMessages();
		for (int i = 0; i < messages.size(); i++) {
			returnDatas.add(this.messageToMap(messages.get(i)));
			if (i == count) {
				break;
			}
		}
		return returnDatas;
	}

	public HashMap<String, Object> messageToMap(DMessage message) {
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("task_id", message.getMessageId());
		data.put("title", message.getTitle());
		data.put("session_id", message.getSessionId());
		data.put("type", message.getType());
		data.put("image", message.getImageName());
		data.put("status", message.getStatus());
		data.put("task_date", DateUtils.format(message.getCreateTime()));
		data.put("transactionName", message.getTransactionName());
		data.put("transactionUrl", message.getTransactionUrl());
		// For finished messages, each UI entry that is neither a button nor an image and has a
		// real value is appended. For example, Weight with value 20 adds <br/>Weight: 20 after the
		// message text.
		StringBuffer buf = new StringBuffer();
		if ("FINISH".equals(message.getStatus())) {
			for (DUI ui : message.getUis()) {
				if (!ui.beButtonType() && !ui.beImageType()) {
					if (!TextUtils.isEmpty(ui.getValue())
							&& !ui.getValue().equals("null")){
						buf.append("<br/>");
						buf.append(ui.getName()).append(": ");
						buf.append(TextUtils.isEmpty(ui.getValue()) ? ""
								: ui.getValue());
					}
				}
			}
		} 
		
		data.put("content", message.getMessage()+buf.toString());
		return data;
	}

	/**
	 * A session with a null status counts as unfinished.
	 */
	public int countUnfinished() {
		synchronized (this) {
			int num = 0;
			for (DMessageSession session : sessions) {
				if (!"FINISH".equals(session.getStatus())) {
					num++;
				}
			}
			return num;
		}
	}

	public void clear() {
		synchronized (this) {
			sessions.clear();
		}
	}

	/**
	 * A status value of "1" means FINISH and anything else means OPEN, applied to the matching
	 * message and to the session. Returns null when the session is not cached.
	 */
	public DMessageSession updateStatus(SessionMessageStatus status) {
		synchronized (this) {
			DMessageSession session = findSession(status.getSessionId());
			if (session != null) {
				for (DMessage message : session.getMessages()) {
					if (message.getMessageId().equals(status.getMessageId())) {
						message.setStatus("1".equals(status.getMessageStatus()) ? "FINISH"
								: "OPEN");
					}
				}
				session.setStatus("1".equals(status.getStatus()) ? "FINISH"
						: "OPEN");
				return session;
			}
		}
		return null;
	}

	public void removeSession(Long sessionId) {
		synchronized (this) {
			DMessageSession removeSession = null;
			for (DMessageSession session : sessions) {
				if (sessionId.equals(session.getSessionId())) {
					removeSession = session;
					break;
				}
			}
			if (removeSession != null)
				sessions.remove(removeSession);
		}
	}

	public void removeMessage(Long sessionId, Long messageId) {
		synchronized (this) {

			if (sessionId == null || messageId == null) {
				return;
			}
			DMessageSession session = findSession(sessionId);
			if (session == null) {
				return;
			}
			List<DMessage> messages = session.getMessages();
			// Returning right after the removal keeps the for-each loop from continuing over a
			// changed list.
			for (DMessage message : messages) {
				if (messageId.equals(message.getMessageId())) {
					messages.remove(message);
					return;
				}
			}

			// Reached only when no message matched: the session is dropped from the cache and put
			// back through updateNoticeSession if it still has messages.
			removeSession(sessionId);
			if (!messages.isEmpty()) {
				session.setMessages(messages);
				updateNoticeSession(session);
			}

		}
	}

	public String deleteTasks(List<DTask> taskList, Context ctx) {
		String taskIds = "";
		if (taskList != null && !taskList.isEmpty()) {
			for (DTask task : taskList) {
				try {
					if (task.getBeDeleteSession()) {
						MessageSessionDao.getInstance(ctx).deleteSession(
								task.getSessionId());
						MessageSessionManager.getInstance().removeSession(
								task.getSessionId());
					} else {
						MessageSessionDao.getInstance(ctx).deleteMessage(
								task.getMessageId());
						MessageSessionManager.getInstance().removeMessage(
								task.getSessionId(), task.getMessageId());
					}
					// A task whose delete throws is skipped, so its id is missing from the result.
					taskIds += "," + task.getTaskId();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// Strips the leading comma; for example, tasks 7 and 9 give ",7,9" and return "7,9", and
		// no successes return an empty string.
		return taskIds.startsWith(",") ? taskIds.substring(1, taskIds.length())
				: "";
	}

	public void deleteSession(Long sessionId, Context ctx) {
		MessageSessionDao.getInstance(ctx).deleteSession(sessionId);
		MessageSessionManager.getInstance().removeSession(sessionId);
	}

	public String saveSessions(List<DMessageSession> sessions, Context ctx) {
		String sessionIds = "";
		if (sessions != null && !sessions.isEmpty()) {
			try {
				MessageSessionManager.getInstance().updateNoticeSessions(
						sessions);
				MessageSessionDao.getInstance(ctx).saveNoticeSessions(sessions);
				// Ids are collected only after both saves succeed, so an exception in either
				// leaves the result empty.
				for (DMessageSession session : sessions) {
					sessionIds += "," + session.getSessionId();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return sessionIds.startsWith(",") ? sessionIds.substring(1, sessionIds
				.length()) : "";
	}
}
