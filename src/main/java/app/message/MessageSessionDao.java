/*
 * Keeps each logged-in user's message sessions in the message_session table and ties every session
 * to its messages stored by MessageDao. Saving first checks whether the session id exists. It then
 * inserts a new row stamped with the user id or updates the existing one, and after that hands the
 * nested messages to MessageDao. The read paths select the current user's sessions, newest
 * updateTime first, and load each session's messages with a separate query. The user id comes from
 * shared preferences through the static context that getInstance sets. Most public methods catch
 * and print their own exceptions instead of throwing.
 */
package app.message;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import app.uri.MessageUris;

import com.melnolix.android.common.component.database.mapping.URIField;
import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.wllinked.model.DMessageSession;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageSessionDao {
    /**
     * Replaced with the application context on each getInstance call, and used for preference
     * lookups and for reaching MessageDao.
     */
    private static Context context;
    private ContentResolver contentResolver;
    private static MessageSessionDao instance;

    private MessageSessionDao(Context c) {
        this.contentResolver = c.getContentResolver();
    }

    /**
     * Synchronized so only one instance is built; its resolver comes from the first caller's
     * context.
     */
    public static synchronized MessageSessionDao getInstance(Context c) {
        context = c.getApplicationContext();
        if (instance == null) {
            instance = new MessageSessionDao(c);
        }
        return instance;
    }

    /**
     * 保存推送的通知消息
     */
    public void saveNoticeSessions(List<DMessageSession> sessions){
        // Only sessions whose imageName equals "notice" are saved, and the rest are skipped
        // silently. The constant-first equals tolerates a null imageName, but a null list throws
        // because the loop sits outside any try.
        for(DMessageSession session:sessions){
            if("notice".equals(session.getImageName())){
                saveSession(session);
            }
        }
    }


    /**
     * Upserts one session and then its messages. Every failure, including one inside MessageDao,
     * is printed and swallowed, so callers cannot tell whether anything was written.
     */
    public void saveSession(DMessageSession session) {
        try {
            if (null != session) {
                // The branch is chosen by a separate existence query, so insert versus update
                // depends on the row count at that moment.
                if (!existsSession(session.getSessionId())) {
                    Uri uri = MessageUris.messageSessionUri;

                    // The user id is stamped only on insert, and the update statements leave the
                    // stored userId as it was. If the preference is absent, the default passed
                    // here is stored.
                    String userId = (String) SPUtils.getValueFromSP(context,
                            "melnoLix_Driver_Client_SP",
                            "USER_LOGIN_ID", "");
                    session.setUserId(userId);
                    ContentValues values = toContentValues(session);
                    contentResolver.insert(uri, values);

                } else {
                    // Updates run as raw SQL in the selection argument on EXECUTE_SQL_URI. The
                    // name goes to column tilte and the title to exTitle, matching
                    // toContentValues.
                    Uri uri = URIField.EXECUTE_SQL_URI;
                    // When messageNum is the literal "messageNum", the statement leaves the
                    // messageNum column out and keeps the stored value; any other value overwrites
                    // it. A null messageNum throws here and lands in the catch below, so nothing
                    // after this point runs.
                    if (session.getMessageNum().equals("messageNum")) {
                        contentResolver
                                .query(uri,
                                        null,
                                        "update message_session set tilte=?, content=?, imageName=?, updateTime=?, status=?, pushStatus=?, exTitle=?, beEternal=? where sessionId=?",
                                        new String[] {
                                                session.getName(),
                                                session.getContent(),
                                                session.getImageName(),
                                                session.getUpdateTime() != null ? session
                                                        .getUpdateTime()
                                                        .getTime()
                                                        + ""
                                                        : "0",
                                                session.getStatus(),
                                                session.getPushStatus(),
                                                session.getTitle(),
                                                !session.getBeEternal() ? "0"
                                                        : "1",
                                                session.getSessionId() + "" },
                                        null);
                    } else {
                        contentResolver
                                .query(uri,
                                        null,
                                        "update message_session set tilte=?, content=?, imageName=?, updateTime=?, status=?, pushStatus=?, exTitle=?, beEternal=?, messageNum=? where sessionId=?",
                                        new String[] {
                                                session.getName(),
                                                session.getContent(),
                                                session.getImageName(),
                                                session.getUpdateTime() != null ? session
                                                        .getUpdateTime()
                                                        .getTime()
                                                        + ""
                                                        : "0",
                                                session.getStatus(),
                                                session.getPushStatus(),
                                                session.getTitle(),
                                                !session.getBeEternal() ? "0"
                                                        : "1",
                                                session.getMessageNum(),
                                                session.getSessionId() + "" },
                                        null);
                    }

                }

                // Messages are saved only after the session row, under the session's id; a null or
                // empty list skips MessageDao.
                if (null != session.getMessages()
                        && !session.getMessages().isEmpty()) {

                    MessageDao.getInstance(context).saveMessages(
                            session.getMessages(), session.getSessionId());
                }
            } else {
                Log.i("MessageSessionManager",
                        "store fail, driverPosition is null...");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when at least one row carries this id. A provider error is printed and reported
     * as false, which saveSession then treats as a new session to insert.
     */
    public boolean existsSession(Long sessionId) {
        Cursor cursor = null;
        boolean isExists = false;
        try {

            Uri uri = MessageUris.messageSessionUri;
            cursor = contentResolver.query(uri, null,
                    "sessionId = ? ",
                    new String[] { sessionId + "" }, null);
            if (null != cursor && cursor.getCount() > 0) {
                isExists = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return isExists;
    }

    /**
     * Returns up to rows sessions of the logged-in user, newest first, each with its messages
     * loaded. The updateTime filter applies only when time is given; a null time falls back to
     * querySessionsLatest.
     */
    public List<DMessageSession> querySessionsUpdatedBefore(Date time,
                                                            Integer rows) {
        List<DMessageSession> messageList = new ArrayList<DMessageSession>();

        if (null != time) {
            Cursor cursor = null;
            try {
                String userId = (String) SPUtils.getValueFromSP(context,
                        "melnoLix_Driver_Client_SP",
                        "USER_LOGIN_ID", "");
                String sqlSelection = null;
                String timeStr = time != null ? String.valueOf(time.getTime())
                        : "";
                String beforetime = "0";
                if (null != time) {
                    beforetime = timeStr.substring(0, 10);
                }
                sqlSelection = "userId = ? AND "
                        + "updateTime" + " <= ? ";
                // LIMIT goes through the sort-order string because query() has no limit argument,
                // and rows is concatenated as text.
                String orderStr = "updateTime"
                        + " collate nocase desc limit " + rows + " OFFSET 0";
                cursor = contentResolver.query(MessageUris.messageSessionUri,
                        null, sqlSelection, new String[] { userId, beforetime},
                        orderStr);
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        DMessageSession messageSession = new DMessageSession();
                        // The column indices assume the table order sessionId, userId, tilte,
                        // content, imageName, updateTime, status, pushStatus, exTitle, beEternal,
                        // messageNum. Index 1, the userId, is not read back.
                        messageSession.setSessionId(cursor.getLong(0));
                        messageSession.setName(cursor.getString(2));
                        messageSession.setContent(cursor.getString(3));
                        messageSession.setImageName(cursor.getString(4));
                        messageSession
                                .setUpdateTime(0L != cursor
                                        .getLong(5) ? new Date(cursor
                                        .getLong(5)) : null);
                        // The timestamp is updateTime in milliseconds as text, or null when the
                        // stored value is 0, which is what toContentValues writes for a missing
                        // date.
                        messageSession
                                .setTimestamp(0L != cursor
                                        .getLong(5) ? String.valueOf(cursor
                                        .getLong(5)) : null);
                        messageSession.setStatus(cursor.getString(6));
                        messageSession.setPushStatus(cursor.getString(7));
                        messageSession.setTitle(cursor.getString(8));
                        // Only a stored 1 reads as true, so any other value gives false.
                        messageSession.setBeEternal( 1 == cursor.getInt(9) ? true:false);

                        // This runs one extra query per session. If it throws, the catch ends the
                        // loop and the sessions collected so far are returned.
                        messageSession.setMessages(MessageDao.getInstance(context).queryMessages(cursor.getLong(0)));
                        messageSession.setMessageNum(cursor.getString(10));
                        messageList.add(messageSession);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
            }
        } else {
            messageList = querySessionsLatest(rows);
        }

        return messageList;
    }

    /**
     * 查询最近的通知
     *
     * @param rows
     * @return List<DMessageSession>
     */
    public List<DMessageSession> querySessionsLatest(Integer rows) {
        // Maps rows exactly like querySessionsUpdatedBefore but filters only by user id, so it
        // yields the user's newest rows sessions. An error returns the sessions read before the
        // failure.
        List<DMessageSession> messageList = new ArrayList<DMessageSession>();

        Cursor cursor = null;
        try {
            String userId = (String) SPUtils.getValueFromSP(context,
                    "melnoLix_Driver_Client_SP",
                    "USER_LOGIN_ID", "");
            String sqlSelection = null;

            sqlSelection = "userId = ? ";
            String orderStr = "updateTime"
                    + " collate nocase desc limit " + rows + " OFFSET 0";

            cursor = contentResolver.query(MessageUris.messageSessionUri, null,
                    sqlSelection, new String[] { userId }, orderStr);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    DMessageSession messageSession = new DMessageSession();
                    messageSession.setSessionId(cursor.getLong(0));
                    messageSession.setName(cursor.getString(2));
                    messageSession.setContent(cursor.getString(3));
                    messageSession.setImageName(cursor.getString(4));
                    messageSession
                            .setUpdateTime(0L != cursor.getLong(5) ? new Date(
                                    cursor.getLong(5)) : null);
                    messageSession
                            .setTimestamp(0L != cursor.getLong(5) ? String
                                    .valueOf(cursor.getLong(5)) : null);
                    messageSession.setStatus(cursor.getString(6));
                    messageSession.setPushStatus(cursor.getString(7));
                    messageSession.setTitle(cursor.getString(8));
                    messageSession.setBeEternal( 1 == cursor.getInt(9) ? true:false);
                    messageSession.setMessages(MessageDao.getInstance(context)
                            .queryMessages(cursor.getLong(0)));
                    messageSession.setMessageNum(cursor.getString(10));

                    messageList.add(messageSession);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return messageList;
    }

    /**
     * Deletes the session row first and then all its messages. If the first delete throws, the
     * messages are left in place.
     */
    public void deleteSession(Long sessionId) {
        try {
            contentResolver.delete(MessageUris.messageSessionUri,
                    "sessionId=?",
                    new String[] { sessionId + "" });
            MessageDao.getInstance(context).queryMessages(sessionId);
            MessageDao.getInstance(context).deleteMessagesBySession(sessionId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards to MessageDao.deleteMessage and swallows its exception, so the caller never sees a
     * failure.
     */
    public void deleteMessage(Long messageId) {
        try {
            MessageDao.getInstance(context).deleteMessage(messageId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the insert row using the same column names as the update statements. A null
     * updateTime is written as 0 and beEternal as 1 or 0, the forms the readers decode.
     */
    private ContentValues toContentValues(DMessageSession messageSession) {
        ContentValues values = new ContentValues();
        values.put("sessionId", messageSession.getSessionId());
        values.put("userId", messageSession.getUserId());
        values.put("tilte", messageSession.getName());
        values.put("content", messageSession.getContent());
        values.put("imageName", messageSession.getImageName());
        values.put("updateTime",
                messageSession.getUpdateTime() != null ? messageSession
                        .getUpdateTime().getTime() : 0L);
        values.put("status", messageSession.getStatus());
        values.put("pushStatus", messageSession.getPushStatus());
        values.put("exTitle", messageSession.getTitle());
        values.put("beEternal",
                messageSession.getBeEternal() ? 1 : 0);
        values.put("messageNum", messageSession.getMessageNum());
        return values;
    }

}
