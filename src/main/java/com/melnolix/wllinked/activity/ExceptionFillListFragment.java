/*
 * Shows a pull-to-refresh list of orders for exception reporting, paging through results fetched
 * with OrderExceptionBusiness and feeding them to ExceptionFillAdapter. Refresh, search and
 * pull-up each send a request tagged TAG_REFRESH or TAG_LOAD_MORE, and onStringLoaded branches on
 * the tag it receives to replace or extend orderList and to stop the matching spinner. requestPage
 * carries the next page between calls: refresh and search reset it to 1, and each reply sets it to
 * the server's current page plus one. The item cancel action records its position and requests
 * that order's form, and the reply opens OrderDuiListActivity for the order at that position.
 */
package com.melnolix.wllinked.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.driver.OrderDriverRequest;
import app.driver.OrderExceptionBusiness;

import com.melnolix.android.common.component.httprequest.model.ErrorResponseBean;
import com.melnolix.android.common.utils.GsonUtils;
import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.android.common.widget.pullrefreshlist.OnRefreshListener;
import com.melnolix.android.common.widget.pullrefreshlist.PullToRefreshLayout;
import com.melnolix.android.common.widget.pullrefreshlist.PullableListView;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.activity.adapter.ExceptionFillAdapter;
import com.melnolix.wllinked.activity.adapter.OrderActionListener;
import com.melnolix.wllinked.activity.fragment.BaseHttpFragment;
import com.melnolix.wllinked.model.DMessage;
import com.melnolix.wllinked.model.OrderInfo;
import com.melnolix.wllinked.model.OrderInfoList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 异常填单列表
 */
public class ExceptionFillListFragment extends BaseHttpFragment implements OnRefreshListener, OrderActionListener {

    /**
     * Request tags that the callbacks receive back; they decide whether a reply replaces the list,
     * extends it, or opens the form screen.
     */
    private static int TAG_INIT_LOAD = 0;
    private static int TAG_REFRESH = 1;
    private static int TAG_LOAD_MORE = 2;
    private static int TAG_SUBMIT_EXCEPTION = 999;

    private View rootView;
    private PullToRefreshLayout refreshLayout;
    public PullableListView listView;
    private ExceptionFillAdapter orderAdapter;
    /**
     * Shared with the adapter; a refresh swaps in the server's list, so every reply hands the
     * current instance back through setData.
     */
    private List<OrderInfo> orderList = new ArrayList<>();
    /**
     * Checked before loadOnShow, so when both flags are set only the layout's auto refresh runs.
     */
    private boolean autoRefresh = false;
    /**
     * Loads the first page directly, without the pull-down animation, when autoRefresh is false.
     */
    private boolean loadOnShow = false;
    /**
     * Kept so that later refreshes and pull-ups stay within the last search.
     */
    private String searchQuery = "";
    /**
     * Page the next request asks for: 1 after a refresh or search, then curPage + 1 from each
     * reply, e.g. a reply with curPage 2 makes the next pull-up ask for page 3.
     */
    private int requestPage = 1;
    private int pageSize = 10;
    private int loadedPage = 0;
    private int totalPages = 0;
    private BasicActivity activity;
    private View headView;
    /**
     * Position whose cancel action started the form request; -1 until then, and read again when
     * that reply arrives.
     */
    private int selectedPosition = -1;

    /**
     * No-argument constructor the platform uses to recreate fragments; activity, headView and both
     * flags keep their defaults.
     */
    public ExceptionFillListFragment() {
    }

    /**
     * Takes the host activity, an optional list header and two start-up flags that initViews reads
     * once.
     */
    @SuppressLint({"NewApi", "ValidFragment"})
    public ExceptionFillListFragment(BasicActivity ctx, View headView, boolean isAutoRefresh, boolean isRefresh) {
        this.activity = ctx;
        this.headView = headView;
        this.autoRefresh = isAutoRefresh;
        this.loadOnShow = isRefresh;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, with its list and paging state, across configuration changes.
        setRetainInstance(true);
    }

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only once and then reuses rootView, so a retained instance hands back the same
        // view tree; with a null parent no container layout params are applied.
        if (null == rootView) rootView = inflater.inflate(R.layout.layout_pull_refresh_list_sub, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Resolves the host activity again after attach, since initViews and every request need
        // it.
        activity = attachedActivity(activity);
        initViews();
    }

    private void initViews() {
        // Without a host activity no views are wired and nothing loads.
        if (null == activity) return;

        String userId = (String) SPUtils.getValueFromSP(activity, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");

        // These views are looked up in rootView, not the host activity, where a fragment that a
        // rotation left behind may still hold the same ids.
        refreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.mainlinked_refresh_view);
        refreshLayout.setOnRefreshListener(this);

        listView = (PullableListView) refreshLayout.findViewById(R.id.mainlinked_list_view);

        orderAdapter = new ExceptionFillAdapter(orderList, activity, this);

        // The header is added before setAdapter, which older ListView versions require.
        if (null != headView) listView.addHeaderView(headView);
        listView.setAdapter(orderAdapter);

        // With no stored login id, neither auto refresh nor first load runs.
        if(!TextUtils.isEmpty(userId)){
            if (autoRefresh) {
                refreshLayout.autoRefresh();
            } else if (loadOnShow) {
                loadOrderList();
            }
        }
    }

