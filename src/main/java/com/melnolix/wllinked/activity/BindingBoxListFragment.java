/*
 * Shows the driver's orders for box binding in a pull-to-refresh list, loading pages from the
 * server when the network is up and reading orders stored in the local database when it is not.
 * Tapping a row's count label either downloads that order for offline use or uploads the boxes
 * bound offline. The download is a chain of requests (box details with tag 990, detail UI with
 * 269384, box rules with 991, priorities with 0x00E9), each one sent from the answer to the one
 * before, while an upload sends one request per box with tag TAG_UPLOAD_BASE + index.
 * onStringLoaded and onErrorLoaded route every answer by its tag and rely on state that onItemView
 * sets up first: the tapped row's views, currentOrderIds, pendingDetails and the batch counters.
 * Downloaded orders older than three hours are purged from the store each time the list is
 * refreshed or searched.
 */
package com.melnolix.wllinked.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.driver.DriverOrderRequest;
import app.driver.OrderDriverRequest;

import com.google.gson.Gson;
import com.melnolix.android.common.component.httprequest.model.ErrorResponseBean;
import com.melnolix.android.common.utils.GsonUtils;
import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.android.common.widget.pullrefreshlist.OnRefreshListener;
import com.melnolix.android.common.widget.pullrefreshlist.PullToRefreshLayout;
import com.melnolix.android.common.widget.pullrefreshlist.PullableListView;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.activity.adapter.ItemActionListener;
import com.melnolix.wllinked.activity.adapter.OfflineOrderAdapter;
import com.melnolix.wllinked.activity.fragment.BaseHttpFragment;
import com.melnolix.wllinked.database.bindbox.BindboxDaoSession;
import com.melnolix.wllinked.database.bindbox.OrderDetailDao;
import com.melnolix.wllinked.database.bindbox.OrderListDao;
import com.melnolix.wllinked.database.bindbox.orders.DatabaseManager;
import com.melnolix.wllinked.database.bindbox.orders.OrderDetailStore;
import com.melnolix.wllinked.database.bindbox.orders.OrderListStore;
import com.melnolix.wllinked.model.OrderDetail;
import com.melnolix.wllinked.model.OrderInfo;
import com.melnolix.wllinked.model.OrderInfoList;
import com.melnolix.wllinked.model.OrderList;
import com.melnolix.wllinked.util.NetWorkUtils;
import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑箱列表
 */
@SuppressLint("ValidFragment")
public class BindingBoxListFragment extends BaseHttpFragment implements OnRefreshListener, ItemActionListener {
    /**
     * Request tags route each answer in onStringLoaded and onErrorLoaded. The other fixed tags are
     * 133, 990, 991, 0x00E9, 111111 and 269384, and uploads use TAG_UPLOAD_BASE + index, which
     * stays above every fixed tag.
     */
    private static int TAG_FIRST_PAGE = 0;
    /**
     * Sent by refreshList and searchOrders; its answer replaces both lists and resets paging to
     * the first page.
     */
    private static int TAG_REFRESH = 1;
    /**
     * Sent by onLoadMore; its answer is appended to both lists, so rows already shown keep their
     * positions.
     */
    private static int TAG_LOAD_MORE = 2;
    private static int TAG_DEFAULT = 999;
    /**
     * An answer's batch index is recovered as tag - TAG_UPLOAD_BASE, so this base must stay clear
     * of every fixed tag handled before the final else branch in the two callbacks.
     */
    private static int TAG_UPLOAD_BASE = 300000;
    /**
     * Optional list header; initView adds it only while the list has no header yet, so building
     * the view again does not add it twice.
     */
    private View headView;
    /**
     * Both DAOs come from the same DatabaseManager session; orders are looked up by the ORDER_IDS
     * column and their box details by ORDERIDS.
     */
    private OrderListDao orderListDao;
    private OrderDetailDao orderDetailDao;
    /**
     * Row view from the last onItemView call; a fully successful upload makes it unclickable.
     */
    View downloadLayout;
    /**
     * Icon inside the last tapped row; it changes once an upload batch ends without failures.
     */
    ImageView statusImage;


    //是否启用装箱规则标志
    private boolean boxRuleEnabled = true;

    /**
     * Server rows, in the same order as offlineOrders; callbacks read the tapped row from here
     * with the position stored on downloadCountView.
     */
    private List<OrderInfo> orderInfos = new ArrayList<OrderInfo>();
    /**
     * OrderList rows parsed from the same server page, or read from the local store when offline;
     * positions passed to onItemView index this list.
     */
    private List<OrderList> offlineOrders = new ArrayList<OrderList>();
    private boolean autoRefresh = false;//列表数据自动刷新标志
    /**
     * Used when autoRefresh is false: refreshList runs directly, without the pull animation.
     */
    private boolean needRefresh = false;
    /**
     * Last search text; refresh and load-more requests resend it, so paging stays within the
     * search.
     */
    private String queryText = "";
    /**
     * Next page to request: reset to 1 by refresh and search, then set to curPage + 1 from each
     * page answer.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * curPage and pageAmount come from each page answer; pull-up stays on while pageNo <=
     * pageAmount. Example: curPage 2 and pageAmount 3 give pageNo 3, so pull-up stays on; after
     * page 3, pageNo is 4 and pull-up is turned off.
     */
    private int curPage = 0;
    private int pageAmount = 0;
    private int lastIndex = -1;
    /**
     * False until the first onResume ends; every later resume reloads the list.
     */
    boolean resumed = false;

    //上传使用
    int processedCount = 0;
    /**
     * Order ids of the row being downloaded; each step of the download chain finds its OrderList
     * row by this value, so it must not change until the chain ends.
     */
    String currentOrderIds = "";
    /**
     * "1" for a RECEIPT order and "2" otherwise; stamped on every box detail downloaded for
     * currentOrderIds.
     */
    String currentOrderType = "";

    /**
     * Details sent in the current upload batch, indexed by request tag minus TAG_UPLOAD_BASE. failureMessages
     * collects one line per failed box.
     */
    List<OrderDetail> pendingDetails = new ArrayList<>();
    List<String> failureMessages = new ArrayList<>();


    /**
     * Keeps the host activity, header and refresh flags, and opens the DAO session at once; if
     * that throws, the error is shown as a toast, the DAOs stay null and onCreate tries again.
     */
    public BindingBoxListFragment(BasicActivity ctx, View headView, boolean autoRefresh,
                                  boolean needRefresh) {
        this.activity = ctx;
        this.headView = headView;
        this.autoRefresh = autoRefresh;
        this.needRefresh = needRefresh;
        if (orderListDao == null) {
            try {
                BindboxDaoSession daoSession = DatabaseManager.getDaoSession(activity);
                orderListDao = daoSession.getOrderListDao();
                orderDetailDao = daoSession.getOrderDetailDao();
            } catch (Exception e) {
                activity.showToast(e.toString());
            }
        }
    }

    /**
     * Set by the constructor and replaced in onActivityCreated when the host is a BasicActivity;
     * every request and store call uses it as context.
     */
    private BasicActivity activity;
    /**
     * Inflated once and handed back by each onCreateView, so list state lives in the same view for
     * the whole life of the retained fragment.
     */
    private View cachedView;

