/*
 * Binds OrderInfo records to list rows showing a receipt number, the qwv value, customer, shipment
 * date and from and to cities with optional location names. Inflated rows keep a view holder in
 * their tag, and each binding attaches a click listener that hands the row position to the
 * OrderActionListener given at construction through its onCancelOrder.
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
public class ExceptionFillAdapter extends BaseAdapter {
	private Context context;
	private List<OrderInfo> list;
	/**
	 * Package-private so ExceptionFillClickListener can reach it.
	 */
	OrderActionListener listener;
	
	public ExceptionFillAdapter(List<OrderInfo> data, Context context,OrderActionListener listener) {
		this.context = context;
		this.list = data;
		this.listener = listener;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ExceptionFillViewHolder holder = null;
		// Only new rows look up their children; recycled rows take the holder saved in the tag.
		if (convertView == null) {
			holder = new ExceptionFillViewHolder();
			convertView = View.inflate(context,
					R.layout.layout_exception_fill_listview_item, null);
			holder.shipmentText = (TextView) convertView.findViewById(R.id.exception_fillitem_shipmen);
			holder.qwvText = (TextView) convertView.findViewById(R.id.exception_fillitem_qwv);
			holder.companyText = (TextView) convertView.findViewById(R.id.exception_fillitem_company);
			holder.dateText = (TextView) convertView.findViewById(R.id.exception_fillitem_date);
			holder.sendCityText = (TextView) convertView.findViewById(R.id.exception_fillitem_send_city);
			holder.sendAddressText = (TextView) convertView.findViewById(R.id.exception_fillitem_send_address);
			holder.arrivedCityText = (TextView) convertView.findViewById(R.id.exception_fillitem_arrived_city);
			holder.arrivedAddressText = (TextView) convertView.findViewById(R.id.exception_fillitem_arrived_address);
			holder.confirmButton = (Button) convertView.findViewById(R.id.exception_fillitem_confirm_btn);
			convertView.setTag(holder);
		} else {
			holder = (ExceptionFillViewHolder) convertView.getTag();
		}
		// A position outside the current list leaves the row view unbound.
		if (holder != null && null != list && list.size() > 0
				&& list.size() > position) {
			OrderInfo orderInfo = list.get(position);
			// relatebill1 is shown when it is non-empty, otherwise the order code; both go through
			// the same receipt_order_number format string.
			if (TextUtils.isEmpty(orderInfo.getRelatebill1())) {
				holder.shipmentText.setText(context.getString(R.string.receipt_order_number, orderInfo.getCode()));
			} else {
				holder.shipmentText.setText(context.getString(R.string.receipt_order_number, orderInfo.getRelatebill1()));
			}
			holder.qwvText.setText(context.getString(R.string.exception_fill_qwv, orderInfo.getQwvOrder()));
			holder.dateText.setText(orderInfo.getShipmentDate());
			holder.companyText.setText(orderInfo.getCustomerName());
			holder.sendCityText.setText(orderInfo.getFromCity());
			// An empty location name hides the address line; both branches set visibility because
			// a recycled view may have been hidden by an earlier row.
			if (TextUtils.isEmpty(orderInfo.getFromLocationName())) {
				holder.sendAddressText.setVisibility(View.GONE);
			} else {
				holder.sendAddressText.setVisibility(View.VISIBLE);
				holder.sendAddressText.setText(orderInfo.getFromLocationName());
			}
			holder.arrivedCityText.setText(orderInfo.getToCity());
			if (TextUtils.isEmpty(orderInfo.getToLocationName())) {
				holder.arrivedAddressText.setVisibility(View.GONE);
			} else {
				holder.arrivedAddressText.setVisibility(View.VISIBLE);
				holder.arrivedAddressText.setText(orderInfo.getToLocationName());
			}
			// A new listener per binding keeps the captured position matched to this row.
			holder.confirmButton.setOnClickListener(new ExceptionFillClickListener(this, position));
		}
		return convertView;
	}

	/**
	 * Only swaps the reference; rows refresh after the adapter is notified of a data change.
	 */
	public void setData(List<OrderInfo> dataList){
		list = dataList;
	}
	
    @Override
    public int getCount() {
        return list.size();
    }
    @Override
    public Object getItem(int position) {
        // Out-of-range positions yield null rather than an exception.
        if (null != list && list.size() > 0 && list.size() > position) {
            return list.get(position);
        } else {
            return null;
        }
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    private static class ExceptionFillViewHolder {
    	TextView shipmentText;
		TextView qwvText;
		TextView companyText;
		TextView dateText;
		TextView sendCityText;
		TextView sendAddressText;
		TextView arrivedCityText;
		TextView arrivedAddressText;
		Button confirmButton;
	}
	
}
