/*
 * Shows a paged, pull-to-refresh list of dispatch shipments, which a search keyword can filter.
 * Refresh, search and load-more each call queryDepartShipment with the current queryStr. Their
 * responses come back through onStringLoaded, which updates the paging state and the adapter. A
 * success tagged TAG_CANCEL_DISPATCH reloads page 1. Item actions either build a confirm dialog,
 * worded by the item's status, or open the item's QR code screen.
 */
package com.melnolix.wllinked.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melnolix.android.common.component.httprequest.model.ErrorResponseBean;
import com.melnolix.android.common.utils.GsonUtils;
import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.android.common.widget.pullrefreshlist.OnRefreshListener;
import com.melnolix.android.common.widget.pullrefreshlist.PullToRefreshLayout;
import com.melnolix.android.common.widget.pullrefreshlist.PullableListView;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.activity.fragment.BaseHttpFragment;
import com.melnolix.wllinked.model.DispatchCarManagerInfo;
import com.melnolix.wllinked.model.DispatchCarManagerList;
import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

import com.melnolix.wllinked.activity.adapter.DispatchCarAdapter;
import com.melnolix.wllinked.activity.adapter.OnItemActionListener;

import app.driver.DepartShipmentBusiness;
import com.melnolix.android.common.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class DispatchCarManagerListFragment extends BaseHttpFragment implements OnRefreshListener, OnItemActionListener {

    private View rootView;
    private PullToRefreshLayout refreshLayout;
    public PullableListView listView;

    private DispatchCarAdapter adapter;


    LoadingDialog listPresenter;
    List<DispatchCarManagerInfo> items = new ArrayList<DispatchCarManagerInfo>();

    /**
     * autoRefresh and refreshOnCreate are set only by the four-argument constructor. initView
     * reads them to choose between autoRefresh and a direct first-page load.
     */
    private boolean autoRefresh = false;
    private boolean refreshOnCreate = false;
    /**
     * queryStr holds the last search keyword so that refresh and load-more keep filtering by it;
     * search sets it, and it starts empty.
     */
    private String queryStr = "";

    private int nextPage = 1;
    private int pageSize = 10;
    private int curPage = 0;
    private int pageCount = 0;

    private static int TAG_LOAD = 0;
    private static int TAG_REFRESH = 1;
    private static int TAG_LOAD_MORE = 2;

    /**
     * Tag for a request whose success reloads page 1 and whose failure only clears
     * selectedPosition.
     */
    static int TAG_CANCEL_DISPATCH = 999;
    @SuppressLint("HandlerLeak")
    Handler handler = new DispatchLocationHandler(this);
    /**
     * selectedPosition is the index into items chosen by onItemEdit or onItemDelete. It goes back
     * to -1 when a TAG_CANCEL_DISPATCH request ends.
     */
    int selectedPosition = -1;
    String keyword = "";
    BasicActivity activity;
    private View headView;

    public DispatchCarManagerListFragment() {
    }


    /**
     * Stores the host and the options. Android recreates fragments with the no-argument
     * constructor, which leaves these fields at their defaults, hence the ValidFragment
     * suppression.
     */
    @SuppressLint({"NewApi", "ValidFragment"})
    public DispatchCarManagerListFragment(final BasicActivity ctx, final View headView, final boolean isAutoRefresh,
                                          final boolean isRefresh) {
        this.activity = ctx;
        this.headView = headView;
        autoRefresh = isAutoRefresh;
        refreshOnCreate = isRefresh;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance survives activity recreation, keeping headView, items and the paging
        // state. onActivityCreated points activity at the new screen.
        setRetainInstance(true);
    }

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,

                             Bundle savedInstanceState) {

        // The view is inflated once and reused when the retained fragment's view is created again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_pull_refresh_list_sub, null);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        activity = attachedActivity(activity);

        initView();

    }

    private void initView() {
        // Without an activity there is no context for preferences or requests, so nothing is set
        // up.
        if (null == this.activity) {
            return;
        }

        final String userId = (String) SPUtils.getValueFromSP(activity,
                "melnoLix_Driver_Client_SP",
                "USER_LOGIN_ID",
                "");

        // Views are found in rootView, not the activity, where a fragment that a rotation left
        // behind may still hold the same ids.
        refreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.mainlinked_refresh_view);
        refreshLayout.setOnRefreshListener(this);
        listView = (PullableListView) refreshLayout.findViewById(R.id.mainlinked_list_view);
        adapter = new DispatchCarAdapter(items, this.activity, this);
        if (null != headView) {
            listView.addHeaderView(headView);
        }
        listView.setAdapter(adapter);
        // With no stored user id the list is set up but no request is made. With autoRefresh false
        // and refreshOnCreate false, nothing loads until the user pulls.
        if (!TextUtils.isEmpty(userId)) {
            if (autoRefresh) {
                refreshLayout.autoRefresh();
            } else {
                if (refreshOnCreate) {
                    loadFirstPage();
                }
            }
        }

    }

    private void loadFirstPage() {
        // Resets paging, but keeps queryStr, so refresh reloads page 1 of the current search.
        nextPage = 1;
        final String mUserId = (String) SPUtils.getValueFromSP(activity,
                "melnoLix_Driver_Client_SP",
                "USER_LOGIN_ID",
                "");
        final DepartShipmentBusiness departShipmentBusiness = new DepartShipmentBusiness(activity, TAG_REFRESH, httpLoadListener);

        departShipmentBusiness.queryDepartShipment(mUserId, nextPage, pageSize,
                queryStr, "");
    }

    @Override
    public void onQueryReceived(String queryStr) {
        this.search(queryStr);
    }

    /**
     * 动态搜索
     */
    public void search(String queryKeyword) {
        // The keyword is stored before the request so that later load-more pages use the same
        // filter.
        this.queryStr = queryKeyword;
        nextPage = 1;
        String userId = (String) SPUtils.getValueFromSP(activity,
                "melnoLix_Driver_Client_SP",
                "USER_LOGIN_ID", "");
        final DepartShipmentBusiness departShipmentBusiness = new DepartShipmentBusiness(activity, TAG_REFRESH, httpLoadListener);
        // Unlike loadFirstPage, this passes a loading text as the last argument. Its response uses
        // TAG_REFRESH and so replaces the list.
        departShipmentBusiness.queryDepartShipment(userId, nextPage, pageSize,
                queryKeyword, activity.getResources().getString(R.string.request_loading));
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        loadFirstPage();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        String mUserId = (String) SPUtils.getValueFromSP(activity,
                "melnoLix_Driver_Client_SP",
                "USER_LOGIN_ID",
                "");

        final DepartShipmentBusiness departShipmentBusiness = new DepartShipmentBusiness(activity, TAG_LOAD_MORE, httpLoadListener);
        // Asks for nextPage with the current queryStr. For example, after page 1 of a search, it
        // fetches page 2 of the same search.
        departShipmentBusiness.queryDepartShipment(mUserId, nextPage, pageSize, queryStr, "");

    }


    @Override
    public void onStringLoaded(int tag, String text) {

        if (tag == TAG_CANCEL_DISPATCH) {
            DepartShipmentBusiness departShipmentBusiness = new DepartShipmentBusiness(activity, TAG_LOAD_MORE, httpLoadListener);
            // The chosen item is cleared and page 1 reloaded, so the list reflects the server
            // state after the request.
            selectedPosition = -1;
            loadFirstPage();
        } else if (tag == TAG_REFRESH || tag == TAG_LOAD
                || tag == TAG_LOAD_MORE) {
            DispatchCarManagerList dispatchList = GsonUtils.createObjectByJsonStr(
                    text.trim(), DispatchCarManagerList.class);
            if (dispatchList != null) {
                pageCount = dispatchList.getPageAmount();
                curPage = dispatchList.getCurPage();
                // Example: with pageAmount 2 and curPage 2, nextPage is 3, which is greater than
                // 2, so pull-up is turned off.
                nextPage = curPage + 1;

                if (tag == TAG_LOAD) {
                    items = dispatchList.getResult();
                } else if (tag == TAG_REFRESH) {
                    items.clear();
                    items = dispatchList.getResult();
                } else if (tag == TAG_LOAD_MORE) {
                    items.addAll(dispatchList.getResult());
                }

                if (nextPage > pageCount || items.size() == 0) {
                    listView.setCanPullUpFlag(false);
                } else {
                    listView.setCanPullUpFlag(true);
                }

                adapter.setData(items);
                adapter.notifyDataSetChanged();
            }
            // The spinner is stopped even when the body fails to parse, so the list never stays
            // stuck in a loading state.
            if (tag == TAG_REFRESH || tag == TAG_LOAD)
                refreshLayout.refreshFinish(0);
            else if (tag == TAG_LOAD_MORE)
                refreshLayout.loadMoreFinish(0);
            adapter.setData(items);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onErrorLoaded(int tag, ErrorResponseBean errorResponse) {
        if (tag == TAG_REFRESH || tag == TAG_LOAD) {
            refreshLayout.refreshFinish(0);
        } else if (tag == TAG_LOAD_MORE) {
            refreshLayout.loadMoreFinish(0);
        } else if (tag == TAG_CANCEL_DISPATCH) {
            // A failed TAG_CANCEL_DISPATCH request only clears the selection and leaves the list
            // as it is.
            selectedPosition = -1;
        }
        activity.showToast(errorResponse.getMsg());
    }


    @Override
    public void onItemEdit(int position) {
        selectedPosition = position;

        AlertConfirmDialog cfDialog = new AlertConfirmDialog(activity);
        cfDialog.setTitleText(R.string.system_tips);
        // The status must be non-null. One exact status value selects the cancel text, and any
        // other value selects the confirm text.
        if (items.get(selectedPosition).getStatus().
                equals("已发车")) {
            cfDialog.setContentText(R.string.dispatch_car_cancel_tips);
        } else {
            cfDialog.setContentText(R.string.dispatch_car_confirm_tips);
        }
        cfDialog.setCanceledOnTouchOutside(true);
        cfDialog.setConfirmButtonText(R.string.confirm);
        cfDialog.setCancelButtonText(R.string.cancel);
        // Both listeners get this fragment and the dialog, so they can act on selectedPosition and
        // dismiss it.
        cfDialog.setConfirmButton(new DispatchCarLocationClickListener(this, cfDialog));
        cfDialog.setCancelButton(new DispatchCarDismissListener(this, cfDialog));
    }


    @Override
    public void onItemDelete(int position) {
        selectedPosition = position;

        Intent intent = new Intent(activity, OrderQrCodeActivity.class);
        Bundle bundle = new Bundle();
        // Passes the chosen item's code with code type 1 to the QR code screen; the list itself is
        // not changed.
        intent.putExtra(OrderQrCodeActivity.BUSI_CODE_KEY, items.get(position).getCode());
        intent.putExtra(OrderQrCodeActivity.BUSI_CODE_TYPE_KEY, 1);
        intent.putExtras(bundle);
        startActivity(intent);
    }


}
