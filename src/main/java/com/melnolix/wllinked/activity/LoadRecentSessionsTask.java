/*
 * Runnable that reads the 30 latest message sessions from the DAO and passes them to the
 * MessageSessionManager singleton's updateNoticeSessions; the database read happens on whatever
 * thread runs it.
 */
package com.melnolix.wllinked.activity;

import com.melnolix.wllinked.model.DMessageSession;
import app.message.MessageSessionDao;
import app.session.MessageSessionManager;

import java.util.List;

/**
 * The task of recent sessions loading.
 *
 */
class LoadRecentSessionsTask implements Runnable {
	
	final BasicActivity activity;
	
	LoadRecentSessionsTask(BasicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// messages sessions
	    List<DMessageSession> msgSessions = MessageSessionDao.getInstance(activity).querySessionsLatest(30);
		MessageSessionManager.getInstance().updateNoticeSessions(msgSessions);
	}

}
