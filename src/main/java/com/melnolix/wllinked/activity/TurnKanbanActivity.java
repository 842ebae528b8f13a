/*
 * Queue board showing drivers in line, fetched page by page with DriverQueueBusiness. Tag 1 is a
 * refresh that restarts at page 1 and replaces the adapter data, creating the adapter on the first
 * response. Tag 2 appends the next page. Both tags end their pull indicator on success or error.
 */
package com.melnolix.wllinked.activity;

import android.os.Bundle;

import com.melnolix.android.common.component.httprequest.model.ErrorResponseBean;
import com.melnolix.android.common.utils.GsonUtils;
import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.android.common.widget.pullrefreshlist.OnRefreshListener;
import com.melnolix.android.common.widget.pullrefreshlist.PullToRefreshLayout;
import com.melnolix.android.common.widget.pullrefreshlist.PullableListView;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.model.DriverInfo;
import com.melnolix.wllinked.model.TurnListInfo;
import app.driver.DriverQueueBusiness;
import com.melnolix.android.common.ui.adapter.OrderListAdapter;

import java.util.List;

public class TurnKanbanActivity extends BasicActivity implements OnRefreshListener {

	private PullableListView listView;
	private PullToRefreshLayout refreshLayout;
	private OrderListAdapter<DriverInfo> adapter;
	private int pageNo = 1;
	private String pageTotal;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.turn_kanban_list_layout);
		setRightIcon(0);
		setTimesText("叫号看板");
		
		listView = (PullableListView) findViewById(R.id.mainlinked_list_view);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.mainlinked_refresh_view);
		
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.autoRefresh();
		// Pull-up loading is switched off here, and nothing in this class switches it back on.
		listView.setCanPullUpFlag(false);
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		pageNo = 1;
		// Clearing pageTotal means the refresh request carries no total from an earlier response.
		pageTotal=null;
		loadKanban(1);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// The page number is raised before the request, so it asks for the page after the last one
		// loaded.
		pageNo ++;
		loadKanban(2);
	}
	
	private void loadKanban(int tagIndex) {
		DriverQueueBusiness kanbanBusiness = new DriverQueueBusiness(context, tagIndex,httpLoadListener);
		String mUserId = (String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
		// Page size is fixed at "10"; pageTotal, if an earlier response set it, is sent back as
		// text.
		kanbanBusiness.requestDriverQueue(mUserId, pageNo+"", "10", pageTotal, "处理中...");
	}

	@Override
	protected void onSuccessResponse(int tag, String responseText) {
		TurnListInfo turnListInfo = GsonUtils.createObjectByJsonStr(responseText.trim(), TurnListInfo.class);
		List<DriverInfo> listByJsonStr = turnListInfo.getResult();
		// The total is kept as text for the next load-more request.
		pageTotal = turnListInfo.getPageTotal()+"";
		
		if (tag == 1) {
			// The first refresh builds the adapter and attaches it; later refreshes only swap its
			// data.
			if (adapter == null) {
				adapter = new TurnKanbanAdapter(this, this, listByJsonStr, R.layout.turn_listview_item);
				listView.setAdapter(adapter);
			}else {
				adapter.refreshData(listByJsonStr);
			}
		}else if (tag==2) {
			adapter.appendData(listByJsonStr);
		}
		updateRefreshState(tag);
	}

	@Override
	protected void onErrorResponse(int tag, ErrorResponseBean errorResponse) {
		updateRefreshState(tag);
		showToast(errorResponse.getMsg());
	}
	
	private void updateRefreshState(int tag) {
		if (tag == 1) {
			refreshLayout.refreshFinish(0);
		} else if (tag == 2) {
			refreshLayout.loadMoreFinish(0);
		}
	}

}
