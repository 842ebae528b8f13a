/*
 * Shows driver fee records in a paged, pull-to-refresh list. Refresh asks DriverFeeRequest for
 * page 1 and replaces the list. Load-more asks for nextPage and appends. Both responses go through
 * onSuccessResponse, which parses CostFillInfoList, updates the paging fields and the adapter, and
 * ends the running gesture. The right label fetches driverFeeKpi data and opens
 * OrderDuiListActivity with request code 12. A RESULT_OK from it reloads page 1.
 */
package com.melnolix.wllinked.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.melnolix.android.common.activity.AbstractActivity;
import com.melnolix.android.common.component.httprequest.model.ErrorResponseBean;
import com.melnolix.android.common.utils.GsonUtils;
import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.android.common.widget.pullrefreshlist.OnRefreshListener;
import com.melnolix.android.common.widget.pullrefreshlist.PullToRefreshLayout;
import com.melnolix.android.common.widget.pullrefreshlist.PullableListView;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.model.CostFillInfo;
import com.melnolix.wllinked.model.CostFillInfoList;
import com.melnolix.wllinked.model.DMessage;

import com.melnolix.wllinked.activity.adapter.CostFillAdapter;

import app.driver.DriverFeeRequest;
import app.driver.OrderDriverRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 费用补录列表
 *
 */
@SuppressLint("HandlerLeak")
public class CostFillListActivity extends BasicActivity implements OnRefreshListener {

    private PullToRefreshLayout refreshLayout;
    public PullableListView listView;
    private List<CostFillInfo> fillList = new ArrayList<CostFillInfo>();
    private CostFillAdapter adapter;

    /**
     * nextPage is the page the next load-more asks for. It is reset to 1 on refresh and otherwise
     * set from the server's current page plus one.
     */
    private int nextPage = 1;
    private int pageSize = 10;
    private int curPage = 0;
    private int pageCount = 0;

