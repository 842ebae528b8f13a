/*
 * Shows the detail rows of one order, named by the oid extra, and lets the driver select rows and
 * mark them in batch as rejected or not recognized. Rows are read from the local greenDAO table
 * first, and the server is asked for them only when the device is online and no local row matches.
 * Server replies arrive in onSuccessResponse under integer tags (0 for the detail list, 233 for
 * priorities, 50 for the batch result, among others), which update the lists and the adapter.
 * Selection mode is switched from the header and controls the bottom operating bar. A batch
 * submission needs a non-empty locationName: offline rows are changed and saved locally, while
 * online rows go to the server as one comma-joined id string.
 */
package com.melnolix.wllinked.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnolix.android.common.component.httprequest.model.ErrorResponseBean;
import com.melnolix.android.common.utils.GsonUtils;
import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.android.common.widget.pullrefreshlist.PullToRefreshLayout;
import com.melnolix.android.common.widget.pullrefreshlist.PullableListView;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.activity.adapter.SelectableOrderDetailAdapter;
import com.melnolix.wllinked.database.bindbox.BindboxDaoSession;
import com.melnolix.wllinked.database.bindbox.OrderDetailDao;
import com.melnolix.wllinked.database.bindbox.OrderListDao;
import com.melnolix.wllinked.database.bindbox.orders.DatabaseManager;
import com.melnolix.wllinked.database.bindbox.orders.OrderDetailStore;
import com.melnolix.wllinked.model.DMessage;
import com.melnolix.wllinked.model.OrderDetail;
import com.melnolix.wllinked.model.OrderDetailInfo;
import com.melnolix.wllinked.model.OrderDetailList;
import com.melnolix.wllinked.model.UMessage;
import com.melnolix.wllinked.model.UUI;
import com.melnolix.wllinked.util.InputUtils;
import com.melnolix.wllinked.util.NetWorkUtils;
import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;
import com.melnolix.wllinked.widget.edittext.CenterEdittext;
import com.melnolix.wllinked.widget.popupwindow.SmartPopupWindow;

import app.driver.DriverOrderRequest;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定(订单)
 */
