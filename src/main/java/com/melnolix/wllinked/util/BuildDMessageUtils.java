/*
 * Turns an order list entry or a message into Intents for the order screens, and picks the sign
 * type sent with a DUI list request. The list-based methods read the OrderInfo at the given
 * position, so callers must pass a valid index, and they branch on string flags such as batch
 * order and order type. The result is either returned as an Intent for the caller to start or
 * handed to OrderDriverRequest.
 */
package com.melnolix.wllinked.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.driver.OrderDriverRequest;

import com.melnolix.wllinked.activity.AllOrderListActivity;
import com.melnolix.wllinked.activity.OrderDetailListActivity;
import com.melnolix.wllinked.activity.OrderDuiListActivity;
import com.melnolix.wllinked.activity.OrderListActivity;
import com.melnolix.wllinked.model.DMessage;
import com.melnolix.wllinked.model.OrderInfo;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.List;

public class BuildDMessageUtils {
    /**
     * 构造 签收明细列表 Intent
     *
     * @param context
     * @param mDMessage
     * @param signType  签收的类型
     * @param qwvOrder
     * @param orderId
     * @return
     */
    public static Intent buildOrderSignDetail(Context context, DMessage mDMessage, String signType, String qwvOrder, String orderId) {
        Intent intent = new Intent(context, OrderDuiListActivity.class);
        intent.putExtra(OrderDuiListActivity.orderIdExtraKey, orderId);
        intent.putExtra(OrderDuiListActivity.typeExtraKey, signType);
        intent.putExtra(OrderDuiListActivity.messageIdExtraKey, mDMessage.getMessageId());
        Bundle bundle = new Bundle();
        // The cast requires the list from getUis to be Serializable, or a ClassCastException is
        // thrown here.
        intent.putExtra(OrderDuiListActivity.duiListExtraKey, (Serializable) mDMessage.getUis());
        intent.putExtras(bundle);
        // The title extra is set only for a non-empty qwvOrder, so the target screen must cope
        // with it being absent.
        if (!TextUtils.isEmpty(qwvOrder)) intent.putExtra(OrderDuiListActivity.titleExtraKey, qwvOrder);
        return intent;
    }

    /**
     * 请求 DUI 明细列表
     *
     * @param mOrderDriverRequest
     * @param mOrderList
     * @param orderId
     * @param userId
     * @param position
     * @param soldToId
     * @param taskId
     * @param isRejected
     * @throws UnsupportedEncodingException
     */
    public static void getOrderDUIList(OrderDriverRequest mOrderDriverRequest, List<OrderInfo> mOrderList, String orderId,
                                       String userId, int position, String soldToId, int taskId, boolean isRejected) throws UnsupportedEncodingException {
        String signType;    // 签收类型 签收或是配送
        // A null list skips both list checks and falls to the last branch; getBatchOrder and
        // getOrderType must not return null for the chosen entry, because equals is called on
        // them.
        if (mOrderList != null && mOrderList.get(position).getBatchOrder().equals("true")) {
            if (mOrderList.get(position).getOrderType().equals("DELIVERY")) {
                signType = "batchDelivery";
            } else {
                // Example: a batch TAKEORDER entry with isRejected true gives
                // BATCH_REJECTED_ORDER, and with false it gives batchSign; a batch DELIVERY entry
                // gives batchDelivery whatever isRejected is.
                signType = isRejected ? "BATCH_REJECTED_ORDER" : "batchSign";
            }
        } else if (mOrderList != null && mOrderList.get(position).getOrderType().equals("DELIVERY")) {
            signType = "orderDelivery";
        } else {
            signType = isRejected ? "REJECTED_ORDER" : "orderSign";
        }
        mOrderDriverRequest.getOrderByWaitType(userId, orderId, signType, taskId, soldToId);
    }

    /**
     * 浏览 货物列表
     *
     * @param context
     * @param position
     * @param mOrderList
     * @param listType
     * @param taskId
     * @param isInventory
     * @return
     */
    public static Intent watchOrderListOrDetail(Context context, int position, List<OrderInfo> mOrderList, int listType, int taskId, boolean isInventory) {
        Intent intent = null;
        String orderId = mOrderList.get(position).getOrderIds();
        String orderCode = mOrderList.get(position).getShipmentName();
        String orderCode2 = mOrderList.get(position).getShipment();
        String code = mOrderList.get(position).getCode();
        // Any batch entry or inventory request goes to the goods list, even when its detail flag
        // is true.
        if (mOrderList.get(position).getBatchOrder().equals("true") || isInventory) {
            intent = new Intent(context, OrderListActivity.class); // 货物列表浏览
            intent.putExtra("isInventory", isInventory);
            intent.putExtra("inventoryCode", mOrderList.get(position).getCode());
            intent.putExtra("orderId", orderId);
            intent.putExtra("waitType", taskId);
            // Falls back from shipment name to shipment to code: for example, an empty name and
            // shipment S1 give orderCode S1.
            if (!TextUtils.isEmpty(orderCode)) {
                intent.putExtra("orderCode", orderCode);
            } else if (!TextUtils.isEmpty(orderCode2)) {
                intent.putExtra("orderCode", orderCode2);
            } else {
                intent.putExtra("orderCode", code);
            }

            // Maps order type to a query code: DELIVERY gives 2, TAKEORDER 3, SIGNORDER 4, and
            // anything else 1.
            if (mOrderList.get(position).getOrderType().equals("DELIVERY")) {
                intent.putExtra(OrderListActivity.queryOrderTypeKey, 2);
            } else if (mOrderList.get(position).getOrderType().equals("TAKEORDER")) {
                intent.putExtra(OrderListActivity.queryOrderTypeKey, 3);
            } else if (mOrderList.get(position).getOrderType().equals("SIGNORDER")) {
                intent.putExtra(OrderListActivity.queryOrderTypeKey, 4);
            } else {
                intent.putExtra(OrderListActivity.queryOrderTypeKey, 1);
            }
            // Any listType other than 1 is passed on as 0.
            if (listType == 1) { // 所有订单货物列表
                intent.putExtra(AllOrderListActivity.ORDER_LIST_TYPE_KEY, 1);
            } else {
                intent.putExtra(AllOrderListActivity.ORDER_LIST_TYPE_KEY, 0);
            }
        } else if ("true".equals(mOrderList.get(position).getOrderDetailFlag())) {
            intent = new Intent(context, OrderDetailListActivity.class);                    // 订单详情浏览
            intent.putExtra("noSignDetailFlag", mOrderList.get(position).getNoSignDetailFlag()); // 是否可以拒签
            // DELIVERY and SIGNORDER both open the detail screen as orderDelivery, and every other
            // type opens it as detailSign.
            if (mOrderList.get(position).getOrderType().equals("DELIVERY")) {
                intent.putExtra("orderType", "orderDelivery"); //配送
            } else if (mOrderList.get(position).getOrderType().equals("SIGNORDER")) {
                intent.putExtra("orderType", "orderDelivery"); //配送
            } else {
                intent.putExtra("orderType", "detailSign");    //签收
            }
            intent.putExtra("orderId", orderId);
        }
        // Null when the entry is neither batch nor inventory and its detail flag is not true, so
        // callers must check before starting it.
        return intent;
    }
}
