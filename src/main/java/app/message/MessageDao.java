/*
 * Persists and reads messages through a content provider, keeping one shared instance per process.
 * Writes go out as raw replace statements through the execute-SQL URI, while reads select by
 * session and rebuild DMessage objects column by column. Dates are stored as epoch milliseconds
 * with 0 standing for no date, and readers turn 0 back into null, so writer and readers must agree
 * on the twelve-column order.
 */
package app.message;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.uri.MessageUris;

import com.melnolix.android.common.component.database.mapping.URIField;
import com.melnolix.wllinked.model.DMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageDao {
    /**
     * Overwritten with the application context on every getInstance call, whichever caller made
     * it.
     */
    private static Context context;
    private ContentResolver contentResolver;
    private static MessageDao instance;

    /**
     * Only the content resolver is kept; the passed context itself is not stored by the instance.
     */
    private MessageDao(Context c) {
        this.contentResolver = c.getContentResolver();
    }

    /**
     * Synchronized so concurrent first calls build a single instance; later calls reuse the
     * resolver taken from the first caller's context.
     */
    public static synchronized MessageDao getInstance(Context c) {
        context = c.getApplicationContext();
        if (instance == null) {
            instance = new MessageDao(c);
        }
        return instance;
    }

    /**
     * Sends one replace statement per message in the selection argument of query on
     * EXECUTE_SQL_URI. In SQLite a replace removes a row that collides on a unique key before
     * inserting, so saving a message again overwrites it. Values follow the column order
     * messageId, sessionId, title, message, imageName, type, validTime, createTime, finishTime,
     * status, transactionName, transactionUrl. The first failing message throws, and earlier ones
     * stay saved.
     */
    public void saveMessages(List<DMessage> messages, Long sessionId) throws Exception {
        for (DMessage message : messages) {
            contentResolver.query(
                URIField.EXECUTE_SQL_URI,
                null,
                "replace into message values(?,?,?,?,?,?,?,?,?,?,?,?)",
                new String[] { message.getMessageId() + "", sessionId + "",
                        message.getTitle(), message.getMessage(),
                        message.getImageName(), message.getType(),
                        message.getValidTime() != null ? message.getValidTime().getTime() + "" : "0",
                        message.getCreateTime() != null ?  message.getCreateTime().getTime() + "" : "0",
                        message.getFinishTime() != null ?  message.getFinishTime().getTime() + "" : "0",
                        message.getStatus(),
                        message.getTransactionName(),
                        message.getTransactionUrl() }, null);
        }
    }

    /**
     * Loads one session's messages with the newest createTime first, and lets any provider error
     * reach the caller. Column 1, the sessionId, is not read back here.
     */
    public List<DMessage> queryMessages(Long sessionId) throws Exception {
        List<DMessage> messageList = new ArrayList<DMessage>();
        String sqlSelection = "select * from message where sessionId=? ";
        String orderStr = "createTime collate nocase desc";
        Cursor cursor = contentResolver.query(URIField.QUERY_SQL_URI,
                null, sqlSelection,
                new String[] { sessionId + "" }, orderStr);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                DMessage message = new DMessage();
                message.setMessageId(cursor.getLong(0));
                message.setTitle(cursor.getString(2));
                message.setMessage(cursor.getString(3));
                message.setImageName(cursor.getString(4));
                message.setType(cursor.getString(5));
                // A stored 0 means no date, so it maps to null rather than to the epoch start.
                message.setValidTime(0L != cursor.getLong(6) ? new Date(cursor.getLong(6)) : null);
                message.setCreateTime(0L != cursor.getLong(7) ? new Date(cursor.getLong(7)) : null);
                message.setFinishTime(0L != cursor.getLong(8) ? new Date(cursor.getLong(8))
                        : null);
                message.setStatus(cursor.getString(9));
                // The timestamp takes the raw createTime text from column 7.
                message.setTimestamp(cursor.getString(7));
                message.setTransactionName(cursor.getString(10));
                message.setTransactionUrl(cursor.getString(11));
                messageList.add(message);
            }
        }

        if (null != cursor) {
            cursor.close();
        }
        return messageList;
    }

    /**
     * Reads a page from the message table URI and also fills sessionId from column 1. Errors are
     * printed and swallowed, and the rows collected before the failure are returned.
     */
    public List<DMessage> queryMessagesPage(String sessionId, int pageNo, int pageSize) {
        List<DMessage> messageList = new ArrayList<DMessage>();
        Cursor c = null;
        try {
            String orderStr = null;
            String sqlSelection = "sessionId = ?";
            int start = ((pageNo - 1) * pageSize) + 1;
            int stop = pageNo * pageSize;
            // the page always holds at most pageSize rows
            String rows = pageSize + "";
            String num = (pageNo * pageSize) + "";
            // LIMIT and OFFSET are appended to the sort-order string because query() has no
            // separate argument for them.
            orderStr = "createTime collate nocase desc" + " limit " + rows + " OFFSET  " + num;
            Uri message_uri = MessageUris.messageUri;
            c = contentResolver.query(message_uri, null, sqlSelection, new String[] { sessionId }, orderStr);
            if (c.getCount() > 0) {
                while (c.moveToNext()) {
                    DMessage message = new DMessage();
                    message.setMessageId(c.getLong(0));
                    message.setSessionId(c.getLong(1));
                    message.setTitle(c.getString(2));
                    message.setMessage(c.getString(3));
                    message.setImageName(c.getString(4));
                    message.setType(c.getString(5));
                    message.setValidTime( 0L != c.getLong(6) ? new Date(c.getLong(6)) : null);
                    message.setCreateTime( 0L != c.getLong(7) ? new Date(c.getLong(7))
                            : null);
                    message.setFinishTime( 0L != c.getLong(8) ? new Date(c.getLong(8))
                            : null);
                    message.setStatus(c.getString(9));
                    message.setTimestamp(c.getString(7));

                    message.setTransactionName(c.getString(10));
                    message.setTransactionUrl(c.getString(11));

                    messageList.add(message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return messageList;
    }

    /**
     * A null id is concatenated into the text "null" and bound as that string.
     */
    public void deleteMessage(Long messageId) throws Exception {
        contentResolver.delete(MessageUris.messageUri,
                "messageId=?", new String[] { messageId + "" });
    }

    /**
     * Removes every message of the session; MessageSessionDao.deleteSession calls this after
     * removing the session row.
     */
    public void deleteMessagesBySession(Long sessionId) throws Exception {
        contentResolver.delete(MessageUris.messageUri,
                "sessionId=?", new String[] { sessionId + "" });
    }
}