public class BingdBoxOrderDetailListActivity extends BasicActivity implements CompoundButton.OnCheckedChangeListener,
        TextView.OnEditorActionListener {
    private PullToRefreshLayout refreshLayout;

    public PullableListView listView;
    private CenterEdittext searchEdit;
    /**
     * Server rows. The adapter gets this same list object in initViews, but the tag 0 reply
     * replaces the field with a new list, so the new list must be handed over again through
     * setData.
     */
    List<OrderDetailInfo> infoList = new ArrayList<OrderDetailInfo>();
    TextView selectedText;
    private LinearLayout bottomLayout;
    private Set selectedIds = new HashSet<>();
    private View operatingBtn;
    private SmartPopupWindow popupWindow;
    private String rejected = "";//是否可以拒收/客户拒收  true/false
    private String shipSign = "";//是否发运, 为true才可以拒收
    /**
     * Row index read by getUnitQuantity and by the tag 269384 reply. It must be a valid index into
     * the list being read, or get throws.
     */
    int position;
    String locationName = "";
    /**
     * This handler is passed to startGpsLocation in onCreate. locationName starts empty, and
     * submitOperation refuses to send while it is still empty.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new BingdBoxOrderDetailHandler(this);
    /**
     * Sent as the order id extra when the tag 269384 reply opens the list screen.
     */
    String bindTag = "";
    String extraText = "";
    // 待确认绑定的订单明细与箱号（storeBindingBoxNo）
    String bindOrderCode = "";
    String bindBoxCode = "";
    /**
     * Filters both product name and box number in refreshList and is also sent with
     * requestDetailList. When empty, the pattern becomes %% and matches every non-null value.
     */
    private String searchKeyword = "";

    OrderDetailDao orderDetailDao;
    OrderListDao orderListDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.binding_box_order_activity);
        // Both DAOs come from one session. The null check leaves any DAOs that are already set
        // untouched.
        if (orderDetailDao == null) {
            BindboxDaoSession daoSession = DatabaseManager.getDaoSession(context);
            orderDetailDao = daoSession.getOrderDetailDao();
            orderListDao = daoSession.getOrderListDao();
        }
        initViews();
        loadPriorities();
        // Pulling starts switched off. setSelectMode later sets both flags to the opposite of the
        // select state.
        listView.setCanPullDownFlag(false);
        listView.setCanPullUpFlag(false);
        // Starts the location lookup. Batch submission stays blocked until locationName holds
        // text.
        startGpsLocation(handler, context);
    }

    /**
     * onActivityResult matches this code to pick up the scanned text.
     */
    private int scanRequestCode = 20;

    SelectableOrderDetailAdapter adapter;

    /**
     * Local rows from the last refreshList. Like infoList, a reassigned list only reaches the
     * adapter through setData.
     */
    List<OrderDetail> offlineList = new ArrayList<OrderDetail>();

    /**
     * Lowest priority from the tag 233 reply, kept as text. It stays empty if that reply never
     * arrives or holds an empty array, and it is forwarded as the priority extra.
     */
    String priority = "";
    /**
     * Collects every priority parsed from tag 233 replies and is never cleared, so the minimum
     * covers every reply received so far.
     */
    List<Integer> priorities = new ArrayList<Integer>();

    private void loadPriorities() {
        shipSign = getIntent().getStringExtra("shipSign");
        rejected = getIntent().getStringExtra("rejected");
        // Offline with cached rows for this oid, the request is skipped. Offline with no cached
        // rows, the request is still sent.
        boolean isNetworkAvailable = NetWorkUtils.isNetworkAvailable(this);
        if (!isNetworkAvailable) {
            String oid = getIntent().getStringExtra("oid");
            // Selects local rows whose ORDERIDS column equals the oid extra.
            List<OrderDetail> list = orderDetailDao.queryRaw("where ORDERIDS=?", oid);
            if (list.size() != 0) {
                return;
            }
        }
        String mUserId = (String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
        // Tag 233 routes the reply to the priority branch of onSuccessResponse.
        DriverOrderRequest detailRequest = new DriverOrderRequest(context, 233, httpLoadListener);
        detailRequest.queryLocationSortingParams(mUserId, getIntent().getStringExtra("oid"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including after the scanner closes. Because
        // onActivityResult runs just before onResume, the scanned keyword is applied here.
        refreshList();
    }

    public void refreshList() {
        QueryBuilder<OrderDetail> qb = orderDetailDao.queryBuilder();
        // 根据扫描的类型和orderid来刷新界面信息
        if (getIntent().getStringExtra("scan_type").equals("")) {
            // Matches rows of this order whose product name or box number contains the keyword.
            // For the keyword A1, both patterns are %A1%.
            qb.where(OrderDetailDao.Properties.orderIds.eq(getIntent().getStringExtra("oid")),
                    qb.or(OrderDetailDao.Properties.productName.like("%" + searchKeyword + "%"),
                            OrderDetailDao.Properties.boxNo.like("%" + searchKeyword + "%")));
        } else {
            qb.where(OrderDetailDao.Properties.orderIds.eq(getIntent().getStringExtra("oid")),
                    OrderDetailDao.Properties.scanType.eq(getIntent().getStringExtra("scan_type")),
                    qb.or(OrderDetailDao.Properties.productName.like("%" + searchKeyword + "%"),
                            OrderDetailDao.Properties.boxNo.like("%" + searchKeyword + "%")));
        }
        offlineList = qb.list();
        // The server is queried only when the device is online and nothing local matches, and its
        // rows arrive at tag 0. A keyword that matches no local row therefore sends the same
        // keyword to the server when online.
        if (NetWorkUtils.isNetworkAvailable(this) && offlineList.size() == 0) {
            requestDetailList();
        } else {
            // Only the local list is given to the adapter here, and infoList is passed as null.
            adapter.setData(null, offlineList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取已绑定箱号数据的列表
     */
    public void requestDetailList() {
        // User id saved in shared preferences. It is an empty string when absent.
        String mUserId = (String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
        // Tag 0 sends the reply to the branch that replaces infoList.
        DriverOrderRequest detailRequest = new DriverOrderRequest(this, 0, httpLoadListener);
        try {
            detailRequest.queryOrderBoxDetail(mUserId, getIntent().getStringExtra("oid"),
                    getIntent().getStringExtra("scan_type"), getIntent().getStringExtra("count"), searchKeyword,
                    getResources().getString(R.string.order_detail_list_loading));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        setTimesText(getIntent().getStringExtra("title"));
        setRightIcon(R.mipmap.msg_edit_icon);
        searchEdit = (CenterEdittext) findViewById(R.id.tv_serach);
        searchEdit.setOnEditorActionListener(this);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.mainlinked_refresh_view);
        listView = (PullableListView) refreshLayout.findViewById(R.id.mainlinked_list_view);
        // The adapter holds the list objects current at this moment. Later reassignments of
        // infoList and offlineList reach it only through setData.
        adapter = new SelectableOrderDetailAdapter(infoList, context, offlineList, this);
        listView.setAdapter(adapter);
        selectedText = (TextView) findViewById(R.id.binding_box_center_selected);
        bottomLayout = (LinearLayout) findViewById(R.id.binding_box_center_bottom_layout);
        operatingBtn = findViewById(R.id.operating_btn);
        listView.setOnItemClickListener(new BingdBoxOrderItemClickListener(this));
    }


    /**
     * Picks the measure that matches the unit of the row at position, from the offline or the
     * online list. For example, unit WEIGHT with weight 12.5 returns "12.5", and an unknown or
     * null unit returns an empty string.
     */
    public String getUnitQuantity(boolean isOffline) {
        String unit_quantity = "";
        String unit = "";
        String quantity = "";
        String weight = "";
        String carton = "";
        String volume = "";
        if (isOffline) {
            unit = offlineList.get(position).getUnit();
            quantity = offlineList.get(position).getQuantity();
            weight = offlineList.get(position).getWeight();
            carton = offlineList.get(position).getCarton();
            volume = offlineList.get(position).getVolume();
        } else {
            unit = infoList.get(position).getUnit();
            quantity = infoList.get(position).getQuantity();
            weight = infoList.get(position).getWeight();
            carton = infoList.get(position).getCarton();
            volume = infoList.get(position).getVolume();
        }

        if ("QUANTITY".equals(unit)) {
            unit_quantity = quantity;
        } else if ("WEIGHT".equals(unit)) {
            unit_quantity = weight;
        } else if ("CARTON".equals(unit)) {
            unit_quantity = carton;
        } else if ("VOLUME".equals(unit)) {
            unit_quantity = volume;
        }
        return unit_quantity;
    }

    @Override
    protected void onSuccessResponse(int tag, String text) {
        // Opens the list screen for the row at position. It reads infoList and calls
        // getUnitQuantity(false), so it relies on the online list holding that row.
        if (tag == 269384) {

            DMessage mDMessage = GsonUtils.createObjectByJsonStr(text.trim(), DMessage.class);
            Intent intent = new Intent(this, BindBoxDuiListActivity.class);
            // The cast needs the list returned by getUis to be Serializable.
            intent.putExtra(BindBoxDuiListActivity.duiListExtraKey, (Serializable) mDMessage.getUis());
            intent.putExtra(BindBoxDuiListActivity.typeExtraKey, "boxbind");
            intent.putExtra(BindBoxDuiListActivity.orderIdExtraKey, bindTag + "");
            intent.putExtra(BindBoxDuiListActivity.titleExtraKey,
                    infoList.get(position).getProductName() + "：" + infoList.get(position).getQwvOrderDetail());
            intent.putExtra(BindBoxDuiListActivity.unitExtraKey, getUnitQuantity(false));
            intent.putExtra("shipSign", getIntent().getStringExtra("shipSign"));
            intent.putExtra("boxNo", infoList.get(position).getBoxNo());
            intent.putExtra("method", getIntent().getStringExtra("method"));
            // Concatenating with an empty string turns a never-set priority into an empty extra.
            intent.putExtra("priority", priority + "");
            intent.putExtra("oid", getIntent().getStringExtra("oid"));
            startActivity(intent);
        } else if (0 == tag) {
            OrderDetailList orderList = GsonUtils.createObjectByJsonStr(text.trim(), OrderDetailList.class);
            // Replaces the field with the server list, then hands it to the adapter together with
            // the current offlineList.
            infoList = orderList.getResult();
            adapter.setData(infoList, offlineList);
            adapter.notifyDataSetChanged();
        } else if (50 == tag) {
            // An empty batch reply leaves the list and select mode unchanged.
            if (!TextUtils.isEmpty(text)) {
                showToast(text);
                refreshList();
                setSelectMode(false);
            }
        } else if (233 == tag) {
            try {
                // The reply is a JSON array of objects whose priority field holds an integer as
                // text. For priorities "3", "1" and "2", the stored value is "1".
                JSONArray priorityArray = new JSONArray(text);
                // An empty array leaves priority as it was.
                if (priorityArray.length() > 0) {
                    for (int i = 0; i < priorityArray.length(); i++) {
                        JSONObject json = priorityArray.getJSONObject(i);
                        priorities.add(Integer.parseInt(json.getString("priority")));
                    }
                    priority = Collections.min(priorities) + "";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (tag == 2263269) {
            // Success on tag 2263269 reloads the server list.
            requestDetailList();
        } else if (2 == tag) {
            showToast(text);
        }
    }

    @Override
    protected void onErrorResponse(int tag, ErrorResponseBean errorResponse) {
        super.onErrorResponse(tag, errorResponse);
        // The base class handles the error first. For tag 2263269 with code "0", the server
        // message becomes the dialog content, and the confirm button goes to
        // BindConfirmClickListener.
        if (tag == 2263269 && errorResponse.getCode().equals("0")) {
            final AlertConfirmDialog cfDialog = new AlertConfirmDialog(this);
            cfDialog.setTitleText(R.string.system_tips);
            cfDialog.setCanceledOnTouchOutside(true);
            cfDialog.setContentText(errorResponse.getMsg());
            cfDialog.setConfirmButtonText(R.string.confirm);
            cfDialog.setCancelButtonText(R.string.cancel);
            cfDialog.setConfirmButton(new BindConfirmClickListener(this, cfDialog));
            cfDialog.setCancelButton(new BingdBoxDismissClickListener(this, cfDialog));
        }
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action updates the keyword. Returning true consumes every editor action,
        // including those ignored here.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchKeyword = v.getText().toString();
            refreshList();
            InputUtils.hideKeyboard(v);
        }
        return true;
    }

    public void sacnUp(View v) {
        // The scanner opens only when online; offline, the tap does nothing.
        if (NetWorkUtils.isNetworkAvailable(this)) {
            Intent intent = new Intent(context, BindingBoxDetailScanActivity.class);
            intent.putExtra("oid", getIntent().getStringExtra("oid")).putExtra("scan_type",
                    getIntent().getStringExtra("scan_type")).putExtra("count", getIntent().getStringExtra("count"));
            startActivityForResult(intent, scanRequestCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scanned text becomes the keyword and fills the search box. The list itself is
        // refreshed by onResume, which follows.
        if (requestCode == scanRequestCode && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            searchKeyword = bundle.getString("scanResultText");
            searchEdit.setText(searchKeyword);
        }
    }

    @Override
    public void actionRightLabel(View v) {
        // The header text button leaves select mode. Any other view routed here, such as the edit
        // icon, enters it.
        if (v.getId() == R.id.common_head_right_txt) {
            setSelectMode(false);
        } else {
            setSelectMode(true);
        }
    }

    private void setSelectMode(boolean isOpen) {
        adapter.setSelectable(isOpen);
        adapter.notifyDataSetChanged();
        if (isOpen) {
            setRightIcon(0);
            findViewById(R.id.common_head_right_txt).setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
            setRightIcon(R.mipmap.msg_edit_icon);
            findViewById(R.id.common_head_right_txt).setVisibility(View.GONE);
            selectedText.setText(R.string.message_center_all_selected);
            // Clearing the selection on exit means select mode always reopens with nothing
            // checked.
            adapter.clearSelection();
        }
        // Pull gestures are allowed only outside select mode.
        listView.setCanPullUpFlag(!isOpen);
        listView.setCanPullDownFlag(!isOpen);
    }

    public void actionAllSelected(View v) {
        // With both lists empty there is nothing to toggle.
        if (infoList.size() <= 0 && offlineList.size() <= 0) {
            return;
        }
        if (adapter.isSelectAll()) {
            adapter.setSelectAll(false);
            adapter.notifyDataSetChanged();
        } else {
            adapter.setSelectAll(true);
            adapter.notifyDataSetChanged();
        }
        updateSelectionState();
    }

    /**
     * The count is taken from the online selection first and falls back to the offline one. The
     * operating button is clickable and green only when the count is above zero.
     */
    private void updateSelectionState() {

        int selectDataSize = 0;
        List<OrderDetailInfo> selectedData = adapter.getSelectedInfos();
        List<OrderDetail> selectedOfflineData = adapter.getSelectedDetails();
        if (selectedData != null && selectedData.size() > 0) {
            selectDataSize = selectedData.size();
        } else if (selectedOfflineData != null && selectedOfflineData.size() > 0) {
            selectDataSize = selectedOfflineData.size();
        }
        if (selectDataSize > 0) {
            operatingBtn.setClickable(true);
            operatingBtn.setBackgroundResource(R.color.basic_theme_green);
        } else {
            operatingBtn.setClickable(false);
            operatingBtn.setBackgroundResource(R.color.silver);
        }
        if (adapter.isSelectAll()) {
            selectedText.setText(R.string.message_center_cancel_all_selected);
        } else {
            selectedText.setText(R.string.message_center_all_selected);
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.binding_box_list_item_checkbox) {
            // The checkbox tag carries the row index as text and must parse as an int.
            int index = Integer.parseInt((buttonView.getTag()).toString());
            if (isChecked) {
                if (adapter != null) {
                    // The info and the detail at the same index are selected together.
                    adapter.select(adapter.getInfo(index), adapter.getDetail(index));
                }
            } else {
                if (adapter != null) {
                    adapter.deselect(adapter.getInfo(index), adapter.getDetail(index));
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            updateSelectionState();
        }
    }

    public void actionOperating(View v) {
        View mPopupContentView = getLayoutInflater().inflate(R.layout.binding_box_operating_item, null);
        TextView recognizedBtn = (TextView) mPopupContentView.findViewById(R.id.operating_not_recognized_btn);
        View oneLine = (View) mPopupContentView.findViewById(R.id.operating_one_line);
        View rejectedBtn = (View) mPopupContentView.findViewById(R.id.operating_rejected_btn);
        // The reject option and its divider are hidden only when the rejected extra is exactly
        // "false". A null or any other value keeps them.
        if ("false".equals(rejected)) {
            oneLine.setVisibility(View.GONE);
            rejectedBtn.setVisibility(View.GONE);
        }
        String scan_type = getIntent().getStringExtra("scan_type");
        // For scan type "scan", the not-recognized button is relabelled as unbind.
        if ("scan".equals(scan_type)) {
            recognizedBtn.setText(getResources().getString(R.string.unbind));
        }
        // Kept in a field so that submitOperation can dismiss it.
        popupWindow = SmartPopupWindow.Builder.build(this, mPopupContentView).createPopupWindow();
        popupWindow.showAtAnchorView(v, 1, 0);
    }

    public void operatingNotRecognized(View v) {
        // Type "1" marks rows as not recognized in submitSelected.
        showConfirmDialog("是否确认？", "1");
    }

    public void operatingRejected(View v) {
        // Batch rejection, type "0", is allowed only when shipSign is exactly "true".
        if ("true".equals(shipSign)) {
            showConfirmDialog("是否确认拒收？", "0");
        } else {
            showToast("未发运暂时无法批量拒收");
        }
    }

    public void showConfirmDialog(String title, String type) {
        AlertConfirmDialog cfDialog = new AlertConfirmDialog(this);
        cfDialog.setTitleText(R.string.account_dialog_tips);
        cfDialog.setContentText(title);
        cfDialog.setCanceledOnTouchOutside(true);
        cfDialog.setConfirmButtonText(R.string.confirm);
        cfDialog.setCancelButtonText(R.string.cancel);
        // The type is handed to the confirm listener together with the dialog.
        cfDialog.setConfirmButton(new BingdBoxConfirmItemClickListener(this, type, cfDialog));
        cfDialog.setCancelButton(new BingdBoxCloseClickListener(this, cfDialog));
    }

    public void submitOperation(String type) {
        List<OrderDetailInfo> selectedData = adapter.getSelectedInfos();
        List<OrderDetail> selectedOfflineData = adapter.getSelectedDetails();
        // Both adapter lists must be non-null, since size is called on each. At least one selected
        // row in either list is required, and a failure shows a toast and sends nothing.
        if (selectedData.size() <= 0 && selectedOfflineData.size() <= 0) {
            String notSelectedMessage = "无法标识操作";
            // Type "0" gives the batch rejection wording; any other type gives the not-recognized
            // wording.
            if (type.equals("0")) {
                notSelectedMessage = "批量拒收操作";
            }
            showToast("请选择需要" + notSelectedMessage + "的明细");
            return;
        }
        // Without a location name, nothing is sent and the popup stays open.
        if (TextUtils.isEmpty(locationName)) {
            showToast("获取定位信息失败");
            return;
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        submitSelected(type, selectedData, selectedOfflineData);
    }

    private void submitSelected(String type, List<OrderDetailInfo> selectedData, List<OrderDetail> selectedOfflineData) {
        final UMessage umessage = new UMessage();
        // The location travels as a single UI entry, serialized once and reused for every row.
        umessage.addUI(new UUI("lb", "定位点", locationName));
        String umsgJson = GsonUtils.createJsonStrByObject(umessage);
        // Offline selections take precedence: when any offline row is selected, online selections
        // are not sent.
        if (selectedOfflineData != null && selectedOfflineData.size() > 0) {
            for (int selectedOfflineIndex = 0; selectedOfflineIndex < selectedOfflineData.size(); selectedOfflineIndex++) {
                OrderDetail offinfo = selectedOfflineData.get(selectedOfflineIndex);
                // Type "0" clears the box number and sets OFFLINE_ARRIVED. Other types write the
                // not-recognized text and set NOT_RECOGNIZED. Both flag the row for upload and
                // attach the location message.
                if (type.equals("0")) {
                    offinfo.setBoxNo("");
                    offinfo.setIsUpload("true");
                    offinfo.setUmessage(umsgJson);
                    offinfo.setStatus("OFFLINE_ARRIVED");
                } else {
                    offinfo.setBoxNo("无法识别");
                    offinfo.setIsUpload("true");
                    offinfo.setUmessage(umsgJson);
                    offinfo.setStatus("NOT_RECOGNIZED");
                }
                // Each row is saved locally. No request is made in this branch, so the list is
                // refreshed and select mode closed right away.
                OrderDetailStore.saveOrderDetail(context, offinfo);
            }
            showToast("操作成功");
            refreshList();
            setSelectMode(false);
        } else if (selectedData != null && selectedData.size() > 0) {
            // Online rows are sent as one comma-joined id string in a single request. The tag 50
            // reply then refreshes the list and closes select mode.
            StringBuilder orderDetailIds = new StringBuilder();
            for (int selectedIndex = 0; selectedIndex < selectedData.size(); selectedIndex++) {
                OrderDetailInfo detailInfo = selectedData.get(selectedIndex);
                String orderDetailId = detailInfo.getOrderDetailId();
                appendDetailId(orderDetailIds, orderDetailId, selectedIndex);
            }
            String mUserId = (String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
            DriverOrderRequest operatingRequest = new DriverOrderRequest(context, 50,
                    httpLoadListener);
            operatingRequest.batchScanBoxRule(mUserId, type, orderDetailIds.toString(), umsgJson,
                    getResources().getString(R.string.request_loading));
        }
    }

    /**
     * Adds a comma only when something has already been appended, and skips empty ids. Example:
     * ids "12", "", "34" give "12,34". The separator depends on whether anything has been appended
     * yet, not on the list index.
     */
    public void appendDetailId(StringBuilder orderDetailIds, String orderDetailId, int index) {
        if (!TextUtils.isEmpty(orderDetailId)) {
            if (orderDetailIds.length() > 0) {
                orderDetailIds.append(",");
            }
            orderDetailIds.append(orderDetailId);
        }
    }


    @Override
    public void onBackPressed() {
        // Back first leaves select mode; only outside select mode does the screen close.
        if (adapter.isSelectable()) {
            setSelectMode(false);
        } else {
            super.onBackPressed();
        }
    }
}
