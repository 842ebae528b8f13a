/*
 * Lists order detail rows, each showing box number, product name and a quantity value through
 * formatted string resources. It has no click handling. getView caches the three text views in a
 * ViewHolder tag and binds only positions within the list.
 */
package com.melnolix.wllinked.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnolix.wllinked.R;
import com.melnolix.wllinked.model.OrderDetailInfo;

import java.util.List;

@SuppressLint("ViewHolder")
public class OrderScanDetailAdapter extends BaseAdapter {

	/**
	 * The list is kept by reference.
	 */
	public OrderScanDetailAdapter(List<OrderDetailInfo> data, Context context) {
		this.context = context;
		this.data = data;
	}
	
	/**
	 * Replaces the list without refreshing; call notifyDataSetChanged after it.
	 */
	public void setData(List<OrderDetailInfo> dataList) {
		this.data = dataList;
	}
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions give null.
		if (data != null && data.size() > 0 && data.size() > position) {
			return data.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@SuppressLint({ "ResourceAsColor", "DefaultLocale" })
	@Override
	public View getView(int position, View contentView, ViewGroup arg2) {
		ViewHolder holder = null;
		// With no recycled view, the row layout is inflated and its text views are cached.
		if (contentView == null) {
			holder = new ViewHolder();
			contentView = View.inflate(context, R.layout.layout_order_scan_detail_listview_item, null);
			holder.boxNoText = (TextView) contentView.findViewById(R.id.order_scan_detail_list_item_boxno);
			holder.nameText = (TextView) contentView.findViewById(R.id.order_scan_detail_list_item_name);
			holder.qwvText = (TextView) contentView.findViewById(R.id.order_scan_detail_list_item_qwv);
			contentView.setTag(holder);
		} else {
			holder = (ViewHolder) contentView.getTag();
		}
 
 

		// Rows outside the list are returned unbound.
		if (holder != null && data != null && data.size() > 0 && data.size() > position) {
			OrderDetailInfo info = data.get(position);
			
			
			// A box number counts as missing when it is null or spells "null" in any case; e.g.
			// "NULL" lowers to "null" and shows the placeholder.
			if (info.getBoxNo() == null || "null".equals(info.getBoxNo().toLowerCase())) {
				holder.boxNoText.setText(context.getString(R.string.order_detail_list_boxno, "无"));
			} else {
				holder.boxNoText.setText(context.getString(R.string.order_detail_list_boxno, info.getBoxNo()));
			}
			
			holder.nameText.setText(context.getString(R.string.order_detail_list_name, info.getProductName()));
			holder.qwvText.setText(context.getString(R.string.order_detail_list_qwv, info.getQwvOrderDetail()));
		}

		return contentView;
	}

	private List<OrderDetailInfo> data;
	private Context context;
	
	private static class ViewHolder {
		TextView boxNoText;
		TextView nameText;
		TextView qwvText;
	}
}
