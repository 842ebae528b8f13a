/*
 * Shows the driver's message sessions in a pull-to-refresh list, with an edit mode for marking
 * many sessions read or deleting them. The singleton MessageSessionManager holds the shared
 * session cache, and the activity's `sessions` list is refilled from it by reloadSessions after
 * every change. Server calls go through MessageSessionBusiness or MessageUpdateBusiness, and each
 * carries an int tag: downTag and upTag for pulling sessions, 1 for the receive sync, 101 for
 * mark-read and 102 for delete. The replies arrive in onSuccessResponse or onErrorResponse, which
 * branch on that tag. Loading more reads the local database first and asks the server only when
 * the database has fewer than a page of sessions. A local broadcast receiver is registered in
 * initView and unregistered in onDestroy.
 */
package com.melnolix.wllinked.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnolix.android.common.activity.AbstractActivity;
import com.melnolix.android.common.component.httprequest.model.ErrorResponseBean;
import com.melnolix.android.common.utils.GsonUtils;
import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.android.common.widget.pullrefreshlist.OnRefreshListener;
import com.melnolix.android.common.widget.pullrefreshlist.PullToRefreshLayout;
import com.melnolix.android.common.widget.pullrefreshlist.PullableListView;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.activity.adapter.MessageCenterAdapter;
import com.melnolix.wllinked.model.DMessage;
import com.melnolix.wllinked.model.DMessageSession;
import com.melnolix.wllinked.model.DTask;
import com.melnolix.wllinked.util.JSONUtils;
import app.driver.MessageSessionBusiness;
import app.driver.MessageUpdateBusiness;
import app.message.MessageSessionDao;
import app.session.MessageSessionManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class MessageCenterListActivity extends BasicActivity implements OnRefreshListener, CompoundButton.OnCheckedChangeListener, AdapterView.OnItemClickListener {
	
	/**
	 * Request tags that tell pull-down replies apart from pull-up replies. They must stay distinct
	 * from the literal tags 1, 101 and 102 used by the other requests.
	 */
	private static int downTag = 1001; //下拉
	private static int upTag = 1002; //上拉
	
    private PullToRefreshLayout refreshLayout;
	public PullableListView listView;
    private MessageCenterAdapter adapter;
	private TextView selectedText;
	private RelativeLayout bottomLayout;

	/**
	 * Backing list handed to the adapter. It is refilled in place with clear and addAll, so the
	 * adapter keeps the same list reference.
	 */
	private List<DMessageSession> sessions = new ArrayList<DMessageSession>();
	
	private int pageIndex = 1;
	/**
	 * Used both as the database page size and as the threshold that decides whether more pages
	 * exist.
	 */
	private int pageSize = 10;
	private int totalCount = 0;
	private int loadedCount = 0;
	
	/**
	 * Holds the session ids for the pending mark-read or delete request. It is refilled for each
	 * request and cleared after a successful 101 or 102 response.
	 */
	private Set selectedIds = new HashSet();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_message_center_list_activity);
        // initView must run first, because initData uses refreshLayout and the adapter it creates.
        initView();
        initData();
	}
	
	private void initView() {		
		setTimesText(getResources().getString(R.string.message_center_title));
        setBackIcon(R.mipmap.back_icon);
        setRightIcon(R.mipmap.msg_edit_icon);
        
        refreshLayout = ((PullToRefreshLayout)findViewById(R.id.message_center_refresh_view));
        refreshLayout.setOnRefreshListener(this);
        listView = ((PullableListView)refreshLayout.findViewById(R.id.message_center_list_view));

        adapter = new MessageCenterAdapter(this, sessions, this);
        listView.setAdapter(adapter);
        
        listView.setOnItemClickListener(this);
        selectedText = ((TextView)findViewById(R.id.message_center_selected));
        bottomLayout = ((RelativeLayout)findViewById(R.id.message_center_bottom_layout));
        // Registered here and unregistered in onDestroy. Both calls use the same static
        // localBroadcastManager.
        messageCenterRefreshReceiver = new MessageCenterRefreshReceiver();
        IntentFilter intentFilter = new IntentFilter(messageCenterRefreshAction);
        AbstractActivity.localBroadcastManager.registerReceiver(messageCenterRefreshReceiver, intentFilter);
	}

	private void initData() {
        // The IS_NEW_MESSAGE extra forces a server refresh. Without it, cached sessions are shown,
        // and a refresh starts only when the cache is null or empty.
        boolean flag = getIntent().getBooleanExtra("IS_NEW_MESSAGE", false);
        if(flag) {
        	refreshLayout.autoRefresh();
        }else {
            List<DMessageSession> sessionList = MessageSessionManager.getInstance().getSessions();
            if(sessionList != null && sessionList.size() > 0) {
                sessions.clear();
                sessions.addAll(sessionList);
                adapter.setMessages(sessions);
                adapter.notifyDataSetChanged();
            } else {
                refreshLayout.autoRefresh();
            }
        }
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AbstractActivity.localBroadcastManager.unregisterReceiver(messageCenterRefreshReceiver);
    }

	/**
	 * Sorts the shared cache, then copies it into the adapter's list. Every handler that changes
	 * the cache calls this so the screen matches the cache.
	 */
	public void reloadSessions() {
        MessageSessionManager.getInstance().sortCachedSessions();

        sessions.clear();
        sessions.addAll(MessageSessionManager.getInstance().getSessions());
        adapter.setMessages(sessions);
        adapter.notifyDataSetChanged();
    }
	
	@Override
	public void actionBack(View paramView) {
		// While selecting, the back action only leaves edit mode and does not close the screen.
		if(adapter.isSelectionMode()) {
			setEditMode(false);
		} else {
			finish();
		}
    }	
	
	@Override
	public void actionRightLabel(View paramView) {
		setEditMode(true);
	}
	
	/**
	 * Opening edit mode hides the right icon (resource 0) and shows the bottom action bar. It also
	 * disables both pull directions, so the list cannot change while items are selected.
	 */
	private void setEditMode(boolean isOpen) {
		adapter.setSelectionMode(isOpen);
		adapter.notifyDataSetChanged();

		if(isOpen) {
			setRightIcon(0);
			bottomLayout.setVisibility(View.VISIBLE);
		} else {
			setRightIcon(R.mipmap.msg_edit_icon);
			bottomLayout.setVisibility(View.GONE);
		}
		
		listView.setCanPullUpFlag(!isOpen);
		listView.setCanPullDownFlag(!isOpen);
	}

	/**
	 * The label shows the next action, not the current state. When everything is selected, a press
	 * clears the selection and the label goes back to the select-all text.
	 */
	public void actionAllSelected(View paramView) {
		if(sessions == null || sessions.size() == 0) {
			return;
		}
		
		if(adapter.isAllSelected()) {
			selectedText.setText(R.string.message_center_all_selected);
			adapter.selectAll(false);
			adapter.notifyDataSetChanged();
		} else {
			selectedText.setText(R.string.message_center_cancel_all_selected);
			adapter.selectAll(true);
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Collects the selected sessions' ids into selectedIds, a set, so duplicates drop out. It
	 * sends them comma-joined, for example sessions 5 and 7 give "5,7" in the set's iteration
	 * order. The reply comes back under tag 101.
	 */
	public void actionReadedMessage(View paramView) {	
		if(adapter.getSelectedMessages() == null || adapter.getSelectedMessages().size() == 0) {
			showMessage(R.string.message_center_tips);
		} else {
			//调用接口修改消息状态
			MessageUpdateBusiness messageCallIB = new MessageUpdateBusiness(context, 101, httpLoadListener);
			String userId = (String)SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
			selectedIds.clear();
			for(int i = 0; i < adapter.getSelectedMessages().size(); i++) {
				DMessageSession selectedMsg = (DMessageSession) adapter.getSelectedMessages().get(i);
				selectedIds.add(selectedMsg.getSessionId());
			}
			String str = TextUtils.join(",", selectedIds);
			messageCallIB.finishNoticeSessionByIds(userId, str);		
		}
	}
	
	/**
	 * Same id collection as mark-read, but the delete request's reply comes back under tag 102.
	 */
	public void actionDeleteMessage(View paramView) {	
		if(adapter.getSelectedMessages() == null || adapter.getSelectedMessages().size() == 0) {
			showMessage(R.string.message_center_tips);
		} else {
			//调用接口删除消息
			MessageUpdateBusiness messageCallIB = new MessageUpdateBusiness(context, 102, httpLoadListener);
			String userId = (String)SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
			selectedIds.clear();
			for(int i = 0; i < adapter.getSelectedMessages().size(); i++) {
				DMessageSession selectedMsg = (DMessageSession) adapter.getSelectedMessages().get(i);
				selectedIds.add(selectedMsg.getSessionId());
			}
			String str = TextUtils.join(",", selectedIds);
			messageCallIB.deleteSessionByIds(userId, str);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
		// In selection mode a tap toggles that row and updates the select-all label. Otherwise it
		// opens the detail screen with a "sessionId" extra, which the detail activity reads as a
		// long.
		if(adapter != null && adapter.isSelectionMode()) {
			adapter.toggleSelection(adapter.getMessageAt(paramInt));
			if(adapter.isAllSelected()) {
				selectedText.setText(R.string.message_center_cancel_all_selected);
			} else {
				selectedText.setText(R.string.message_center_all_selected);
			}
		} else {//点击查看历史消息
			if(sessions.get(paramInt)!=null){
				Intent intent=new Intent(this, MessageDetailListActivity.class);
				intent.putExtra("sessionId", sessions.get(paramInt).getSessionId());
				startActivity(intent);
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The checkbox tag holds the row position as a string. It is parsed with Integer.parseInt,
		// so a tag that is not a number throws.
		if(buttonView.getId() == R.id.message_center_list_item_checkbox) {
			if(isChecked) {
				if(adapter != null) {
					adapter.addSelection(adapter.getMessageAt(Integer.parseInt(buttonView.getTag().toString())));
				}
			} else {
				if(adapter != null) {
					adapter.removeSelection(adapter.getMessageAt(Integer.parseInt(buttonView.getTag().toString())));
				}
			}
			
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		refreshSessions();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		loadMoreSessions();
	}

	/**
	 * Pages older sessions, using the update time of the manager's last session as the cursor, or
	 * the current time when the cache is empty. With pageSize 10: if the database returns 10 rows,
	 * no request is made and loading finishes locally. If it returns 4, they are merged and a
	 * server "UP" pull is sent with the 4th row's timestamp. With 0 rows, the cached last
	 * session's timestamp is used, or "" when there is none.
	 */
	public void loadMoreSessions() {
        DMessageSession session = MessageSessionManager.getInstance().getLastSession();
        Date updateTime;
        if (session != null) {
            updateTime = session.getUpdateTime();
        } else {
            updateTime = new Date();
        }
        // This local list shadows the `sessions` field. The field changes only through
        // reloadSessions.
        List<DMessageSession> sessions = MessageSessionDao.getInstance(context).querySessionsUpdatedBefore(updateTime, pageSize);
        if (!sessions.isEmpty()) {
            MessageSessionManager.getInstance().updateNoticeSessions(sessions);
            reloadSessions();
        }

        if (sessions.size() < pageSize) {
            String timestamp = "";
            if (session != null) {
                timestamp = session.getTimestamp();
            }
            if (!sessions.isEmpty()) {
                MessageSessionManager.getInstance().updateNoticeSessions(sessions);
                timestamp = sessions.get(sessions.size() - 1).getTimestamp();
            }
            requestMessages("UP", timestamp, upTag);
        } else {
            reloadSessions();
            refreshLayout.loadMoreFinish(0);
        }
    }

    @Override
    public void onMessageCenterRefresh() {
        refreshSessions();
    }

    /**
     * Pulls sessions newer than the manager's first session. When the cache is empty the timestamp
     * is null.
     */
    private void refreshSessions() {
        DMessageSession session = MessageSessionManager.getInstance().getFirstSession();
        if (session == null) {
            requestMessages("DOWN", null, downTag);
        } else {
            requestMessages("DOWN", session.getTimestamp(), downTag);
        }
    }
	
	private void requestMessages(String type, String timestamp, int tag) {
		MessageSessionBusiness messageIB = new MessageSessionBusiness(context, tag, httpLoadListener);
        // The user id comes from shared preferences and falls back to "" when none is stored.
        String userId = (String)SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
        messageIB.pullSessionList(userId, type, timestamp);
    }
	
	@Override
	protected void onSuccessResponse(int tag, String text) {
		// The reply is parsed before the matching refresh or load-more indicator is stopped.
		if(tag == downTag || tag == upTag) {
			handleResponse(text, tag);
			if(tag == downTag) {
				refreshLayout.refreshFinish(0);
			} else if(tag == upTag) {
				refreshLayout.loadMoreFinish(0);
			}
		} else if (tag == 1) {
            reloadSessions();
        } else if(tag == 101) {
        	try {
        		Iterator itr = selectedIds.iterator();
        		while(itr.hasNext()) {
                 	// The cast and equals need the ids to be Longs. Long.equals matches only
                 	// another Long with the same value.
                 	Long sessid = (Long)itr.next();  
                 	for(DMessageSession dms : MessageSessionManager.getInstance().getSessions()) {
                 		if(sessid.equals(dms.getSessionId())) {
                 			dms.setStatus("FINISH");
                             dms.setMessageNum("0");
                             for(DMessage dm : dms.getMessages()) {
                            	 dm.setStatus("FINISH");
                             }
                             //修改本地库中的信息，设置状态为finish状态
                             MessageSessionDao.getInstance(context).saveSession(dms);
                 		}
                 	}
           	    }
        		
        		reloadSessions();
                selectedIds.clear();
                adapter.clearSelection();
        		selectedText.setText(R.string.message_center_all_selected);
        		adapter.notifyDataSetChanged();
        		setEditMode(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if(tag == 102) {
        	try {
        		// Loops over a copy because it removes items from the manager's list. Removing
        		// from that list while iterating it directly would throw
        		// ConcurrentModificationException.
        		List<DMessageSession> itemList = new ArrayList<DMessageSession>();
        		itemList.addAll(MessageSessionManager.getInstance().getSessions());
        		Iterator it = selectedIds.iterator();
        		while(it.hasNext()) {
                 	Long sessid = (Long)it.next();  
                 	for(DMessageSession dms : itemList) {
                 		if(sessid.equals(dms.getSessionId())) {
                 			// Each matching session is removed from the cache and also deleted
                 			// from the local database by id.
                 			MessageSessionManager.getInstance().getSessions().remove(dms);
                 		    MessageSessionDao.getInstance(context).deleteSession(dms.getSessionId());
                 		}
                 	}
           	    }
        		 itemList.clear();
        		 reloadSessions();
            	 selectedIds.clear();
                 adapter.clearSelection();
        		 selectedText.setText(R.string.message_center_all_selected);
        	     adapter.notifyDataSetChanged();
        		 setEditMode(false);
        	} catch (Exception e) {
                e.printStackTrace();
            }
        }
	}
	
    @Override
    protected void onErrorResponse(int tag, ErrorResponseBean errorResponse) {
    	// The indicators are stopped on error too, so the pull spinner does not hang. A toast
    	// shows the server's message only when an error body is present.
    	if(tag == downTag || tag == upTag) {
    		if(tag == downTag) {
    			refreshLayout.refreshFinish(0);
			} else if(tag == upTag) {
				refreshLayout.loadMoreFinish(0);
			}
    	}
    	if (errorResponse != null) {
    		Toast.makeText(context, errorResponse.getMsg(), Toast.LENGTH_LONG).show();
        }
    }
    
    @Override
    public void onBackPressed() {
    	// Mirrors actionBack, so the system back key also leaves edit mode first.
    	if(adapter.isSelectionMode()) {
			setEditMode(false);
		} else {
			super.onBackPressed();
		}
    }

    /**
     * First parses the reply as a generic map to check which keys are present. pullSessionList is
     * stored through the manager, which returns session ids. delMessageList deletes tasks and
     * returns task ids. If either id string is non-null, they are reported back with
     * syncMessageStatus. Any parse failure is printed and the list is left as it was.
     */
    private void handleResponse(String data, int tag) {
        String sessionIds = null;
        if (data != null) {
            try {
                Map<String, Object> needResult = GsonUtils.createObjectByJsonStr(data, Map.class);

				if(needResult != null && !needResult.isEmpty()) {
				    List<DMessageSession> pullsessions = null;
					if(!isEmptyJson(needResult.get("pullSessionList"))) {
						pullsessions =  JSONUtils.getDMessageSessionList(new JSONObject(data).optJSONArray("pullSessionList").toString());
						sessionIds = MessageSessionManager.getInstance().saveSessions(pullsessions, context);
					}

					String taskIds = null;
					if(!isEmptyJson(needResult.get("delMessageList"))) {
						List<DTask> taskList = JSONUtils.getDTaskList(new JSONObject(data).optJSONArray("delMessageList").toString());
						taskIds = MessageSessionManager.getInstance().deleteTasks(taskList, context);
					}

					if (taskIds != null || sessionIds != null) {
						syncMessageStatus(sessionIds, taskIds);
					}
					
					// After a pull-down both directions are enabled again. After a pull-up, a
					// short page ends paging: with pageSize 10, a reply of 3 sessions or none
					// disables pull-up.
					if(tag == downTag) {
						listView.setCanPullUpFlag(true);
						listView.setCanPullDownFlag(true);
					} else if(tag == upTag) {
						if(pullsessions == null || pullsessions.size() < pageSize) {
							listView.setCanPullUpFlag(false);
						    listView.setCanPullDownFlag(true);
						}
					}
					
				    reloadSessions();
				}

                // Finds the first MainLinkedActivity on the activity stack and sets its message
                // icon from the unfinished count. The icon shows when the count is above 0. This
                // runs even when the reply map was empty.
                for (int i = 0; i < activityStack.size(); i++) {
                    if (activityStack.get(i) instanceof MainLinkedActivity) {
                        MainLinkedActivity mainActivity = (MainLinkedActivity) activityStack.get(i);
                        int count = MessageSessionManager.getInstance().countUnfinished();
                        if (count > 0) {
                            mainActivity.updateMessageIcon(true);
                        } else {
                            mainActivity.updateMessageIcon(false);
                        }
                        break;
                    }
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sent under tag 1. Either id string may be null when only sessions or only tasks arrived.
     */
    private void syncMessageStatus(String sessionIds, String taskIds) {
        MessageUpdateBusiness messageCallIB = new MessageUpdateBusiness(context, 1, httpLoadListener);
        String userId = (String)SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
        messageCallIB.updateReceiveMessage(userId, sessionIds, taskIds);
    }
}
