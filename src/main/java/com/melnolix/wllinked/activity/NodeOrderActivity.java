/*
 * Lets the driver choose which function nodes are selected, shown in two grids: the selected nodes
 * and all remaining options. On create it asks the server whether departure management and arrival
 * confirmation apply to the logged-in user. On success those flags are stored in shared
 * preferences; an error, or a reply without "departed", falls back to the flags already stored.
 * Every path ends in refreshNodeList, which rebuilds the selected list from the saved NODE_ORDER
 * JSON or a default, rebuilds the full option list, removes the selected entries from it and binds
 * both adapters. actionRightDetermine saves the selected list and closes the screen.
 */
package com.melnolix.wllinked.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.melnolix.android.common.ui.adapter.OrderListAdapter;
import app.driver.CompanyRequest;

import com.melnolix.android.common.component.httprequest.model.ErrorResponseBean;
import com.melnolix.android.common.utils.GsonUtils;
import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.widget.listview.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单节点选择页面
 */
public class NodeOrderActivity extends BasicActivity {

    private MyListView allListView;
    private MyListView nodeListView;
    /**
     * Option list for the lower grid. loadAllOptions fills it and applyLocalStatusToOptions then
     * prunes it, so by the time it is bound it holds only options that are not already selected.
     */
    List<Map> allOptionList;

