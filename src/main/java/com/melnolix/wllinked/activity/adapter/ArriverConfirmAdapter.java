/*
 * Shows arriver-confirmation rows with location, shipment name, shipment code and reservoir name,
 * each formatted through a string resource. getView reuses rows through a cached ViewHolder and
 * binds only positions inside the list. The confirm button gets a new ArriverConfirmClickListener
 * for each bind, and that listener calls the package-private listener field with the row position.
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
import com.melnolix.wllinked.model.ArriverConfirmInfo;

import java.util.List;

@SuppressLint("ViewHolder")  
public class ArriverConfirmAdapter extends BaseAdapter {
	/**
	 * The list is kept by reference.
	 */
	public ArriverConfirmAdapter(List<ArriverConfirmInfo> data, Context context,OrderActionListener listener) {
		this.context = context;
		this.data = data;
		this.listener = listener;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup arg2) {
		ViewHolder holder = null;
		// With no recycled view, the item layout is inflated and its five child views are cached
		// in the tag.
		if (contentView == null) {
			holder = new ViewHolder();
			contentView = View.inflate(context, R.layout.layout_arriver_confirm_listview_item, null);
			holder.houseText = (TextView) contentView.findViewById(R.id.arrivr_confirm_house_txt);
			holder.shipmentText=(TextView)contentView.findViewById(R.id.arrivr_confirm_shipment_txt);
			holder.orderCodeText=(TextView)contentView.findViewById(R.id.arrivr_confirm_ordercode_txt);
			holder.confirmButton = (Button) contentView.findViewById(R.id.arriver_confirm_confirm_btn);
			holder.reservoirText=(TextView)contentView.findViewById(R.id.arrivr_confirm_reservoirName_txt);
			contentView.setTag(holder);
		} else {
			holder = (ViewHolder) contentView.getTag();
		}
 
 

		// A position outside the list leaves the row unbound.
		if (holder != null && data != null && data.size() > 0 && data.size() > position) {
			ArriverConfirmInfo info = data.get(position);
			holder.houseText.setText(context.getString(R.string.arriver_confirm_house, info.getLocationName()));
			holder.shipmentText.setText(context.getString(R.string.arriver_confirm_shipmen, info.getShipmentName()));
			holder.orderCodeText.setText(context.getString(R.string.arriver_confirm_ordercode, info.getShipmentCode()));
			// TextUtils.isEmpty treats null and "" alike, so both get a fixed placeholder in place
			// of the reservoir name.
			if(TextUtils.isEmpty(info.getReservoirName())){
				holder.reservoirText.setText(context.getString(R.string.arriver_confirm_reservoirName, "无"));
			}else{
				holder.reservoirText.setText(context.getString(R.string.arriver_confirm_reservoirName, info.getReservoirName()));
			}
			
			// A new listener on each bind keeps the position current for recycled rows.
			holder.confirmButton.setOnClickListener(new ArriverConfirmClickListener(this, position));
		}

		return contentView;
	}

	/**
	 * Does not refresh the list; notifyDataSetChanged must follow.
	 */
	public void setData(List<ArriverConfirmInfo> mDataList) {
		this.data = mDataList;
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
		// The row id equals the position.
		return position;
	}

	private List<ArriverConfirmInfo> data;
	private Context context;
	OrderActionListener listener;

	private static class ViewHolder {
		TextView houseText;
		TextView shipmentText;
		TextView orderCodeText;
		TextView reservoirText;
		Button confirmButton;
	}
}
