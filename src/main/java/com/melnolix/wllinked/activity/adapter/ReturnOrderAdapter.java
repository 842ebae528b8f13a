/*
 * Binds return orders to list rows. Each row shows the order number, the qwv order, date,
 * customer, cities and optional location names. Its confirm button passes the row position to
 * OrderActionListener.onCancelOrder through ReturnOrderClickListener. Rows are recycled through a
 * ReturnViewHolder tag, and setOrderInfoList swaps the backing list.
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
public class ReturnOrderAdapter extends BaseAdapter {
    private List<OrderInfo> orderInfoList;
    private Context context;
    OrderActionListener listener;

    /**
     * The list is stored by reference, not copied.
     */
    public ReturnOrderAdapter(List<OrderInfo> data, Context context,OrderActionListener listener) {
        this.context = context;
        this.orderInfoList = data;
        this.listener=listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ReturnViewHolder mHolder = null;

        // A fresh row inflates the layout and caches its child views in a ReturnViewHolder stored
        // as the view tag. A recycled row reads that holder back.
        if (convertView == null) {
            mHolder = new ReturnViewHolder();
            convertView = View.inflate(context, R.layout.layout_return_order_listview_item, null);
            mHolder.shipmentView = convertView.findViewById(R.id.return_order_item_shipmen);
            mHolder.qwvView = convertView.findViewById(R.id.return_order_item_qwv);
            mHolder.companyView = convertView.findViewById(R.id.return_order_item_company);
            mHolder.dateView = convertView.findViewById(R.id.return_order_item_date);
            mHolder.sendCityView = convertView.findViewById(R.id.return_order_item_send_city);
            mHolder.sendAddressView = convertView.findViewById(R.id.return_order_item_send_address);
            mHolder.arrivedCityView = convertView.findViewById(R.id.return_order_item_arrived_city);
            mHolder.arrivedAddressView = convertView.findViewById(R.id.return_order_item_arrived_address);
            mHolder.confirmButton = convertView.findViewById(R.id.return_order_item_confirm_btn);
            convertView.setTag(mHolder);

        } else {
            mHolder = (ReturnViewHolder) convertView.getTag();
        }

        // Nothing is bound if the list is null, empty or shorter than position + 1. The row then
        // keeps its previous content.
        if(mHolder!=null&&orderInfoList!=null&&orderInfoList.size()>0&&orderInfoList.size()>position) {
            OrderInfo orderInfo = orderInfoList.get(position);
            // The shipment view shows the order number string here: relatebill1 when set,
            // otherwise the order code.
            if (TextUtils.isEmpty(orderInfo.getRelatebill1())) {
                mHolder.shipmentView.setText(context.getString(R.string.receipt_order_number, orderInfo.getCode()));
            } else {
                mHolder.shipmentView.setText(context.getString(R.string.receipt_order_number, orderInfo.getRelatebill1()));
            }
            // The qwv order is formatted into the return_order_qwv string resource.
            mHolder.qwvView.setText(context.getString(R.string.return_order_qwv, orderInfo.getQwvOrder()));
            mHolder.dateView.setText(orderInfo.getShipmentDate());
            mHolder.companyView.setText(orderInfo.getCustomerName());
            mHolder.sendCityView.setText(orderInfo.getFromCity());
            // Both visibility states are set explicitly, because a recycled row would otherwise
            // keep the state of the order shown before.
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
            // A new listener on each bind ties the button to the current position after recycling.
            mHolder.confirmButton.setOnClickListener(new ReturnOrderClickListener(this,position));
        }

        return convertView;
    }

    /**
     * Replaces the list by reference; rows refresh once notifyDataSetChanged is called on this
     * adapter.
     */
    public void setOrderInfoList(List<OrderInfo> mDataList){
        this.orderInfoList = mDataList;
    }

    @Override
    public int getCount() {
        return orderInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        // Gives null for an empty list or a position past the end.
        if(orderInfoList!=null&&orderInfoList.size()>0&&orderInfoList.size()>position) {
            return orderInfoList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static class ReturnViewHolder {
        TextView shipmentView;
        TextView qwvView;
        TextView companyView;       //客户
        TextView dateView;
        TextView sendCityView;
        TextView sendAddressView;
        TextView arrivedCityView;
        TextView arrivedAddressView;
        Button confirmButton;
    }

}
