/*
 * Binds DispatchCarManagerInfo records to ListView rows, keeping each inflated row's child views
 * in a holder stored as the view tag. getView styles a row by its status and transport mode, puts
 * the shipment time on two lines and attaches click listeners that carry the row position back to
 * the OnItemActionListener given at construction. getCount reads the list directly, so a list must
 * be supplied before the adapter is queried.
 */
package com.melnolix.wllinked.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnolix.wllinked.R;
import com.melnolix.wllinked.model.DispatchCarManagerInfo;

import java.util.List;

@SuppressLint("ViewHolder")
public class DispatchCarAdapter extends BaseAdapter {
	private Context context;
	private List<DispatchCarManagerInfo> list;
	/**
	 * Package-private so BarcodeClickListener in this package can call it.
	 */
	OnItemActionListener listener;

	public DispatchCarAdapter(List<DispatchCarManagerInfo> data, Context context,OnItemActionListener listener) {
		this.context = context;
		this.list = data;
		this.listener = listener;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DispatchCarViewHolder holder = null;
		// Only a freshly inflated row looks up its children; a recycled row reuses the holder from
		// its tag and keeps whatever an earlier binding set unless it is reset below.
		if (convertView == null) {
			holder = new DispatchCarViewHolder();
			convertView = View.inflate(context,
					R.layout.layout_dispatchcar_manager_listview_item, null);
			holder.orderCodeText = (TextView) convertView.findViewById(R.id.diaptach_list_item_ordercode);
			holder.peizaihaoText = (TextView) convertView.findViewById(R.id.diaptach_list_item_peizaihao);
			holder.dateText = (TextView) convertView.findViewById(R.id.diaptach_list_item_date);
			holder.barcodeImage = (ImageView) convertView.findViewById(R.id.orderlist_list_item_barcode);
			holder.confirmButton = (Button) convertView.findViewById(R.id.diaptach_list_item_confirm_btn);
			holder.driverText = (TextView) convertView.findViewById(R.id.diaptach_list_item_driver);
			holder.mobileText = (TextView) convertView.findViewById(R.id.diaptach_list_item_mobile);
			holder.carNoText = (TextView) convertView.findViewById(R.id.diaptach_list_item_carno);

			holder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.diaptach_list_item_bottom_layout);
			holder.warehouseText = (TextView) convertView.findViewById(R.id.diaptach_list_item_warehouse);
			holder.addressText = (TextView) convertView.findViewById(R.id.diaptach_list_item_address);
			holder.centerLabel = (LinearLayout) convertView.findViewById(R.id.diaptach_list_item_center_label);
			holder.centerTipsText = (TextView) convertView.findViewById(R.id.diaptach_list_item_center_tips);
			convertView.setTag(holder);
		} else {
			holder = (DispatchCarViewHolder) convertView.getTag();
		}
		// A position outside the current list returns the view without binding it.
		if (holder != null && null != list && list.size() > 0
				&& list.size() > position) {
			DispatchCarManagerInfo dispatchInfo = list.get(position);
			// Cleared first; one of the two branches below always sets it again.
			holder.centerLabel.setBackgroundResource(0);
			// Any status other than exactly 已发车 takes the second branch, which uses the confirm
			// text, the other button shape and a teal label instead of orange.
			if (dispatchInfo.getStatus().equals("已发车")) {//已发车
				holder.confirmButton.setText(R.string.dispatchcar_manager_cancle);
				holder.confirmButton.setBackgroundResource(R.drawable.receiver_item_confirm_btn_corners);
				holder.centerTipsText.setTextColor(Color.rgb(233, 150, 31));
				holder.centerLabel.setBackgroundResource(R.mipmap.orange_circle_label);
			}else {//未发车
				holder.confirmButton.setText(R.string.dispatchcar_manager_confirm);
				holder.confirmButton.setBackgroundResource(R.drawable.item_confirm_btn_corners);
				holder.centerTipsText.setTextColor(Color.rgb(66, 171, 157));
				holder.centerLabel.setBackgroundResource(R.mipmap.circle_label);
			}
			// Mode 取货 shows the to name, code and address under the label 收; mode 配送 shows the
			// from fields under 发; any other mode hides the bottom block and leaves the label text
			// unchanged.
			if (dispatchInfo.getTransportMode().equals("取货")) {
				holder.centerTipsText.setText("收");
				holder.warehouseText.setText(dispatchInfo.getToName() + "(" + dispatchInfo.getToCode() + ")");
				holder.addressText.setText(dispatchInfo.getToAddress());
				holder.bottomLayout.setVisibility(View.VISIBLE);
			}else if (dispatchInfo.getTransportMode().equals("配送")) {
				holder.centerTipsText.setText("发");
				holder.warehouseText.setText(dispatchInfo.getFromName() + "(" + dispatchInfo.getFromCode() + ")");
				holder.addressText.setText(dispatchInfo.getFromAddress());
				holder.bottomLayout.setVisibility(View.VISIBLE);
			}else {
				holder.bottomLayout.setVisibility(View.GONE);
			}
			holder.orderCodeText.setText(dispatchInfo.getCode());
			holder.peizaihaoText.setText(dispatchInfo.getName());
			// Splits on single spaces: "day time" shows as day, a newline, then time; a value with
			// no space, including an empty one, gives one part shown as is; two or more spaces
			// show the value unsplit.
			String[] dataArr = dispatchInfo.getShipmentTime().split(" ");
			if(null != dataArr){
				if(dataArr.length == 1){
					holder.dateText.setText(dataArr[0]);
				}else if(dataArr.length ==2){
					holder.dateText.setText(dataArr[0] + "\n" + dataArr[1]);
				}else{
					holder.dateText.setText(dispatchInfo.getShipmentTime());
				}
			}else{
				holder.dateText.setText("");
			}

			holder.driverText.setText(dispatchInfo.getDriverName());
			holder.mobileText.setText(dispatchInfo.getMobileTel());
			holder.carNoText.setText(dispatchInfo.getVehicleNo());
			
			// setOnClickListener replaces the listeners from an earlier binding, so the captured
			// position always matches the record now shown.
			holder.confirmButton.setOnClickListener(new ItemClickListener(this, position));
			holder.barcodeImage.setOnClickListener(new BarcodeClickListener(this, position));
		}
		return convertView;
	}

	/**
	 * Only swaps the reference; rows change once the adapter reports a data change.
	 */
	public void setData(List<DispatchCarManagerInfo> dataList){
		list = dataList;
	}
	
    @Override
    public int getCount() {
        return list.size();
    }
    @Override
    public Object getItem(int position) {
        // Returns null for any position at or past the end instead of throwing.
        if (null != list && list.size() > 0 && list.size() > position) {
            return list.get(position);
        } else {
            return null;
        }
    }
    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not follow a record when the list changes.
        return position;
    }

    private static class DispatchCarViewHolder {
    	TextView orderCodeText;
		TextView peizaihaoText;
		TextView dateText;
		ImageView barcodeImage;
		Button confirmButton;
		TextView driverText;
		TextView mobileText;
		TextView carNoText;
		
		TextView warehouseText;
		TextView addressText;
		LinearLayout centerLabel;
		LinearLayout bottomLayout;
		TextView centerTipsText;
	}
	
}