    /**
     * Tag of the status request. Both response callbacks compare their tag parameter with it and
     * ignore other requests; because the parameter has the same name, the field is referenced
     * through the class name.
     */
    private static int requestTag = 994;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.node_order_list);

        nodeListView = (MyListView) findViewById(R.id.list_view);
        allListView = (MyListView) findViewById(R.id.allListView);

        requestDepartureStatus();
    }

    /**
     * Sends the status request for the user id stored at login, or an empty id if none is stored;
     * the answer comes back through the callbacks below with requestTag.
     */
    private void requestDepartureStatus() {
        String username = (String) SPUtils.getValueFromSP(this,
                "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
        CompanyRequest request = new CompanyRequest(context,
                requestTag, httpLoadListener);
        request.getCompanyComponent(username, "", "DRIVER", "");
    }

    private void loadAllOptions() {
        // 创建全部选项列表
        allOptionList = buildOptionList(1);
    }

    /**
     * Builds eleven fixed option maps (name, icon key, status) in a fixed order, then appends
     * departure management and arrival confirmation only when their stored flags are exactly
     * "true". The status is the argument as text: 1 for the full option list and 0 for the default
     * selected list. The order matters because refreshNodeList trims the default list from the
     * end.
     */
    private List<Map> buildOptionList(int nodeStatus) {
        List<Map> allList = new ArrayList<Map>();
        Map map = new HashMap<String, String>();
        map.put("name", getString(R.string.mainlinked_tender));
        map.put("icon", "zhao_biao_icon");
        map.put("status", "" + nodeStatus);
        allList.add(map);

        map = new HashMap<String, String>();
        map.put("name", getString(R.string.mainlinked_exception));
        map.put("icon", "exception_icon");
        map.put("status", "" + nodeStatus);
        allList.add(map);

        map = new HashMap<String, String>();
        map.put("name", getString(R.string.mainlinked_receipt));
        map.put("icon", "receipt_icon");
        map.put("status", "" + nodeStatus);
        allList.add(map);

        map = new HashMap<String, String>();
        map.put("name", getString(R.string.mainlinked_arrive));
        map.put("icon", "arrive_icon");
        map.put("status", "" + nodeStatus);
        allList.add(map);

        map = new HashMap<String, String>();
        map.put("name", getString(R.string.mainlinked_scan));
        map.put("icon", "jiediansaomiao");
        map.put("status", "" + nodeStatus);
        allList.add(map);

        map = new HashMap<String, String>();
        map.put("name", getString(R.string.mainlinked_qrcode));
        map.put("icon", "qrcode_icon");
        map.put("status", "" + nodeStatus);
        allList.add(map);

        map = new HashMap<String, String>();
        map.put("name", getString(R.string.cost_fill_title));
        map.put("icon", "cost_fill_icon");
        map.put("status", "" + nodeStatus);
        allList.add(map);

        map = new HashMap<String, String>();
        map.put("name", getString(R.string.take_order_confirm));
        map.put("icon", "take_order_confirm_icon");
        map.put("status", "" + nodeStatus);
        allList.add(map);

        map = new HashMap<String, String>();
        map.put("name", getString(R.string.mainlinked_return));
        map.put("icon", "returnorder_icon");
        map.put("status", "" + nodeStatus);
        allList.add(map);

        map = new HashMap<String, String>();
        map.put("name", getString(R.string.mainlinked_kanban));
        map.put("icon", "kanban");
        map.put("status", "" + nodeStatus);
        allList.add(map);

        map = new HashMap<String, String>();
        map.put("name", getString(R.string.mainlinked_offline));
        map.put("icon", "offline");
        map.put("status", "" + nodeStatus);
        allList.add(map);

        // The flags are read from preferences, not passed in, so the current server values must be
        // stored before this runs; onSuccessResponse stores them before calling refreshNodeList.
        String isDeparture = (String) SPUtils.getValueFromSP(this,
                "melnoLix_Driver_Client_SP", "USER_NODE_DEPARTED", "false");
        String isConfirmation = (String) SPUtils.getValueFromSP(this,
                "melnoLix_Driver_Client_SP", "USER_NODE_ARRIVER_CONFIRM", "false");
        // 如果有发车管理
        if (isDeparture.equals("true")) {
            map = new HashMap<String, String>();
            map.put("name", getString(R.string.mainlinked_facheguanl));
            map.put("icon", "facheguanli_icon");
            map.put("status", "" + nodeStatus);
            allList.add(map);
        }
        // 如果有到场确认
        if (isConfirmation.equals("true")) {
            map = new HashMap<String, String>();
            map.put("name", getString(R.string.mainlinked_daochangqueren));
            map.put("icon", "arriver_confirm");
            map.put("status", "" + nodeStatus);
            allList.add(map);
        }

        return allList;
    }

    @Override
    protected void onSuccessResponse(int requestTag, String result) {
        if (requestTag == NodeOrderActivity.requestTag) {
            // The body is parsed as a string map. A null map or an empty "departed" is treated as
            // no answer, and the stored flags are used unchanged.
            Map<String,String> data = GsonUtils.createObjectByJsonStr(result,Map.class);
            if(data == null || TextUtils.isEmpty(data.get("departed"))){
                applyLocalStatus();
                return;
            }

            String departed = data.get("departed");
            // Both values are stored before the refresh because buildOptionList and later launches
            // read these keys rather than the arguments passed along.
            SPUtils.putValueToSP(this, "melnoLix_Driver_Client_SP", "USER_NODE_DEPARTED", departed);
            String confirmation = data.get("confirmation");
            SPUtils.putValueToSP(this, "melnoLix_Driver_Client_SP", "USER_NODE_ARRIVER_CONFIRM", confirmation);
            refreshNodeList(departed, confirmation);
        }
    }

    @Override
    protected void onErrorResponse(int requestTag, ErrorResponseBean errorBean) {
        if (requestTag == NodeOrderActivity.requestTag) {
            applyLocalStatus();
        }
    }

    private void applyLocalStatus() {
        String departed = (String) SPUtils.getValueFromSP(this,
                "melnoLix_Driver_Client_SP", "USER_NODE_DEPARTED", "false");
        String confirmation = (String) SPUtils.getValueFromSP(this,
                "melnoLix_Driver_Client_SP", "USER_NODE_ARRIVER_CONFIRM", "false");
        refreshNodeList(departed, confirmation);
    }

    /**
     * The flags are compared with "false" as text, so any other value, including "true", keeps the
     * matching node.
     */
    private void refreshNodeList(String departed, String confirmation) {
        String nodeOrderStr = (String) SPUtils.getValueFromSP(this,
                "melnoLix_Driver_Client_SP", "NODE_ORDER", "");
        // Any exception while parsing or filtering is only printed. The list keeps whatever state
        // it had reached, and the empty check below still applies.
        try {
            nodeOrderList = GsonUtils.createListByJsonStr(nodeOrderStr, Map.class);
            if (nodeOrderList != null) {
                for (int i = 0; i < nodeOrderList.size(); i++) {
                    // 发车管理 如果没有发车 则发车管理不显示
                    if (departed.equals("false") && nodeOrderList.get(i).get("name").equals("发车管理")) {
                        nodeOrderList.remove(i);
                        i--;
                        continue;
                    }
                    // 到场确认
                    if (confirmation.equals("false") && nodeOrderList.get(i).get("name").equals("到场确认")) {
                        nodeOrderList.remove(i);
                        i--;
                        continue;
                    }
                    // Saved entries named 回单上传 and 箱号绑定 are renamed to the current receipt and
                    // offline strings so they match the names in the full option list, which
                    // applyLocalStatusToOptions compares by name.
                    if (nodeOrderList.get(i).get("name").equals("回单上传")) {
                        nodeOrderList.get(i).put("name", getString(R.string.mainlinked_receipt));
                    }
                    else if (nodeOrderList.get(i).get("name").equals("箱号绑定")) {
                        nodeOrderList.get(i).put("name", getString(R.string.mainlinked_offline));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Default selection when nothing usable is saved. With both flags "false" the built list
        // has 11 entries, and the four removals drop offline, kanban, return and take-order
        // confirmation, leaving 7. With both flags "true" it has 13, and the removals drop arrival
        // confirmation, departure management, offline and kanban, leaving 9.
        if (nodeOrderList == null || nodeOrderList.size() == 0) {
            nodeOrderList = buildOptionList(0);
            nodeOrderList.remove(nodeOrderList.size() - 1);
            nodeOrderList.remove(nodeOrderList.size() - 1);
            nodeOrderList.remove(nodeOrderList.size() - 1);
            nodeOrderList.remove(nodeOrderList.size() - 1);

        }

        // The order of these steps is required: the full list must exist before it is pruned, and
        // pruning must finish before bindAllListAdapter hands the list to its adapter.
        loadAllOptions();
        applyLocalStatusToOptions();
        bindAllListAdapter();

        nodeAdapter = new NodeOrderAdapter(this, this, nodeOrderList,
                R.layout.home_icon_item, 4);
        nodeListView.setAdapter(nodeAdapter);

    }

    private void bindAllListAdapter() {
        allAdapter = new NodeOrderOptionsAdapter(this, this, allOptionList,
                R.layout.home_icon_item, 4);
        allListView.setAdapter(allAdapter);
    }

    /**
     * Each selected node has its status set to "0", and the first option with an equal name is
     * removed from the full list. Options with no selected match stay in the list with status "1".
     */
    private void applyLocalStatusToOptions() {
        // 确保已选择的不在全部列表显示
        if (allOptionList != null && nodeOrderList != null) {
            for (Map map : nodeOrderList) {
                map.put("status", "0");
                String name = (String) map.get("name");
                for (int j = 0; j < allOptionList.size(); j++) {
                    if (name.equals(allOptionList.get(j).get("name"))) {
                        allOptionList.remove(j);
                        break;
                    }
                }
            }
        }
    }

    OrderListAdapter allAdapter;
    List<Map> nodeOrderList;
    OrderListAdapter nodeAdapter;


    /**
     * Does nothing until refreshNodeList has created nodeAdapter. Otherwise it stores whatever the
     * adapter holds right now as NODE_ORDER, which refreshNodeList reads on the next open, and
     * sets IS_NODE to true before closing.
     */
    public void actionRightDetermine(View view) {
        if (nodeAdapter == null) {
            return;
        }
        List<Map> listData = nodeAdapter.getData();
        String json = GsonUtils.createJsonStrByObject(listData);
        SPUtils.putValueToSP(this, "melnoLix_Driver_Client_SP", "NODE_ORDER", json);

        SPUtils.putValueToSP(this, "melnoLix_Driver_Client_SP","IS_NODE",true);
        this.finish();
    }

}
