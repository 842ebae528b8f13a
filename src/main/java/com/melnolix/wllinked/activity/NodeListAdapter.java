/*
 * Binds each OrderInfo row of the node order list. Rows with a count of one or less show the order
 * number, an optional shipment line and a plain scan button. Rows with a larger count hide the
 * order number, always show a shipment line and put the count in the button label. Date, customer,
 * cities and optional addresses are filled the same way for both kinds of row, and the button gets
 * a ScanClickListener built from this adapter and the row's item.
 */
package com.melnolix.wllinked.activity;

import android.content.Context;
import android.text.TextUtils;

import com.melnolix.android.common.ui.adapter.ViewHolder;
import com.melnolix.android.common.ui.adapter.OrderListAdapter;

import com.melnolix.wllinked.R;
import com.melnolix.wllinked.model.OrderInfo;

import java.util.List;

class NodeListAdapter extends OrderListAdapter<OrderInfo> {

    final NodeListActivity activity;

    NodeListAdapter(NodeListActivity activity, Context context, List<OrderInfo> mData, int mLayoutId) {
        super(context, mData, mLayoutId);
        this.activity = activity;
    }

    @Override
    public void convert(ViewHolder holder, OrderInfo item, int position) {
        // The count is read as an integer, and zero, one or a negative count all take this branch.
        // For example, count 1 shows the order number with the label 扫描, while count 3 goes to the
        // else branch and is labelled 扫描(3).
        if (Integer.valueOf(item.getCount()) == 0 || Integer.valueOf(item.getCount()) <= 1) {
            holder.setVisible(R.id.receipt_order_item_ordernumber, true);
            if (TextUtils.isEmpty(item.getShipmentName())) {
                holder.setVisible(R.id.receipt_order_item_shipmen, false);
            } else {
                holder.setVisible(R.id.receipt_order_item_shipmen, true);
                holder.setText(R.id.receipt_order_item_shipmen,
                        mContext.getString(R.string.receipt_order_shipmen,
                                item.getShipmentName()));
            }
            // The order number shown is relatebill1 when it is present, otherwise the item code.
            if (TextUtils.isEmpty(item.getRelatebill1())) {
                holder.setText(R.id.receipt_order_item_ordernumber,
                        mContext.getString(R.string.receipt_order_number,
                                item.getCode()));
            } else {
                holder.setText(R.id.receipt_order_item_ordernumber,
                        mContext.getString(R.string.receipt_order_number,
                                item.getRelatebill1()));
            }

            holder.setText(R.id.receipt_order_item_confirm_btn, "扫描");
        } else {
            holder.setVisible(R.id.receipt_order_item_ordernumber, false);
            holder.setVisible(R.id.receipt_order_item_shipmen, true);
            // In multi-count rows the shipment line is always visible; it shows the shipment name,
            // or the raw shipment value when the name is empty.
            if (TextUtils.isEmpty(item.getShipmentName())) {
                holder.setText(R.id.receipt_order_item_shipmen,
                        mContext.getString(R.string.receipt_order_shipmen,
                                item.getShipment()));
            } else {
                holder.setText(R.id.receipt_order_item_shipmen,
                        mContext.getString(R.string.receipt_order_shipmen,
                                item.getShipmentName()));
            }

            holder.setLabel(R.id.receipt_order_item_confirm_btn, String.format("扫描(%s)", item.getCount()));
        }
        holder.setText(R.id.receipt_order_item_date, item.getShipmentDate());
        holder.setText(R.id.receipt_order_item_company, item.getCustomerName());

        holder.setText(R.id.receipt_order_item_send_city, item.getFromCity());
        // Each optional address is set visible or hidden in both outcomes, not only hidden when
        // empty, so a holder bound to another item does not keep the previous row's visibility.
        if (TextUtils.isEmpty(item.getFromLocationName())) {
            holder.setVisible(R.id.receipt_order_item_send_address, false);
        } else {
            holder.setVisible(R.id.receipt_order_item_send_address, true);
            holder.setText(R.id.receipt_order_item_send_address,
                    item.getFromLocationName());
        }

        holder.setText(R.id.receipt_order_item_arrived_city, item.getToCity());
        if (TextUtils.isEmpty(item.getToLocationName())) {
            holder.setVisible(R.id.receipt_order_item_arrived_address, false);
        } else {
            holder.setVisible(R.id.receipt_order_item_arrived_address, true);
            holder.setText(R.id.receipt_order_item_arrived_address,
                    item.getToLocationName());
        }

        // A new listener is made on every bind so the button always acts on the item this row
        // currently shows.
        holder.setOnClickListener(R.id.receipt_order_item_confirm_btn, new ScanClickListener(this, item));
    }
}
