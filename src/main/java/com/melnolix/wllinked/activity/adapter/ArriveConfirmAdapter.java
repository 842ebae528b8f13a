/*
 * Shows arrival-confirmation rows in a list and routes their button clicks to an
 * OrderActionListener. getView inflates or reuses a row, binds distance, address, receiver and
 * item count from the ArriveConfirmInfo at that position, and shows one of two buttons depending
 * on the record's method. Each button gets a fresh click listener holding the adapter and the
 * position. Those listeners reach the adapter's listener field, which is package-private so they
 * can read it.
 */
package com.melnolix.wllinked.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.melnolix.wllinked.R;
import com.melnolix.wllinked.model.ArriveConfirmInfo;

import java.util.List;

@SuppressLint("ViewHolder")
public class ArriveConfirmAdapter extends BaseAdapter {

	/**
	 * The list is kept by reference, not copied.
	 */
	public ArriveConfirmAdapter(List<ArriveConfirmInfo> data, Context context,
			OrderActionListener listener) {
		this.context = context;
		this.data = data;
		this.listener = listener;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup arg2) {
		ViewHolder holder = null;
		// A null contentView means there is no row to recycle, so the layout is inflated once and
		// its child views are cached in a holder stored as the tag.
		if (contentView == null) {
			holder = new ViewHolder();
			contentView = View.inflate(context, R.layout.layout_arrive_listview_item, null);
			holder.distanceText = (TextView) contentView.findViewById(R.id.arrive_distance);
			holder.addressText = (TextView) contentView.findViewById(R.id.arrive_address);
			holder.orderNumberText = (TextView) contentView.findViewById(R.id.arrive_order_number);
			holder.sealConfirmButton = (Button) contentView.findViewById(R.id.seal_confirm_btn);
			holder.confirmButton = (Button) contentView.findViewById(R.id.arrive_confirm_btn);
			holder.receiverText = (TextView)contentView.findViewById(R.id.arrive_order_receiver);
			
			contentView.setTag(holder);
		} else {
			holder = (ViewHolder) contentView.getTag();
		}
 
 

		// A row is bound only when position indexes into data; otherwise the view is returned as
		// inflated or recycled, unchanged.
		if (holder != null && data != null && data.size() > 0 && data.size() > position) {
			ArriveConfirmInfo info = data.get(position);
			
			holder.distanceText.setText(info.getDistance());
			holder.addressText.setText(info.getToAddress());	
			// The receiver line joins two names with a comma, e.g. "A, B".
			holder.receiverText.setText(info.getToName() + ", " + info.getToByName());
			holder.orderNumberText.setText(context.getString(R.string.arrive_order_number, info.getCount()));
			
			// Only a method equal to "seal" shows the seal button; any other value shows the
			// arrive button instead.
			if(info.getMethod().equals("seal")){
				holder.sealConfirmButton.setVisibility(View.VISIBLE);
				holder.confirmButton.setVisibility(View.GONE);
			}else{
				holder.sealConfirmButton.setVisibility(View.GONE);
				holder.confirmButton.setVisibility(View.VISIBLE);
			}
			
			// Listeners are rebuilt on every bind so a recycled row reports its current position,
			// not the one it was first built for.
			holder.sealConfirmButton.setOnClickListener(new ConfirmOrderClickListener(ArriveConfirmAdapter.this, position));
			holder.confirmButton.setOnClickListener(new ArriveConfirmClickListener(ArriveConfirmAdapter.this, position));
			
			
		}

		return contentView;
	}

	/**
	 * Only replaces the list; call notifyDataSetChanged afterwards to redraw.
	 */
	public void setData(List<ArriveConfirmInfo> mDataList) {
		this.data = mDataList;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a position outside the list.
		if (data != null && data.size() > 0 && data.size() > position) {
			return data.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position itself.
		return position;
	}

	private List<ArriveConfirmInfo> data;
	private Context context;
	
	OrderActionListener listener;
	private static class ViewHolder {

		TextView distanceText;
		TextView addressText;
		TextView receiverText;
		TextView orderNumberText;
		
		Button sealConfirmButton;
		Button confirmButton;
	}
}