    /**
     * Request tags are echoed back to the response callbacks, which use them to choose between
     * replacing the list, appending to it, or opening the message screen.
     */
    private static int TAG_LOAD = 0;
    private static int TAG_REFRESH = 1;
    private static int TAG_LOAD_MORE = 2;
    private static int TAG_ACTION = 999;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_costfill_list_activity);
        // Sets the static manager shared by every AbstractActivity subclass, so
        // ContractSignActivity's completion broadcast goes through this same instance.
        AbstractActivity.localBroadcastManager = LocalBroadcastManager.getInstance(this);
        initViews();
        refreshLayout.autoRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes orderSignReceiver from the shared manager so it receives nothing after this
        // screen is gone.
        AbstractActivity.localBroadcastManager.unregisterReceiver(orderSignReceiver);
    }

    private void initViews() {
        setTimesText(getResources().getString(R.string.cost_fill_title));
        setBackIcon(R.mipmap.back_icon);
        setRightIcon(R.mipmap.msg_edit_icon);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.cost_fill_refresh_view);
        refreshLayout.setOnRefreshListener(this);
        listView = (PullableListView) refreshLayout.findViewById(R.id.cost_fill_list_view);
        adapter = new CostFillAdapter(fillList, this);
        listView.setAdapter(adapter);
    }

    private void requestFirstPage() {
        // Refresh always restarts from page 1, whatever page was last loaded.
        nextPage = 1;
        String mUserId = (String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP",
                "USER_LOGIN_ID", "");
        DriverFeeRequest driverRequest = new DriverFeeRequest(context, TAG_REFRESH, httpLoadListener);
        driverRequest.queryDriverFeeKpi(mUserId, nextPage, pageSize, "");
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        requestFirstPage();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        String mUserId = (String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP",
                "USER_LOGIN_ID", "");
        DriverFeeRequest driverRequest = new DriverFeeRequest(context, TAG_LOAD_MORE, httpLoadListener);
        // Uses the nextPage stored by the previous response. For example, once page 2 has loaded,
        // this asks for page 3.
        driverRequest.queryDriverFeeKpi(mUserId, nextPage, pageSize, "");
    }

    @Override
    protected void onSuccessResponse(int tag, String text) {
        if (tag == TAG_ACTION) {
            DMessage mDMessage = GsonUtils.createObjectByJsonStr(text.trim(),
                    DMessage.class);
            if (mDMessage != null) {
                Intent intent = new Intent(context, OrderDuiListActivity.class);
                // The request made in actionRightLabel had an empty order id and type
                // driverFeeKpi, and the same values are passed on to the next screen.
                intent.putExtra(OrderDuiListActivity.orderIdExtraKey, "");
                intent.putExtra(OrderDuiListActivity.typeExtraKey, "driverFeeKpi");
                intent.putExtra(OrderDuiListActivity.messageIdExtraKey,
                        mDMessage.getMessageId());
                Bundle bundle = new Bundle();
                intent.putExtra(OrderDuiListActivity.duiListExtraKey,
                        (Serializable) mDMessage.getUis());
                intent.putExtras(bundle);
                intent.putExtra(OrderDuiListActivity.titleExtraKey, "");
                // Request code 12 is matched in onActivityResult to reload the list after that
                // screen reports success.
                startActivityForResult(intent, 12);
            }
        } else {
            CostFillInfoList orderList = GsonUtils.createObjectByJsonStr(text.trim(), CostFillInfoList.class);
            if (orderList != null) {
                pageCount = orderList.getPageAmount();
                curPage = orderList.getCurPage();
                // Example: with pageAmount 3 and curPage 3, nextPage becomes 4, which is greater
                // than 3, so the check below turns pull-up off. With curPage 1, nextPage is 2 and
                // pull-up stays on.
                nextPage = curPage + 1;

                if (tag == TAG_LOAD) {
                    fillList = orderList.getResult();
                } else if (tag == TAG_REFRESH) {
                    // Clearing first empties the list the adapter currently holds. fillList then
                    // points to the new page, which setCostFills hands to the adapter.
                    fillList.clear();
                    fillList = orderList.getResult();
                } else if (tag == TAG_LOAD_MORE) {
                    // Load-more appends to the list from earlier responses, so pages build up in
                    // order.
                    fillList.addAll(orderList.getResult());
                }

                if (nextPage > pageCount || fillList.size() == 0) {
                    listView.setCanPullUpFlag(false);
                } else {
                    listView.setCanPullUpFlag(true);
                }
                adapter.setCostFills(fillList);
                adapter.notifyDataSetChanged();
                // Ends whichever gesture started the request: the top spinner for refresh or load,
                // the bottom one for load-more.
                if (tag == TAG_REFRESH || tag == TAG_LOAD)
                    refreshLayout.refreshFinish(0);
                else if (tag == TAG_LOAD_MORE)
                    refreshLayout.loadMoreFinish(0);
            }
        }
    }

    @Override
    protected void onErrorResponse(int tag, ErrorResponseBean errorResponse) {
        // On failure the matching spinner is still stopped, so the list can be pulled again, and
        // the server message is shown.
        if (tag == TAG_REFRESH || tag == TAG_LOAD) {
            refreshLayout.refreshFinish(0);
        } else if (tag == TAG_LOAD_MORE) {
            refreshLayout.loadMoreFinish(0);
        }
        showToast(errorResponse.getMsg());
    }

    @Override
    public void actionRightLabel(View v) {
        String orderId = "";
        String userId = (String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP",
                "USER_LOGIN_ID", "");
        OrderDriverRequest orderDriverRequest = new OrderDriverRequest(context, TAG_ACTION, httpLoadListener);
        orderDriverRequest.getOrderByIds(userId, orderId, "driverFeeKpi", getResources().getString(R.string.cost_full_list_loading));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the screen opened with code 12 reloads page 1; a cancel
        // leaves the list unchanged.
        if (requestCode == 12 && resultCode == RESULT_OK) {
            requestFirstPage();
        }
    }
}