    private PullToRefreshLayout refreshLayout;
    public PullableListView listView;
    OfflineOrderAdapter listAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained fragment survives configuration changes, so the lists, paging fields and any
        // running upload batch keep their values while the activity is rebuilt.
        setRetainInstance(true);

        // Second try at the DAO session when the constructor's try failed; here an exception is
        // not caught.
        if (orderListDao == null) {
            BindboxDaoSession daoSession = DatabaseManager.getDaoSession(activity);
            orderListDao = daoSession.getOrderListDao();
            orderDetailDao = daoSession.getOrderDetailDao();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (cachedView == null) {
            // Inflated without a parent; the same view object is returned on every later call.
            cachedView = inflater.inflate(R.layout.layout_offline_list, null);
        }
        return cachedView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() instanceof BasicActivity) {
            activity = (BasicActivity) getActivity();
        }
        // Runs after the activity is known, because initView does nothing while activity is null.
        initView();
    }

    private void initView() {
        // Without an activity none of the views or requests below can be set up.
        if (activity == null) return;

        // An empty stored user id means no logged-in user, which blocks the first load below.
        String mUserId = (String) SPUtils.getValueFromSP(activity,
                "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");

        refreshLayout = (PullToRefreshLayout) cachedView.findViewById(R.id.binding_refresh_view);
        refreshLayout.setOnRefreshListener(this);

        listView = (PullableListView) refreshLayout.findViewById(R.id.binding_list_view);

        // The adapter receives both lists and both DAOs; this fragment is its action listener,
        // which is how taps reach onItemView, onItemText and onItemTitle.
        listAdapter = new OfflineOrderAdapter(activity, orderInfos, this, orderListDao, offlineOrders, orderDetailDao);
        if (headView != null && listView.getHeaderViewsCount() == 0) {
            listView.addHeaderView(headView);
        }
        listView.setAdapter(listAdapter);

        // Only online with a logged-in user: autoRefresh plays the pull animation, which calls
        // onRefresh and so refreshList, while needRefresh calls refreshList directly.
        if (NetWorkUtils.isNetworkAvailable(activity) && !TextUtils.isEmpty(mUserId)) {
            if (autoRefresh) {
                refreshLayout.autoRefresh();
            } else if (needRefresh) {
                refreshList();
            }
        }
    }

    /**
     * Redraws the rows from current data, reloads on every resume after the first, and when
     * offline with a logged-in user reloads from the local store as well.
     */
    @Override
    public void onResume() {
        super.onResume();

        // listAdapter is null until initView has run.
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
            if (resumed) {
                refreshList();
            }
        }

        // Offline the list can only come from local storage, so it is reloaded here even on the
        // first resume; the online first load is left to initView.
        if (!NetWorkUtils.isNetworkAvailable(activity)) {
            String mUserId = (String) SPUtils.getValueFromSP(activity,
                    "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
            if (!TextUtils.isEmpty(mUserId)) {
                if (autoRefresh) {
                    refreshLayout.autoRefresh();
                } else if (needRefresh) {
                    refreshList();
                }
            }
        }


        // Set last, so the first resume never triggers the resumed reload above.
        resumed = true;
    }

    /**
     * Purges expired downloads, then shows local rows when offline or requests page 1 from the
     * server when online; the server answer arrives in onStringLoaded with TAG_REFRESH.
     */
    public void refreshList() {//刷新列表，读取数据库
        //3个小时自动删除离线下载的清单
        long time = new Date().getTime();
        // Rows are removed from the store only, not from this loaded list, so index i stays valid
        // while the loop deletes.
        offlineOrders = OrderListStore.loadOrderLists(activity);
        for (int i = 0; i < offlineOrders.size(); i++) {
            if ((time - 3 * 3600 * 1000) >= Long.parseLong(orderListDao.queryRaw("where ORDER_IDS=?", offlineOrders.get(i).getOrderIds()).get(0).getTime() + "")) {
                OrderListStore.deleteOrderListByKey(activity, orderListDao.queryRaw("where ORDER_IDS=?", offlineOrders.get(i).getOrderIds()).get(0).get_id());
                // Stubs carry only the ids of the order's details; deleteInTx removes them all in
                // one call.
                List<OrderDetail> ordlist = new ArrayList<OrderDetail>();
                for (int j = 0; j < orderDetailDao.queryRaw("where ORDERIDS=?", offlineOrders.get(i).getOrderIds()).size(); j++) {
                    OrderDetail ordtail = new OrderDetail();
                    ordtail.setId(orderDetailDao.queryRaw("where ORDERIDS=?", offlineOrders.get(i).getOrderIds()).get(j).getId());
                    ordlist.add(ordtail);
                }
                orderDetailDao.deleteInTx(ordlist);
            }

        }
        // Offline there is no paging, so pull-up is switched off; loadMoreFinish ends any running
        // load-more animation.
        if (!NetWorkUtils.isNetworkAvailable(activity)) {
            listView.setCanPullUpFlag(false);
            // Loaded again after the purge, so purged rows disappear from the list.
            offlineOrders = OrderListStore.loadOrderLists(activity);
            // A null server list tells the adapter to show only the local rows.
            listAdapter.setData(null, offlineOrders);
            listAdapter.notifyDataSetChanged();
            refreshLayout.loadMoreFinish(0);
        } else {
            // A refresh always restarts from page 1; the answer replaces both lists.
            pageNo = 1;
            listView.setCanPullDownFlag(true);
            //调接口
            String mUserId = (String) SPUtils.getValueFromSP(activity,
                    "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
            DriverOrderRequest roIB = new DriverOrderRequest(activity, TAG_REFRESH, httpLoadListener);
            roIB.queryReceiptOrders(mUserId, "", "", "", pageNo, pageSize, 7, queryText, "allDay", 0, "");
        }
    }

    /**
     * Same purge as refreshList, then filters the local rows offline or sends the query to the
     * server online; queryText is kept so later pages use the same search.
     */
    private void searchOrders(String query) {
        queryText = query;
        pageNo = 1;

        //3个小时自动删除离线下载的清单
        long time = new Date().getTime();
        offlineOrders = OrderListStore.loadOrderLists(activity);
        for (int i = 0; i < offlineOrders.size(); i++) {
            if ((time - 3 * 3600 * 1000) >= Long.parseLong(orderListDao.queryRaw("where ORDER_IDS=?", offlineOrders.get(i).getOrderIds()).get(0).getTime() + "")) {
                OrderListStore.deleteOrderListByKey(activity, orderListDao.queryRaw("where ORDER_IDS=?", offlineOrders.get(i).getOrderIds()).get(0).get_id());
                List<OrderDetail> ordlist = new ArrayList<OrderDetail>();
                for (int j = 0; j < orderDetailDao.queryRaw("where ORDERIDS=?", offlineOrders.get(i).getOrderIds()).size(); j++) {
                    OrderDetail ordtail = new OrderDetail();
                    ordtail.setId(orderDetailDao.queryRaw("where ORDERIDS=?", offlineOrders.get(i).getOrderIds()).get(j).getId());
                    ordlist.add(ordtail);
                }
                orderDetailDao.deleteInTx(ordlist);
            }

        }

        if (!NetWorkUtils.isNetworkAvailable(activity)) {
            // An empty query shows every stored row without filtering.
            if (queryText.equals("")) {
                offlineOrders = OrderListStore.loadOrderLists(activity);
            } else {
                offlineOrders = filterOrders(queryText, OrderListStore.loadOrderLists(activity));
            }
            listAdapter.setData(null, offlineOrders);
            listAdapter.notifyDataSetChanged();
            // Both pulls are switched off offline so a pull cannot replace the filtered rows with
            // the full list.
            listView.setCanPullDownFlag(false);
            listView.setCanPullUpFlag(false);
        } else {
            listView.setCanPullDownFlag(true);
            //调接口
            String mUserId = (String) SPUtils.getValueFromSP(activity,
                    "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
            // TAG_REFRESH makes the answer replace the list instead of appending to it.
            DriverOrderRequest roIB = new DriverOrderRequest(activity, TAG_REFRESH, httpLoadListener);
            roIB.queryReceiptOrders(mUserId, "", "", "", pageNo, pageSize, 7, queryText, "allDay", 0, "");
        }

    }

    @Override
    public void onOrderListLoaded(List<OrderList> offLinesdata, String s) {//查询离线列表回调
        // Null input leaves the list unchanged. Before initView the rows are kept for the adapter,
        // which lists them instead of server rows.
        if (offLinesdata != null && listAdapter == null) {
            // The filtered rows are kept for the adapter, and the null server list makes it show
            // them alone.
            offlineOrders = filterOrders(s, offLinesdata);
            orderInfos = null;
        } else if (offLinesdata != null) {
            listAdapter.setData(null, filterOrders(s, offLinesdata));
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Keeps the server rows and the local rows passed in; null data leaves both fields as they
     * were. The adapter is not notified here.
     */
    @Override
    public void onOrderInfoListLoaded(OrderInfoList dataJson, List<OrderList> offLineList) {
        if (dataJson != null) {
            orderInfos = dataJson.getResult();
            offlineOrders = offLineList;
        }
    }

    /**
     * Routes each answer by tag: page loads, the four download steps, the tag-133 check before
     * binding, and per-box upload answers.
     */
    @Override
    public void onStringLoaded(int tag, String s) {
        if (tag == TAG_LOAD_MORE || tag == TAG_REFRESH) {
            JSONObject jb;
            try {
                jb = new JSONObject(s);
                // The result array is parsed twice: as OrderList rows for offline use and, inside
                // OrderInfoList, as OrderInfo rows with the paging data; both lists keep the
                // server's order, so a position means the same order in each.
                OrderList[] array = new Gson().fromJson(jb.getString("result"), OrderList[].class);
                List<OrderList> list = Arrays.asList(array);
                // Copied into an ArrayList because the list from Arrays.asList has a fixed size,
                // while offlineOrders is later cleared and appended to.
                List<OrderList> arroffbox = new ArrayList<OrderList>(list);

                OrderInfoList orderList = GsonUtils.createObjectByJsonStr(s.trim(), OrderInfoList.class);
                // If the body does not parse into OrderInfoList the lists stay as they were, but
                // the animation below is still finished.
                if (orderList != null) {

                    this.pageAmount = orderList.getPageAmount();
                    this.curPage = orderList.getCurPage();
                    // Example: curPage 1 makes the next load-more request page 2.
                    pageNo = this.curPage + 1;
                    if (tag == TAG_FIRST_PAGE) {
                        orderInfos = orderList.getResult();
                        offlineOrders = arroffbox;
                    } else if (tag == TAG_REFRESH) {
                        // The old lists are emptied before the fields point at the new ones.
                        orderInfos.clear();
                        offlineOrders.clear();
                        orderInfos = orderList.getResult();
                        offlineOrders = arroffbox;
                    } else if (tag == TAG_LOAD_MORE) {
                        // Both lists grow by the same page, so row positions keep matching between
                        // them.
                        orderInfos.addAll(orderList.getResult());
                        offlineOrders.addAll(arroffbox);
                    }

                    // Pull-up stays on only while pages remain and there is at least one row.
                    if (pageNo <= pageAmount && orderInfos.size() != 0) {
                        listView.setCanPullUpFlag(true);
                    } else {
                        listView.setCanPullUpFlag(false);
                    }
                    listAdapter.setData(orderInfos, offlineOrders);
                    listAdapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Always runs for page answers, so the pull animation stops on both parse success and
            // parse failure.
            if (tag == TAG_REFRESH || tag == TAG_FIRST_PAGE) {
                refreshLayout.refreshFinish(0);
            } else if (tag == TAG_LOAD_MORE) {
                refreshLayout.loadMoreFinish(0);
            }
        } else if (tag == 990) {//下载明细

            JSONObject jb;
            List<OrderDetail> bindboxdeatalist = new ArrayList<>();
            try {
                jb = new JSONObject(s);
                // An empty JSON object means nothing was returned; the row label goes back to its
                // download text so the order can be downloaded again.
                if (!jb.toString().equals("{}")) {
                    Gson resultObj = new Gson();
                    OrderDetail[] array = resultObj.fromJson(jb.getString("result"), OrderDetail[].class);
                    bindboxdeatalist = Arrays.asList(array);
                    for (int i = 0; i < bindboxdeatalist.size(); i++) {
                        // Stamped with the order ids and type, so later queries by ORDERIDS find
                        // these details.
                        bindboxdeatalist.get(i).setOrderids(currentOrderIds);
                        bindboxdeatalist.get(i).setOrderType(currentOrderType);
                        // A box number counts as present unless it is empty or the text "null",
                        // which is what concatenating a null with "" gives; present numbers get
                        // "scan", others "noScan".
                        if (!(bindboxdeatalist.get(i).getBoxNo() + "").equals("") && !(bindboxdeatalist.get(i).getBoxNo() + "").equals("null")) {
                            bindboxdeatalist.get(i).setScan_type("scan");
                        } else {
                            bindboxdeatalist.get(i).setScan_type("noScan");
                        }
                    }

                    // Stored before the UI request. The next step asks for the UI of the first
                    // detail, so an empty result is handled as a failed download.
                    OrderDetailStore.insertOrderDetails(activity, bindboxdeatalist);
                    if (bindboxdeatalist.isEmpty()) {
                        onErrorLoaded(990, null);
                        return;
                    }

                    String mUserId = (String) SPUtils.getValueFromSP(activity,
                            "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
                    // Next step: detail UI for the first box, with tag 269384.
                    OrderDriverRequest boxdui = new OrderDriverRequest(activity, 269384, httpLoadListener);
                    boxdui.getScanBoxUI(mUserId, bindboxdeatalist.get(0).getOrderDetailId());
                } else {
                    // downloadCountView's plain tag holds the tapped row's position from
                    // onItemView; its keyed tag holds the status text that onItemView compares.
                    String count = orderInfos.get(((Integer) downloadCountView.getTag())).getCount();
                    downloadCountView.setText(count);
                    downloadCountView.setTag(listAdapter.countTagKey, "(" + count + ")\n下载");
                    Toast.makeText(activity, "下载失败", Toast.LENGTH_LONG).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }


        } else if (tag == 991) {//下载装箱规则
            // An empty body turns box rules off, so onItemText refuses scanning; a non-empty one
            // is stored and applied.
            if (!s.equals("")) {
                OrderList orderListItem = null;
                try {
                    orderListItem = new OrderList();
                    // The first row stored for currentOrderIds receives the rules text in P3.
                    List<OrderList> orderbox = orderListDao.queryRaw("where ORDER_IDS=?", currentOrderIds);
                    orderListItem = orderbox.get(0);
                    orderListItem.setP3(s);
                    OrderListStore.saveOrderList(activity, orderListItem);
                    String userId = (String) SPUtils.getValueFromSP(activity,
                            "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
                    // The priority request, last step of the chain, is sent before the rules are
                    // parsed, so a parse failure below does not stop it, and boxRuleEnabled still
                    // becomes true.
                    DriverOrderRequest prtyroIB = new DriverOrderRequest(activity, 0x00E9, httpLoadListener);
                    prtyroIB.queryLocationSortingParams(userId, currentOrderIds);
                    // Expected shape: an array whose first element has a "boxRules" string holding
                    // an object with "boxNos" and "checkDetails" arrays.
                    JSONArray jbc = new JSONArray(orderListItem.getP3());
                    JSONObject jsonObject = new JSONObject(jbc.getJSONObject(0).getString("boxRules"));
                    JSONArray boxNos = jsonObject.getJSONArray("boxNos");
                    JSONArray JSONchecks = jsonObject.getJSONArray("checkDetails");
                    for (int i = 0; i < JSONchecks.length(); i++) {
                        // Each check marks matching stored details of this order through
                        // bindByCheckRule.
                        bindByCheckRule(JSONchecks.getJSONObject(i), orderListItem.getOrderIds());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                boxRuleEnabled = true;
            } else {
                boxRuleEnabled = false;
            }

        } else if (tag == 133) {
            // The == test holds because clickAction only ever receives these same literals, and
            // equal string literals are the same object in Java.
            if (clickAction == "clickItem") {
                // Example: count "3" sends "batchSign", count "1" sends "orderSign"; a RECEIPT
                // order sends order_type "1", any other type "2".
                activity.startActivity(new Intent(activity, BindingBoxCodeCaptureActivity.class).
                        putExtra("oid", selectedOrder.getOrderIds()).putExtra("scan_type", "noScan").
                        putExtra("rejected", selectedOrder.getRejected()).putExtra("shipSign", selectedOrder.getShipSign()).
                        putExtra("count", Integer.parseInt(selectedOrder.getCount()) > 1 ? "batchSign" : "orderSign").
                        putExtra("order_type", selectedOrder.getOrderType().equals("RECEIPT") ? "1" : "2"));
            } else if (clickAction == "artificialClick") {
                // Opens the manual binding list for the same order, with an empty scan type and
                // the "artificial" method.
                activity.startActivity(new Intent(activity, BingdBoxOrderDetailListActivity.class).
                        putExtra("oid", selectedOrder.getOrderIds()).putExtra("scan_type", "").
                        putExtra("title", "人工绑码").putExtra("method", "artificial").
                        putExtra("rejected", selectedOrder.getRejected()).putExtra("shipSign", selectedOrder.getShipSign()).
                        putExtra("count", Integer.parseInt(selectedOrder.getCount()) > 1 ? "batchSign" : "orderSign").
                        putExtra("order_type", selectedOrder.getOrderType().equals("RECEIPT") ? "1" : "2"));

            }

        } else if (tag == 0x00E9) {//下载优先级
            // Box numbers come first, then "=", then priorities in the same order. Example:
            // [{boxNo:A,priority:1},{boxNo:B,priority:2}] gives "A,B=1,2"; an empty array gives
            // "".
            String prioritys = "";
            try {
                JSONArray jb = new JSONArray(s);
                for (int j = 0; j < jb.length(); j++) {
                    JSONObject json = jb.getJSONObject(j);
                    if (j == jb.length() - 1) {
                        prioritys += json.getString("boxNo") + "=";
                    } else {
                        prioritys += json.getString("boxNo") + ",";
                    }

                }
                for (int j = 0; j < jb.length(); j++) {
                    JSONObject json = jb.getJSONObject(j);
                    if (j == jb.length() - 1) {
                        prioritys += json.getString("priority");
                    } else {
                        prioritys += json.getString("priority") + ",";
                    }

                }

                OrderList orderListItem = new OrderList();
                List<OrderList> orderbox = orderListDao.queryRaw("where ORDER_IDS=?", currentOrderIds);
                orderListItem = orderbox.get(0);
                orderListItem.setPriority(prioritys);
                OrderListStore.saveOrderList(activity, orderListItem);
                Toast.makeText(activity, "下载成功", Toast.LENGTH_LONG).show();
                // Label text reused from the server row at the tapped position; the keyed tag now
                // holds the download-complete text.
                String count = orderInfos.get(((Integer) downloadCountView.getTag())).getCount();
                downloadCountView.setText(count);
                downloadCountView.setTag(listAdapter.countTagKey, "(" + count + ")\n下载完成");
                listAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (tag == 269384) {//下载ORDERDETAIL_UI
            try {
                // If any step in this try throws, the exception is dropped and the rule request is
                // not sent, so the chain stops with the row label unchanged.
                OrderList orderListItem = new OrderList();
                List<OrderList> orderbox = orderListDao.queryRaw("where ORDER_IDS=?", currentOrderIds);
                orderListItem = orderbox.get(0);
                orderListItem.setOrderDetailUI(s);
                OrderListStore.saveOrderList(activity, orderListItem);
                //下载装箱规则
                String userId = (String) SPUtils.getValueFromSP(activity,
                        "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
                DriverOrderRequest roIBrule = new DriverOrderRequest(activity, 991, httpLoadListener);
                roIBrule.queryBoxRule(userId, currentOrderIds);
            } catch (Exception e) {
            }


        } else if (tag == 111111) {

        } else {

            // Any tag not matched above is taken as a per-box upload answer, sent with tag
            // TAG_UPLOAD_BASE + index; tag TAG_UPLOAD_BASE + 2 answers pendingDetails.get(2).
            // processedCount counts successes and failures together, so the batch ends once it
            // equals pendingDetails.size().
            processedCount++;
            // A box the server accepted is removed from the local store right away; a failed box
            // is kept.
            OrderDetailStore.deleteOrderDetail(activity, pendingDetails.get(tag - TAG_UPLOAD_BASE));
            //处理成功，从离线库中删除
            String orderIds = offlineOrders.get(((Integer) downloadCountView.getTag())).getOrderIds();


            // Only the last answer of the batch reaches this block, whatever order the answers
            // arrive in.
            if (pendingDetails.size() == processedCount) {
                // Failure lines are joined with newlines, without one after the last line.
                StringBuilder cnm = new StringBuilder();
                for (int i = 0; i < failureMessages.size(); i++) {
                    if (i == failureMessages.size() - 1) {
                        cnm.append(failureMessages.get(i));
                    } else {
                        cnm.append(failureMessages.get(i));
                        cnm.append("\n");
                    }
                }
                // Any failure shows the summary dialog and keeps the order stored; only a batch
                // with no failures deletes the order row and all its details and marks the row as
                // uploaded.
                if (failureMessages.size() != 0) {
                    final AlertConfirmDialog cfDialog = new AlertConfirmDialog(activity);
                    cfDialog.setTitleText("箱码绑定失败");
                    cfDialog.setContentText(cnm.toString());
                    cfDialog.setConfirmButtonText(R.string.confirm);
                    cfDialog.setConfirmButton(new FragmentDialogClickListener(this, cfDialog));

                } else {
                    List<OrderDetail> deleteList = orderDetailDao.queryRaw("where ORDERIDS=?", orderIds);
                    for (int d = 0; d < deleteList.size(); d++) {
                        OrderDetailStore.deleteOrderDetail(activity, deleteList.get(d));
                    }
                    OrderList deleteList1 = orderListDao.queryRaw("where ORDER_IDS=?", orderIds).get(0);
                    OrderListStore.deleteOrderList(activity, deleteList1);
                    activity.showToast("上传成功");
                    String count = orderInfos.get(((Integer) downloadCountView.getTag())).getCount();
                    downloadCountView.setText(count);
                    // Gray label, idle icon and an unclickable row mark the order as uploaded.
                    downloadCountView.setBackgroundResource(R.drawable.offline_cicle_solid_gray);
                    downloadCountView.setTag(listAdapter.countTagKey, "(" + count + ")\n已上传");
                    statusImage.setImageResource(R.mipmap.upload_un);
                    downloadLayout.setClickable(false);

                }
                // Reloads the list after each finished batch, with or without failures.
                refreshList();

            }
        }
    }

    @Override
    public void onErrorLoaded(int tag, ErrorResponseBean errorResponseBean) {
        // A failed download step resets the row label so the order can be downloaded again.
        if (tag == 269384 || tag == 990 || tag == 991 || tag == 0x00E9) {//下载ORDERDETAIL_UI
            // Same label reset as for an empty detail answer, so the row offers the download
            // again.
            String count = orderInfos.get(((Integer) downloadCountView.getTag())).getCount();
            downloadCountView.setText(count);
            downloadCountView.setTag(listAdapter.countTagKey, "(" + count + ")\n下载");
            Toast.makeText(activity, "下载失败", Toast.LENGTH_LONG).show();

        } else if (tag == 133) {
            if (!TextUtils.isEmpty(errorResponseBean.getMsg()))
                Toast.makeText(activity, errorResponseBean.getMsg(), Toast.LENGTH_LONG).show();
        } else if (tag == TAG_LOAD_MORE || tag == TAG_REFRESH || tag == 990 || tag == 991 || tag == 111111 || tag == 0x00E9) {
            // Page loads only stop their animation; the lists stay as they were.
            if (tag == TAG_REFRESH) {
                refreshLayout.refreshFinish(0);
            } else if (tag == TAG_LOAD_MORE) {
                refreshLayout.loadMoreFinish(0);
            }
        } else {
            // Same TAG_UPLOAD_BASE + index routing as the success path. A failed box stays in the local store.
            // Its box number is queued for the summary, prefixed by whether it was a rejection
            // (OFFLINE_ARRIVED) or any other kind.
            if (pendingDetails.get(tag - TAG_UPLOAD_BASE).getStatus().equals("OFFLINE_ARRIVED")) {
                // A failure also counts toward the batch, so the batch still ends once every box
                // has answered.
                processedCount = processedCount + 1;
                failureMessages.add("拒收错误：" + pendingDetails.get(tag - TAG_UPLOAD_BASE).getBoxNo());
            } else {
                processedCount = processedCount + 1;
                failureMessages.add("错误箱号：" + pendingDetails.get(tag - TAG_UPLOAD_BASE).getBoxNo());
            }
            // Same batch-end handling as the success path, reached when the last answer is a
            // failure.
            if (pendingDetails.size() == processedCount) {
                StringBuilder cnm = new StringBuilder();
                for (int i = 0; i < failureMessages.size(); i++) {
                    if (i == failureMessages.size() - 1) {
                        cnm.append(failureMessages.get(i));
                    } else {
                        cnm.append(failureMessages.get(i));
                        cnm.append("\n");
                    }
                }
                if (failureMessages.size() != 0) {
                    final AlertConfirmDialog cfDialog = new AlertConfirmDialog(activity);
                    cfDialog.setTitleText("箱码绑定失败");
                    cfDialog.setContentText(cnm.toString());
                    cfDialog.setConfirmButtonText(R.string.confirm);
                    // On this path the dialog's confirm button uses BindingBoxListDismissListener,
                    // where the success path uses FragmentDialogClickListener.
                    cfDialog.setConfirmButton(new BindingBoxListDismissListener(this, cfDialog));
                } else {
                    activity.showToast("上传成功");
                    String count = orderInfos.get(((Integer) downloadCountView.getTag())).getCount();
                    downloadCountView.setText(count);
                    downloadCountView.setBackgroundResource(R.drawable.offline_cicle_solid_gray);
                    downloadCountView.setTag(listAdapter.countTagKey, "(" + count + ")\n已上传");
                    statusImage.setImageResource(R.mipmap.upload_un);
                    downloadLayout.setClickable(false);

                }
                // Reloads the list after the batch ends, as on the success path.
                refreshList();
            }


        }


    }

    /**
     * Keeps, in order, each row whose order ids, company name, code, start city or end city
     * contains the query as plain text; an empty input list gives an empty result.
     */
    public List<OrderList> filterOrders(String name, List list) {
        List results = new ArrayList();
        // 查询文本按字面匹配
        Pattern pattern = Pattern.compile(Pattern.quote(name));
        for (int i = 0; i < list.size(); i++) {
            Matcher orderIds = pattern.matcher(((OrderList) list.get(i)).getOrderIds());
            Matcher companyName = pattern.matcher(((OrderList) list.get(i)).getCompanyName());
            Matcher code = pattern.matcher(((OrderList) list.get(i)).getCode());
            Matcher fromCity = pattern.matcher(((OrderList) list.get(i)).getFromCity());
            Matcher toCity = pattern.matcher(((OrderList) list.get(i)).getToCity());

            // One match in any field is enough; later fields are not searched after a hit.
            if (orderIds.find() || companyName.find() || code.find() || fromCity.find() || toCity.find()) {
                results.add(list.get(i));
            }

        }
        return results;
    }

    @Override
    public void onQueryReceived(String query) {
        searchOrders(query);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        refreshList();
    }

    /**
     * Asks for the page after the last answer with the current search; the TAG_LOAD_MORE answer is
     * appended to both lists.
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // 调接口
        String mUserId = (String) SPUtils.getValueFromSP(activity,
                "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
        DriverOrderRequest roIB = new DriverOrderRequest(activity, TAG_LOAD_MORE, httpLoadListener);
        roIB.queryReceiptOrders(mUserId, "", "", "", pageNo, pageSize, 7, queryText, "allDay", 0, "");
    }

    /**
     * Count label of the last tapped row: its plain tag stores the row position and its
     * countTagKey tag stores the status text; every download and upload callback updates this
     * view, so a later tap on another row takes it over.
     */
    TextView downloadCountView;

    /**
     * The row's status text decides the action: an upload label sends the stored boxes, any other
     * label starts the download chain.
     */
    @Override
    public void onItemView(final int position, View view) {//装箱点击事件
        downloadLayout = view;
        statusImage = view.findViewById(R.id.download);
        downloadCountView = view.findViewById(R.id.download_count);
        // Callbacks read this tag back to find which row's data and label to update.
        downloadCountView.setTag(position);//图标标记

        // Example: for an order with count 5 the upload label is "(5)\n上传"; any other text, such
        // as the download label, starts a download.
        if (downloadCountView.getTag(listAdapter.countTagKey).toString().equals("(" + offlineOrders.get(position).getCount() + ")\n上传")) {//上传离线数据
            if (NetWorkUtils.isNetworkAvailable(activity)) {
                String mUserId = (String) SPUtils.getValueFromSP(activity,
                        "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");

                // Details with an empty IS_UPLOAD flag and a status other than ARRIVED are not
                // bound yet; any such detail blocks the upload.
                List<OrderDetail> list = orderDetailDao.queryRaw("where IS_UPLOAD=? AND ORDERIDS=? AND STATUS!=?"
                        , "", offlineOrders.get(position).getOrderIds(), "ARRIVED");//有没绑定的箱不允许上传
                // Details flagged IS_UPLOAD "true" make up the batch; its indices become the
                // request tags below.
                pendingDetails = orderDetailDao.queryRaw("where IS_UPLOAD=? AND ORDERIDS=?", "true", offlineOrders.get(position).getOrderIds());
                // With nothing flagged there is nothing to upload.
                if (pendingDetails.size() > 0) {
                    if (list.size() > 0) {
                        activity.showToast("请全部绑码后再上传");

                    } else {
                        // Reset before any request is sent, so the counting in the callbacks
                        // starts from zero for this batch.
                        processedCount = 0;
                        failureMessages.clear();
                        for (int i = 0; i < pendingDetails.size(); i++) {
                            // The status picks the request: OFFLINE_ARRIVED sends batchScanBoxRule
                            // with "0", NOT_RECOGNIZED sends it with "1", and other statuses sign
                            // normally when Umessage is empty or send scanBoxRule with the
                            // "artificial" method otherwise.
                            if (pendingDetails.get(i).getStatus().equals("OFFLINE_ARRIVED")) {
                                //拒收箱码
                                DriverOrderRequest roIBoperating = new DriverOrderRequest(activity, TAG_UPLOAD_BASE + i, httpLoadListener);
                                // Tag TAG_UPLOAD_BASE + i lets the answer find
                                // pendingDetails.get(i) again.
                                roIBoperating.batchScanBoxRule(mUserId, "0", pendingDetails.get(i).getOrderDetailId(), pendingDetails.get(i).getUmessage(), "");
                            } else if (pendingDetails.get(i).getStatus().equals("NOT_RECOGNIZED")) {
                                //取消拒收
                                DriverOrderRequest roIBoperating = new DriverOrderRequest(activity, TAG_UPLOAD_BASE + i, httpLoadListener);
                                roIBoperating.batchScanBoxRule(mUserId, "1", pendingDetails.get(i).getOrderDetailId(), pendingDetails.get(i).getUmessage(), "");
                            } else {
                                if (pendingDetails.get(i).getUmessage().equals("")) {
                                    //正常签收
                                    DriverOrderRequest signIB = new DriverOrderRequest(activity, TAG_UPLOAD_BASE + i, httpLoadListener);
                                    signIB.scanRFBindingBoxNoDriver(mUserId, pendingDetails.get(i).getOrderids(), "0", pendingDetails.get(i).getBoxNo(), pendingDetails.get(i).getP2(), "");

                                } else {
                                    //异常删除提交
                                    DriverOrderRequest roIB = new DriverOrderRequest(activity, TAG_UPLOAD_BASE + i, httpLoadListener);
                                    roIB.scanBoxRule(mUserId, pendingDetails.get(i).getOrderDetailId(), pendingDetails.get(i).getBoxNo(), pendingDetails.get(i).getP2(), pendingDetails.get(i).getUmessage(), "artificial", "");

                                }
                            }
                        }
                    }
                } else {
                    activity.showToast("请绑码后再上传");
                }

            } else {
                activity.showToast("没有网络，请在有网的环境中进行操作");
            }
        } else {//下载离线数据
            // The download time is stored as a millisecond string; refreshList purges the order
            // once this time is three hours old.
            offlineOrders.get(position).setTime(new Date().getTime() + "");
            OrderListStore.saveOrderList(activity, offlineOrders.get(position));
            // These fields must be set before the request, because every later step of the chain
            // reads them.
            currentOrderIds = offlineOrders.get(position).getOrderIds();//赋值
            selectedPosition = position;
            currentOrderType = offlineOrders.get(position).getOrderType().equals("RECEIPT") ? "1" : "2";
            String mUserId = (String) SPUtils.getValueFromSP(activity,
                    "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");

            DriverOrderRequest roIB = new DriverOrderRequest(activity, 990, httpLoadListener);
            try {
                // An order count above 1 asks for "batchSign" details, otherwise "orderSign".
                roIB.queryOrderBoxDetail(mUserId, offlineOrders.get(position).getOrderIds(), "",
                        Integer.parseInt(offlineOrders.get(position).getCount()) > 1 ? "batchSign" : "orderSign", "", "下载中");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Row position of the order whose download was last started.
     */
    int selectedPosition; //选择的行号

    @Override

    public void onItemText(int position, String text) {
        if (boxRuleEnabled) {
            clickAction = "clickItem";
            selectedOrder = orderInfos.get(position);
            bindOrder(selectedOrder.getOrderIds());
        } else {
            activity.showToast("未启用箱码绑定规则，不能进行箱码绑定");
        }
    }

    @Override
    public void onItemTitle(int position, String text) {//人工绑码
        clickAction = "artificialClick";
        selectedOrder = orderInfos.get(position);
        bindOrder(selectedOrder.getOrderIds());
    }

    /**
     * Holds "clickItem" or "artificialClick" until the tag-133 answer decides which screen to
     * open.
     */
    private String clickAction;
    /**
     * Server row of the tapped position, read by the tag-133 answer to fill the screen's extras.
     */
    private OrderInfo selectedOrder;

    /**
     * Sends tag 133; the answer goes to onStringLoaded, which opens the screen, or to
     * onErrorLoaded, which shows the server message.
     */
    private void bindOrder(String orderIds) {
        String userId = (String) SPUtils.getValueFromSP(activity,
                "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
        DriverOrderRequest prtyroIB = new DriverOrderRequest(activity, 133, httpLoadListener);
        prtyroIB.queryLocationSortingParams(userId, orderIds);
    }

    /**
     * Result of the last detail query in bindByCheckRule.
     */
    List<OrderDetail> matchedDetails;

    /**
     * 根据检验规则，来进行绑定检验
     */
    private boolean bindByCheckRule(JSONObject JSONcheck, String ooid) {
        // Each check name maps to one detail column (for example 货品名称 to PRODUCT_NAME, 箱号 to
        // BOX_NO); details of the order whose column equals checkValue get P1 set to "true" and
        // are saved, and the method returns whether any matched.
        boolean isbind = false;
        try {

            // A missing key throws JSONException, which is caught below and gives false.
            String checkName = JSONcheck.getString("checkName");
            String checkValue = JSONcheck.getString("checkValue");
            int canSigned = 0;
            // StringUtils.equals from commons-lang accepts nulls, so a null check name reaches the
            // final else and returns false.
            if (StringUtils.equals(checkName, "货品名称")) {
                canSigned = orderDetailDao.queryRaw("where PRODUCT_NAME=? AND ORDERIDS=?", checkValue, ooid).size();
                if (canSigned != 0) {
                    isbind = true;
                } else {
                    isbind = false;
                }
                if (isbind) {
                    matchedDetails = orderDetailDao.queryRaw("where PRODUCT_NAME=? AND ORDERIDS=?", checkValue, ooid);
                    for (int j = 0; j < matchedDetails.size(); j++) {
                        matchedDetails.get(j).setP1("true");
                        OrderDetailStore.saveOrderDetail(activity, matchedDetails.get(j));

                    }
                } else {
                    matchedDetails = orderDetailDao.queryRaw("where PRODUCT_NAME=? AND ORDERIDS=?", checkValue, ooid);
                    for (int j = 0; j < matchedDetails.size(); j++) {
                        matchedDetails.get(j).setP1("f");
                        OrderDetailStore.saveOrderDetail(activity, matchedDetails.get(j));

                    }
                }
                return isbind;
            } else if (StringUtils.equals(checkName, "类型")) {
                canSigned = orderDetailDao.queryRaw("where PRODUCT_TYPE=? AND ORDERIDS=?", checkValue, ooid).size();
                if (canSigned != 0) {
                    isbind = true;
                } else {
                    isbind = false;
                }
                if (isbind) {
                    matchedDetails = orderDetailDao.queryRaw("where PRODUCT_TYPE=? AND ORDERIDS=?", checkValue, ooid);
                    for (int j = 0; j < matchedDetails.size(); j++) {
                        matchedDetails.get(j).setP1("true");
                        OrderDetailStore.saveOrderDetail(activity, matchedDetails.get(j));

                    }
                } else {
                    matchedDetails = orderDetailDao.queryRaw("where PRODUCT_TYPE=? AND ORDERIDS=?", checkValue, ooid);
                    for (int j = 0; j < matchedDetails.size(); j++) {
                        matchedDetails.get(j).setP1("f");
                        OrderDetailStore.saveOrderDetail(activity, matchedDetails.get(j));

                    }
                }
                return isbind;
            } else if (StringUtils.equals(checkName, "代码")) {
                canSigned = orderDetailDao.queryRaw("where PRODUCT_CODE=? AND ORDERIDS=?", checkValue, ooid).size();
                if (canSigned != 0) {
                    isbind = true;
                } else {
                    isbind = false;
                }
                if (isbind) {
                    matchedDetails = orderDetailDao.queryRaw("where PRODUCT_CODE=? AND ORDERIDS=?", checkValue, ooid);
                    for (int j = 0; j < matchedDetails.size(); j++) {
                        matchedDetails.get(j).setP1("true");
                        OrderDetailStore.saveOrderDetail(activity, matchedDetails.get(j));

                    }
                } else {
                    matchedDetails = orderDetailDao.queryRaw("where PRODUCT_CODE=? AND ORDERIDS=?", checkValue, ooid);
                    for (int j = 0; j < matchedDetails.size(); j++) {
                        matchedDetails.get(j).setP1("f");
                        OrderDetailStore.saveOrderDetail(activity, matchedDetails.get(j));

                    }
                }
                return isbind;
            } else if (StringUtils.equals(checkName, "箱号")) {
                canSigned = orderDetailDao.queryRaw("where BOX_NO=? AND ORDERIDS=?", checkValue, ooid).size();
                if (canSigned != 0) {
                    isbind = true;
                } else {
                    isbind = false;
                }
                if (isbind) {
                    matchedDetails = orderDetailDao.queryRaw("where BOX_NO=? AND ORDERIDS=?", checkValue, ooid);
                    for (int j = 0; j < matchedDetails.size(); j++) {
                        matchedDetails.get(j).setP1("true");
                        OrderDetailStore.saveOrderDetail(activity, matchedDetails.get(j));

                    }
                } else {
                    matchedDetails = orderDetailDao.queryRaw("where BOX_NO=? AND ORDERIDS=?", checkValue, ooid);
                    for (int j = 0; j < matchedDetails.size(); j++) {
                        matchedDetails.get(j).setP1("f");
                        OrderDetailStore.saveOrderDetail(activity, matchedDetails.get(j));

                    }
                }
                return isbind;
            } else if (StringUtils.equals(checkName, "扩展1")) {
                canSigned = orderDetailDao.queryRaw("where EXTEND_FIELD1=? AND ORDERIDS=?", checkValue, ooid).size();
                if (canSigned != 0) {
                    isbind = true;
                } else {
                    isbind = false;
                }
                if (isbind) {
                    matchedDetails = orderDetailDao.queryRaw("where EXTEND_FIELD1=? AND ORDERIDS=?", checkValue, ooid);
                    for (int j = 0; j < matchedDetails.size(); j++) {
                        matchedDetails.get(j).setP1("true");
                        OrderDetailStore.saveOrderDetail(activity, matchedDetails.get(j));

                    }
                } else {
                    matchedDetails = orderDetailDao.queryRaw("where EXTEND_FIELD1=? AND ORDERIDS=?", checkValue, ooid);
                    for (int j = 0; j < matchedDetails.size(); j++) {
                        matchedDetails.get(j).setP1("f");
                        OrderDetailStore.saveOrderDetail(activity, matchedDetails.get(j));

                    }
                }
                return isbind;
            } else if (StringUtils.equals(checkName, "备注")) {
                canSigned = orderDetailDao.queryRaw("where DESCRIPTION=? AND ORDERIDS=?", checkValue, ooid).size();
                if (canSigned != 0) {
                    isbind = true;
                } else {
                    isbind = false;
                }
                if (isbind) {
                    matchedDetails = orderDetailDao.queryRaw("where DESCRIPTION=? AND ORDERIDS=?", checkValue, ooid);
                    for (int j = 0; j < matchedDetails.size(); j++) {
                        matchedDetails.get(j).setP1("true");
                        OrderDetailStore.saveOrderDetail(activity, matchedDetails.get(j));

                    }
                } else {
                    matchedDetails = orderDetailDao.queryRaw("where DESCRIPTION=? AND ORDERIDS=?", checkValue, ooid);
                    for (int j = 0; j < matchedDetails.size(); j++) {
                        matchedDetails.get(j).setP1("f");
                        OrderDetailStore.saveOrderDetail(activity, matchedDetails.get(j));

                    }
                }
                return isbind;
            } else if (StringUtils.equals(checkName, "流水号")) {
                // The 流水号 check is always satisfied and marks no details.
                return true;
            } else if (StringUtils.equals(checkName, "扩展2")) {
                canSigned = orderDetailDao.queryRaw("where EXTEND_FIELD2=? AND ORDERIDS=?", checkValue, ooid).size();
                if (canSigned != 0) {
                    isbind = true;
                } else {
                    isbind = false;
                }
                if (isbind) {
                    matchedDetails = orderDetailDao.queryRaw("where EXTEND_FIELD2=? AND ORDERIDS=?", checkValue, ooid);
                    for (int j = 0; j < matchedDetails.size(); j++) {
                        matchedDetails.get(j).setP1("true");
                        OrderDetailStore.saveOrderDetail(activity, matchedDetails.get(j));

                    }
                } else {
                    matchedDetails = orderDetailDao.queryRaw("where EXTEND_FIELD2=? AND ORDERIDS=?", checkValue, ooid);
                    for (int j = 0; j < matchedDetails.size(); j++) {
                        matchedDetails.get(j).setP1("f");
                        OrderDetailStore.saveOrderDetail(activity, matchedDetails.get(j));

                    }
                }
                return isbind;
            } else if (StringUtils.equals(checkName, "扩展3")) {
                canSigned = orderDetailDao.queryRaw("where EXTEND_FIELD3=? AND ORDERIDS=?", checkValue, ooid).size();
                if (canSigned != 0) {
                    isbind = true;
                } else {
                    isbind = false;
                }
                if (isbind) {
                    matchedDetails = orderDetailDao.queryRaw("where EXTEND_FIELD3=? AND ORDERIDS=?", checkValue, ooid);
                    for (int j = 0; j < matchedDetails.size(); j++) {
                        matchedDetails.get(j).setP1("true");
                        OrderDetailStore.saveOrderDetail(activity, matchedDetails.get(j));

                    }
                } else {
                    matchedDetails = orderDetailDao.queryRaw("where EXTEND_FIELD3=? AND ORDERIDS=?", checkValue, ooid);
                    for (int j = 0; j < matchedDetails.size(); j++) {
                        matchedDetails.get(j).setP1("f");
                        OrderDetailStore.saveOrderDetail(activity, matchedDetails.get(j));

                    }
                }
                return isbind;
            } else if (StringUtils.equals(checkName, "扩展4")) {
                canSigned = orderDetailDao.queryRaw("where EXTEND_FIELD4=? AND ORDERIDS=?", checkValue, ooid).size();
                if (canSigned != 0) {
                    isbind = true;
                } else {
                    isbind = false;
                }
                if (isbind) {
                    matchedDetails = orderDetailDao.queryRaw("where EXTEND_FIELD4=? AND ORDERIDS=?", checkValue, ooid);
                    for (int j = 0; j < matchedDetails.size(); j++) {
                        matchedDetails.get(j).setP1("true");
                        OrderDetailStore.saveOrderDetail(activity, matchedDetails.get(j));

                    }
                } else {
                    matchedDetails = orderDetailDao.queryRaw("where EXTEND_FIELD4=? AND ORDERIDS=?", checkValue, ooid);
                    for (int j = 0; j < matchedDetails.size(); j++) {
                        matchedDetails.get(j).setP1("f");
                        OrderDetailStore.saveOrderDetail(activity, matchedDetails.get(j));

                    }
                }
                return isbind;
            } else if (StringUtils.equals(checkName, "扩展5")) {
                canSigned = orderDetailDao.queryRaw("where EXTEND_FIELD5=? AND ORDERIDS=?", checkValue, ooid).size();
                if (canSigned != 0) {
                    isbind = true;
                } else {
                    isbind = false;
                }
                if (isbind) {
                    matchedDetails = orderDetailDao.queryRaw("where EXTEND_FIELD5=? AND ORDERIDS=?", checkValue, ooid);
                    for (int j = 0; j < matchedDetails.size(); j++) {
                        matchedDetails.get(j).setP1("true");
                        OrderDetailStore.saveOrderDetail(activity, matchedDetails.get(j));

                    }
                } else {
                    matchedDetails = orderDetailDao.queryRaw("where EXTEND_FIELD5=? AND ORDERIDS=?", checkValue, ooid);
                    for (int j = 0; j < matchedDetails.size(); j++) {
                        matchedDetails.get(j).setP1("f");
                        OrderDetailStore.saveOrderDetail(activity, matchedDetails.get(j));

                    }
                }
                return isbind;
            } else if (StringUtils.equals(checkName, "扩展6")) {
                canSigned = orderDetailDao.queryRaw("where EXTEND_FIELD6=? AND ORDERIDS=?", checkValue, ooid).size();
                if (canSigned != 0) {
                    isbind = true;
                } else {
                    isbind = false;
                }
                if (isbind) {
                    matchedDetails = orderDetailDao.queryRaw("where EXTEND_FIELD6=? AND ORDERIDS=?", checkValue, ooid);
                    for (int j = 0; j < matchedDetails.size(); j++) {
                        matchedDetails.get(j).setP1("true");
                        OrderDetailStore.saveOrderDetail(activity, matchedDetails.get(j));

                    }
                } else {
                    matchedDetails = orderDetailDao.queryRaw("where EXTEND_FIELD6=? AND ORDERIDS=?", checkValue, ooid);
                    for (int j = 0; j < matchedDetails.size(); j++) {
                        matchedDetails.get(j).setP1("true");
                        OrderDetailStore.saveOrderDetail(activity, matchedDetails.get(j));

                    }
                }
                return isbind;
            } else if (StringUtils.equals(checkName, "扩展7")) {
                canSigned = orderDetailDao.queryRaw("where EXTEND_FIELD7=? AND ORDERIDS=?", checkValue, ooid).size();
                if (canSigned != 0) {
                    isbind = true;
                } else {
                    isbind = false;
                }
                if (isbind) {
                    matchedDetails = orderDetailDao.queryRaw("where EXTEND_FIELD7=? AND ORDERIDS=?", checkValue, ooid);
                    for (int j = 0; j < matchedDetails.size(); j++) {
                        matchedDetails.get(j).setP1("true");
                        OrderDetailStore.saveOrderDetail(activity, matchedDetails.get(j));

                    }
                }
                return isbind;
            } else if (StringUtils.equals(checkName, "扩展8")) {
                canSigned = orderDetailDao.queryRaw("where EXTEND_FIELD8=? AND ORDERIDS=?", checkValue, ooid).size();
                if (canSigned != 0) {
                    isbind = true;
                } else {
                    isbind = false;
                }
                if (isbind) {
                    matchedDetails = orderDetailDao.queryRaw("where EXTEND_FIELD8=? AND ORDERIDS=?", checkValue, ooid);
                    for (int j = 0; j < matchedDetails.size(); j++) {
                        matchedDetails.get(j).setP1("true");
                        OrderDetailStore.saveOrderDetail(activity, matchedDetails.get(j));

                    }
                }
                return isbind;
            } else {
                // An unknown check name marks nothing and returns false.
                return isbind;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a JSONException.
        return isbind;
    }
}
