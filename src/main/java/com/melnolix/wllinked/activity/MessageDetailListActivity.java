/*
 * Shows the messages of one session, chosen by the "sessionId" intent extra, in a pull-to-refresh
 * list. The adapter reads `messages`, a list of maps built by MessageSessionManager from DMessage
 * objects. The first load tries the session cache, then the local database, and starts a server
 * refresh when both are empty. Server pages return under tag 9998 and are parsed, merged into the
 * list and written to the database and cache. Marking a message read sends a commit under tag
 * 9999. Its reply updates the status and broadcasts messageCenterRefreshAction so the session list
 * can refresh. pageIndex is shared between a request and its reply, so it decides both what is
 * fetched and which indicator is stopped.
 */
package com.melnolix.wllinked.activity;

import android.content.Intent;
import android.os.Bundle;

import com.melnolix.android.common.activity.AbstractActivity;
import com.melnolix.android.common.component.httprequest.model.ErrorResponseBean;
import com.melnolix.android.common.utils.GsonUtils;
import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.android.common.widget.pullrefreshlist.PullToRefreshLayout;
import com.melnolix.android.common.widget.pullrefreshlist.PullableListView;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.activity.adapter.MessageDetailAdapter;
import com.melnolix.wllinked.activity.adapter.MessageReadListener;
import com.melnolix.wllinked.model.DMessage;
import com.melnolix.wllinked.model.DMessageSession;
import com.melnolix.wllinked.model.SessionMessageStatus;
import com.melnolix.wllinked.model.UMessage;
import app.driver.MessageSessionBusiness;
import app.message.MessageDao;
import app.message.MessageSessionDao;
import app.session.MessageSessionManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageDetailListActivity extends BasicActivity implements com.melnolix.android.common.widget.pullrefreshlist.OnRefreshListener,
MessageReadListener {
	
    private PullToRefreshLayout refreshLayout;
	public PullableListView listView;
    private MessageDetailAdapter adapter;
    
	/**
	 * Defaults to 0 when the extra is missing.
	 */
	private long sessionId;
    
    private List<HashMap<String, Object>> messages = new ArrayList<HashMap<String, Object>>();

	/**
	 * Zero-based. Refresh resets it to 0 and load-more increments it. It must not change between a
	 * request and its reply, because the reply handlers read it.
	 */
	private int pageIndex = 0;
	private int pageSize = 10;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_message_detail_list_activity);
        
        initView();
        loadMessages();
	}
	
	private void initView() {
		Intent sessionIntent = getIntent();
		sessionId = sessionIntent.getLongExtra("sessionId", 0);
		String userId = (String)SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");

		setTimesText(getResources().getString(R.string.message_center_title));
        setBackIcon(R.mipmap.back_icon);
        setRightIcon(0);
        
        refreshLayout = ((PullToRefreshLayout)findViewById(R.id.message_detail_refresh_view));
        refreshLayout.setOnRefreshListener(this);
        listView = ((PullableListView)refreshLayout.findViewById(R.id.message_detail_list_view));
        adapter = new MessageDetailAdapter("" + sessionId, messages, this, this);
        listView.setAdapter(adapter);
	}

	private void loadMessages() {
        // Tries the cache first, then the database. A page read from the database is written back
        // into the cached session, when the session is cached.
        List<HashMap<String, Object>> datas = MessageSessionManager.getInstance().getMessageMapPage(sessionId, pageIndex, pageSize);
        if(datas == null || datas.size() == 0) {
            List<DMessage> messageList = MessageDao.getInstance(context).queryMessagesPage("" + sessionId, pageIndex,
                    pageSize);
            if (messageList != null && messageList.size() > 0) {
                datas = MessageSessionManager.getInstance().buildMessageMaps(messageList);

                DMessageSession session = MessageSessionManager.getInstance().findSession(sessionId);
                if (session != null) {
                    session.setMessages(messageList);
                    MessageSessionManager.getInstance().updateNoticeSession(session);
                }
            }
        }

		// Page 0 replaces the shown list and later pages append to it.
		if(pageIndex==0) {
			messages.clear();
		}
		if(datas!=null){
			messages.addAll(datas);
		}
		adapter.notifyDataSetChanged();
		// When neither the cache nor the database had anything, a server refresh starts.
		if(messages.size() == 0) {
			refreshLayout.autoRefresh();
		}
    }

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		pageIndex = 0;
		// 下拉刷新操作
		requestMessages();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// 加载操作
		pageIndex++;
		requestMessages();
	}

	/**
	 * Page 0 sends the timestamp of the first cached message, and later pages send the last one's.
	 * For example, with cached messages A, B, C on page 2, C's timestamp is sent with pageIndex 2.
	 * With no cached messages an empty timestamp is sent.
	 */
	private void requestMessages() {
		MessageSessionBusiness messageIB = new MessageSessionBusiness(context, 9998, httpLoadListener);
	    try {
	        String userId = (String)SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
	        DMessageSession session = MessageSessionManager.getInstance().findSession(sessionId);
	        if(session != null && session.getMessages().size() > 0) {
	            if(pageIndex == 0) {
	                DMessage dme = session.getMessages().get(0);
	                messageIB.getMessageBySessionId(userId, sessionId, dme.getTimestamp(), pageIndex);
	            } else {
					DMessage dme = session.getMessages().get(session.getMessages().size() - 1);
					messageIB.getMessageBySessionId(userId, sessionId, dme.getTimestamp(), pageIndex);
				}
			} else {
			    messageIB.getMessageBySessionId(userId, sessionId, "", pageIndex);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

	@Override
	protected void onSuccessResponse(int tag, String text) {
		// Tag 9998 is a message page and tag 9999 is the read-commit reply.
		if(tag == 9998) {
			parseMessages(text);
			if(pageIndex == 0) {
				refreshLayout.refreshFinish(0);
			} else {
				refreshLayout.loadMoreFinish(0);
			}
		} else if(tag == 9999) {
			handleStatusPush(text);
		}
	}

	@Override
	protected void onErrorResponse(int tag, ErrorResponseBean errorResponse) {
		// Only page errors show a toast and stop the indicator. Errors on tag 9999 are ignored.
		if(tag == 9998) {
			showToast(errorResponse.getMsg());
			if(pageIndex == 0) {
				refreshLayout.refreshFinish(0);
			} else {
				refreshLayout.loadMoreFinish(0);
			}
		}
		
	}
	
	/**
	 * 消息详细信息处理
	 * @param data
	 */
	private void parseMessages(String data) {
		if(data != null) {
			try {
				try {
					JSONObject node = new JSONObject(data);
					JSONArray jsonArray = node.getJSONArray("messages");
					List<DMessage> dmlist = new ArrayList<DMessage>();

					// On page 0 the list is cleared only when the server returned messages, so an
					// empty refresh keeps what is shown.
					if(pageIndex == 0) {
						if(jsonArray.length()>0) {
							messages.clear();
						}
					}

					for(int i=0; i<jsonArray.length(); i++) {
						JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
						// Missing fields fall back to defaults. A missing or zero time becomes the
						// current time, not null.
						Long messageId= jsonObj.optLong("messageId", 0);
						String title= jsonObj.optString("title", "");
						String type = jsonObj.optString("type", "COMMIT");
						String imageName= jsonObj.optString("imageName", "");
						String message= jsonObj.optString("message", "");

						Date validTime = null; /* 有效时间 */
						if(0L!= jsonObj.optLong("validTime", 0)) {
							long l_validTime= jsonObj.optLong("validTime", 0);
							validTime=new Date(l_validTime);
						} else {
							validTime = new Date();
						}
						Date createTime = null; /* 创建时间 */
						if(0L!= jsonObj.optLong("createTime", 0)) {
							long l_createTime= jsonObj.optLong("createTime", 0);
							createTime=new Date(l_createTime);
						} else {
							createTime = new Date();
						}
						Date finishTime = null;
						if(0L!= jsonObj.optLong("finishTime", 0)) {
							long l_finishTime= jsonObj.optLong("finishTime", 0);
							finishTime=new Date(l_finishTime);
						} else {
							finishTime = new Date();
						}

						String status = jsonObj.optString("status", "OPEN");
						// The createTime field is also read in its string form and passed to the
						// DMessage constructor alongside the parsed dates.
						String rawTimestamp = jsonObj.optString("createTime", "");
                      
                        String tactname= jsonObj.optString("transactionName", "");
                        String tacturl= jsonObj.optString("transactionUrl", "");


						DMessage mes = new DMessage(messageId, title, type, imageName, message, validTime, 
								createTime, finishTime, status, rawTimestamp,
                                tactname, tacturl);
						mes.setSessionId(sessionId);
						dmlist.add(mes);

						HashMap<String, Object> msaghm = MessageSessionManager.getInstance().messageToMap(mes);
						// indexOf uses HashMap.equals, which matches only a map with identical
						// keys and values. An identical entry is removed and added again at the
						// end, which keeps the list free of exact duplicates.
						if(messages.size()>0) {
							int mstat=messages.indexOf(msaghm);
							if(mstat!=-1) {
								messages.remove(mstat);
							}
						}
						messages.add(msaghm);
					}

					// Only the new page is saved to the database: the session is set to dmlist
					// before saveSession. After that the cached session gets the combined
					// old-plus-new list. If the session is not cached, nothing is stored.
					List<DMessage> messagesList = new ArrayList<DMessage>();
					DMessageSession session = MessageSessionManager.getInstance().findSession(sessionId);
					if (session != null) {
						messagesList.addAll(session.getMessages());
						messagesList.addAll(dmlist);

						session.setMessages(dmlist);
						MessageSessionDao.getInstance(context).saveSession(session);

						session.setMessages(messagesList);
						MessageSessionManager.getInstance().updateNoticeSession(session);
					}
					
					// A page shorter than pageSize ends paging by disabling pull-up. A full page
					// leaves both directions open.
					if(dmlist != null && dmlist.size()<pageSize) {
						listView.setCanPullUpFlag(false);
					    listView.setCanPullDownFlag(true);
					} else {
						listView.setCanPullUpFlag(true);
					    listView.setCanPullDownFlag(true);
					}

					adapter.notifyDataSetChanged();

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
                e.printStackTrace();
            }
		}
	}

    /**
     * The reply is parsed as a SessionMessageStatus. The manager applies it and returns the
     * session, which is saved, and the shown row is flagged. The refresh broadcast is sent even
     * when parsing returns null.
     */
    private void handleStatusPush(String data) {
        if (data != null) {
            try {
                SessionMessageStatus messageStatus = GsonUtils.createObjectByJsonStr(data, SessionMessageStatus.class);
                if (messageStatus != null) {
                    DMessageSession session = MessageSessionManager.getInstance().updateStatus(messageStatus);
                    MessageSessionDao.getInstance(this).saveSession(session);
                    updateMessageStatus(messageStatus);
                }
                Intent intent = new Intent(BasicActivity.messageCenterRefreshAction);
                AbstractActivity.localBroadcastManager.sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Matches rows by comparing the Long under "task_id" with the status's message id as strings,
     * for example "42" equals "42". Every matching row gets status FINISH.
     */
    public void updateMessageStatus(SessionMessageStatus messageStatus) {
        for (HashMap<String, Object> messageMap : messages) {
            DMessage message = new DMessage();
            message.setMessageId((Long) messageMap.get("task_id"));
            if (message.getMessageId().toString().equals(messageStatus.getMessageId().toString())) {
                messageMap.put("status", "FINISH");
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Called by the adapter when a message is read. The commit's reply arrives under tag 9999.
     */
    @Override
    public void onMessageRead(Long messageId) {
        String userId = (String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
        MessageSessionBusiness messageIB = new MessageSessionBusiness(context, 9999, httpLoadListener);

        try {
            UMessage umessage = new UMessage();
            umessage.setMessageId(messageId);
            messageIB.remoteCommit(userId, umessage);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