    /**
     * Passes an empty loading text, whereas searchOrders passes the loading string.
     */
    private void loadOrderList() {
        requestPage = 1;
        String userId = (String) SPUtils.getValueFromSP(activity, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");

        // Tagged TAG_REFRESH so the reply replaces the list and ends the pull-down spinner.
        OrderExceptionBusiness request = new OrderExceptionBusiness(activity, TAG_REFRESH, httpLoadListener);
        request.queryOrder(userId, requestPage, pageSize, searchQuery, "");
    }

    @Override
    public void onQueryReceived(String queryStr) {
        // Search text arriving through the listener starts a fresh search from page 1.
        searchOrders(queryStr);
    }

    public void searchOrders(String query) {
        // Stored so that later pages keep this filter.
        searchQuery = query;
        requestPage = 1;
        String userId = (String) SPUtils.getValueFromSP(activity, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
        OrderExceptionBusiness request = new OrderExceptionBusiness(activity, TAG_REFRESH, httpLoadListener);
        request.queryOrder(userId, requestPage, pageSize, searchQuery, activity.getResources().getString(R.string.request_loading));
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        loadOrderList();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        String userId = (String) SPUtils.getValueFromSP(activity, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");

        OrderExceptionBusiness request = new OrderExceptionBusiness(activity, TAG_LOAD_MORE, httpLoadListener);
        request.queryOrder(userId, requestPage, pageSize, searchQuery, "");
    }

    @Override
    public void onStringLoaded(int tag, String t) {
        if (tag == TAG_SUBMIT_EXCEPTION) {
            // Form reply; if it does not parse into a DMessage, no screen opens.
            DMessage mDMessage = GsonUtils.createObjectByJsonStr(t.trim(), DMessage.class);
            if(mDMessage != null){
                Intent intent = new Intent(activity, OrderDuiListActivity.class);
                String orderId = "";
                // Reads whichever order sits at selectedPosition in the list when the reply
                // arrives; the id stays empty if that entry is null.
                if(null != orderList && null != orderList.get(selectedPosition)){
                    orderId = orderList.get(selectedPosition).getOrderIds();
                }
                intent.putExtra(OrderDuiListActivity.orderIdExtraKey,orderId);
                intent.putExtra(OrderDuiListActivity.typeExtraKey, "exceptionReport");
                intent.putExtra(OrderDuiListActivity.messageIdExtraKey, mDMessage.getMessageId());
                Bundle bundle = new Bundle();
                // The form items travel as a Serializable extra.
                intent.putExtra(OrderDuiListActivity.duiListExtraKey, (Serializable) mDMessage.getUis());
                intent.putExtras(bundle);
                intent.putExtra(OrderDuiListActivity.titleExtraKey, "");
                startActivity(intent);
            }
        }else {
            OrderInfoList response = GsonUtils.createObjectByJsonStr(t.trim(), OrderInfoList.class);
            if (response != null) {
                totalPages = response.getPageAmount();
                loadedPage = response.getCurPage();
                // e.g. curPage 1 gives requestPage 2 for the next pull-up.
                requestPage = loadedPage + 1;

                if (tag == TAG_INIT_LOAD) {
                    orderList = response.getResult();
                } else if (tag == TAG_REFRESH) {
                    // Clears the list the adapter currently holds, then takes the reply's list as
                    // the new backing list.
                    orderList.clear();
                    orderList = response.getResult();
                } else if (tag == TAG_LOAD_MORE) {
                    // Pull-up appends the new page to the existing list.
                    orderList.addAll(response.getResult());
                }

                // Pull-up is disabled once the next page passes the page count or the list is
                // empty, e.g. curPage 3 with pageAmount 3 gives requestPage 4 > 3.
                if (requestPage > totalPages || orderList.size() == 0) {
                    listView.setCanPullUpFlag(false);
                } else {
                    listView.setCanPullUpFlag(true);
                }

                orderAdapter.setData(orderList);
                orderAdapter.notifyDataSetChanged();
            }

            // Spinners are stopped even when the reply did not parse, so the layout does not stay
            // in its loading state.
            if (tag == TAG_REFRESH || tag == TAG_INIT_LOAD) {
                refreshLayout.refreshFinish(0);
            } else if (tag == TAG_LOAD_MORE) {
                refreshLayout.loadMoreFinish(0);
            }
            // Rebinds even after a failed parse, which leaves the previous list on screen.
            orderAdapter.setData(orderList);
            orderAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onErrorLoaded(int tag, ErrorResponseBean errorResponse) {
        // Stops the same spinner as a success would, then shows the server's message.
        if (tag == TAG_REFRESH || tag == TAG_INIT_LOAD) {
            refreshLayout.refreshFinish(0);
        } else if (tag == TAG_LOAD_MORE) {
            refreshLayout.loadMoreFinish(0);
        }

        activity.showToast(errorResponse.getMsg());
    }

    @Override
    public void onCancelOrder(int position) {
        selectedPosition = position;
        String orderId = "";
        if(null != orderList && null != orderList.get(selectedPosition)){
            orderId = orderList.get(selectedPosition).getOrderIds();
        }
        String userId = (String) SPUtils.getValueFromSP(activity, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
        OrderDriverRequest request = new OrderDriverRequest(activity, TAG_SUBMIT_EXCEPTION, httpLoadListener);
        request.getOrderByIds(userId, orderId, "exceptionReport", getResources().getString(R.string.exception_fill_list_loading));

    }

    @Override
    public void onConfirmOrder(int position) {

    }
}
