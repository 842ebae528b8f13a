/*
 * Binds receipt orders to list rows. It uses a batch layout for orders whose count is above one
 * and a single-order layout otherwise. Every row also shows date, customer, cities, optional from
 * and to location names and the to address. The confirm button reports the row position to
 * OrderActionListener.onCancelOrder through ReceiptConfirmClickListener. setOrderInfoList swaps
 * the backing list.
 */
package com.melnolix.wllinked.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.melnolix.wllinked.R;
import com.melnolix.wllinked.model.OrderInfo;

import java.util.List;

@SuppressLint("ViewHolder")
public class ReceiptOrderAdapter extends BaseAdapter {
    private List<OrderInfo> orderInfoList;
    private Context context;
    OrderActionListener listener;

    /**
     * The list is stored by reference, not copied.
     */
    public ReceiptOrderAdapter(List<OrderInfo> data, Context context, OrderActionListener listener) {
        this.context = context;
        this.orderInfoList = data;
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ReceiptViewHolder mHolder = null;
        // A new row inflates the layout and caches every child view in a ReceiptViewHolder kept as
        // its tag. A recycled row reuses that holder.
        if (convertView == null) {
            mHolder = new ReceiptViewHolder();
            convertView = View.inflate(context, R.layout.layout_receipt_order_listview_item, null);
            mHolder.shipmentView = convertView.findViewById(R.id.receipt_order_item_shipmen);
            mHolder.ordernumberView = convertView.findViewById(R.id.receipt_order_item_ordernumber);
            mHolder.companyView = convertView.findViewById(R.id.receipt_order_item_company);
            mHolder.dateView = convertView.findViewById(R.id.receipt_order_item_date);
            mHolder.sendCityView = convertView.findViewById(R.id.receipt_order_item_send_city);
            mHolder.sendAddressView = convertView.findViewById(R.id.receipt_order_item_send_address);
            mHolder.arrivedCityView = convertView.findViewById(R.id.receipt_order_item_arrived_city);
            mHolder.arrivedAddressView = convertView.findViewById(R.id.receipt_order_item_arrived_address);
            mHolder.toAddressView = convertView.findViewById(R.id.receipt_order_item_toaddress);
            mHolder.confirmButton = convertView.findViewById(R.id.receipt_order_item_confirm_btn);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ReceiptViewHolder) convertView.getTag();
        }

        // Binding is skipped when the list is null, empty or shorter than position + 1, so the row
        // keeps its previous content.
        if (mHolder != null && orderInfoList != null && orderInfoList.size() > 0 && orderInfoList.size() > position) {
            OrderInfo orderInfo = orderInfoList.get(position);
            // The count is a string, and Integer.valueOf throws on non-numeric text. A count of
            // "3" takes the batch branch, while "1" or "0" take the single-order branch.
            if (Integer.valueOf(orderInfo.getCount()) != 0 && Integer.valueOf(orderInfo.getCount()) > 1) {
                mHolder.ordernumberView.setVisibility(View.GONE);
                mHolder.shipmentView.setVisibility(View.VISIBLE);
                // The shipment line prefers the shipment name and falls back to the shipment code
                // when the name is null or empty.
                if (TextUtils.isEmpty(orderInfo.getShipmentName())) {
                    mHolder.shipmentView.setText(context.getString(R.string.receipt_order_shipmen, orderInfo.getShipment()));
                } else {
                    mHolder.shipmentView.setText(context.getString(R.string.receipt_order_shipmen, orderInfo.getShipmentName()));
                }
                // In the batch layout the button text is formatted with the count, e.g. the "3"
                // above.
                mHolder.confirmButton.setText(context.getString(R.string.receipt_order_btn_title, orderInfo.getCount()));
            } else {
                mHolder.ordernumberView.setVisibility(View.VISIBLE);
                // In the single layout the shipment line appears only when a name exists. Unlike
                // the batch branch, there is no fallback to the shipment code.
                if (TextUtils.isEmpty(orderInfo.getShipmentName())) {
                    mHolder.shipmentView.setVisibility(View.GONE);
                } else {
                    mHolder.shipmentView.setVisibility(View.VISIBLE);
                    mHolder.shipmentView.setText(context.getString(R.string.receipt_order_shipmen, orderInfo.getShipmentName()));
                }
                // The order number prefers relatebill1 and falls back to the order code when that
                // is null or empty.
                if (TextUtils.isEmpty(orderInfo.getRelatebill1())) {
                    mHolder.ordernumberView.setText(context.getString(R.string.receipt_order_number, orderInfo.getCode()));
                } else {
                    mHolder.ordernumberView.setText(context.getString(R.string.receipt_order_number, orderInfo.getRelatebill1()));
                }
                mHolder.confirmButton.setText(R.string.receipt_order_btn_title_single);
            }
            // From here both layouts bind the same fields the same way.
            mHolder.dateView.setText(orderInfo.getShipmentDate());
            mHolder.companyView.setText(orderInfo.getCustomerName());
            mHolder.sendCityView.setText(orderInfo.getFromCity());
            // Visibility is set in both cases, because a recycled row keeps whatever the previous
            // order left.
            if (TextUtils.isEmpty(orderInfo.getFromLocationName())) {
                mHolder.sendAddressView.setVisibility(View.GONE);
            } else {
                mHolder.sendAddressView.setVisibility(View.VISIBLE);
                mHolder.sendAddressView.setText(orderInfo.getFromLocationName());
            }
            mHolder.arrivedCityView.setText(orderInfo.getToCity());
            if (TextUtils.isEmpty(orderInfo.getToLocationName())) {
                mHolder.arrivedAddressView.setVisibility(View.GONE);
            } else {
                mHolder.arrivedAddressView.setVisibility(View.VISIBLE);
                mHolder.arrivedAddressView.setText(orderInfo.getToLocationName());
            }
            mHolder.toAddressView.setText(orderInfo.getToAddress());
            // The listener is replaced on every bind, so the button reports the position of the
            // order now shown rather than one from before recycling.
            mHolder.confirmButton.setOnClickListener(new ReceiptConfirmClickListener(this, position));
        }

        return convertView;
    }

    /**
     * Only the reference changes; rows are rebuilt once notifyDataSetChanged is called on this
     * adapter.
     */
    public void setOrderInfoList(List<OrderInfo> mDataList) {
        this.orderInfoList = mDataList;
    }

    @Override
    public int getCount() {
        return orderInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        // An empty list or a position past the end gives null rather than an exception.
        if (orderInfoList != null && orderInfoList.size() > 0 && orderInfoList.size() > position) {
            return orderInfoList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static class ReceiptViewHolder {
        TextView shipmentView;
        TextView ordernumberView;
        TextView companyView;
        TextView dateView;
        TextView sendCityView;
        TextView sendAddressView;
        TextView arrivedCityView;
        TextView arrivedAddressView;
        TextView toAddressView;
        Button confirmButton;
    }
}
