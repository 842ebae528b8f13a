/*
 * Lists order detail rows with optional checkboxes and tracks which rows are selected. It works in
 * one of two modes: when infos is non-null, methods act on OrderDetailInfo items, and otherwise on
 * OrderDetail items in details. collectArrived copies rows whose status is ARRIVED or
 * OFFLINE_ARRIVED into a separate list. Those rows are drawn gray and left out of select-all, so
 * selectAll holds when the selected count equals the total minus the arrived count. setSelectAll,
 * toggleSelection, select and deselect call notifyDataSetChanged so getView redraws checked states
 * from the selected lists.
 */
package com.melnolix.wllinked.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.melnolix.wllinked.R;
import com.melnolix.wllinked.model.OrderDetail;
import com.melnolix.wllinked.model.OrderDetailInfo;

import java.util.ArrayList;
import java.util.List;

public class SelectableOrderDetailAdapter extends BaseAdapter {

	/**
	 * collectArrived runs last so the arrived list matches the lists just stored.
	 */
	public SelectableOrderDetailAdapter(List<OrderDetailInfo> data, Context context,
			List<OrderDetail> details2,
			CompoundButton.OnCheckedChangeListener checkedChangeListener) {
		this.infos = data;
		this.context = context;
		this.details = details2;
		this.checkedListener = checkedChangeListener;
		collectArrived();
	}

	/**
	 * Swaps both lists and rebuilds the arrived list. Selected lists are left as they are, and no
	 * refresh is triggered.
	 */
	public void setData(List<OrderDetailInfo> dataList, List<OrderDetail> infos) {
		this.details = infos;
		this.infos = dataList;
		collectArrived();
	}
	
	/**
	 * Only the active mode's arrived list is rebuilt; e.g. statuses ARRIVED, NEW, OFFLINE_ARRIVED
	 * leave the first and third in arrivedInfos.
	 */
	private void collectArrived() {
		if (infos != null) {
			arrivedInfos.clear();
			for (int i = 0; i < infos.size(); i++) {
				OrderDetailInfo info = (OrderDetailInfo) infos.get(i);
				String status = info.getStatus();
				if (status.equals("ARRIVED") || status.equals("OFFLINE_ARRIVED")) {
					arrivedInfos.add(info);
				}
			}
		} else {
			arrivedDetails.clear();
			for (int i = 0; i < details.size(); i++) {
				OrderDetail info = (OrderDetail) details.get(i);
				String status = info.getStatus();
				if (status.equals("ARRIVED") || status.equals("OFFLINE_ARRIVED")) {
					arrivedDetails.add(info);
				}
			}
		}
	}

	/**
	 * The count comes from whichever list defines the mode.
	 */
	@Override
	public int getCount() {
		if (infos != null) {
			return infos.size();
		} else {
			return details.size();
		}

	}

	@Override
	public Object getItem(int position) {
		if (infos != null) {
			return infos.get(position);
		} else {
			return details.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup viewGroup) {
		ViewHolder viewHolder ;
		// Inflates and caches the row's two checkboxes and two text views when nothing is
		// recycled.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.layout_binding_box_order_item, null);
			viewHolder.checkBox = (CheckBox) convertView
					.findViewById(R.id.binding_box_list_item_checkbox);
			viewHolder.checkBoxTwo = (CheckBox) convertView
					.findViewById(R.id.binding_box_list_item_checkbox_two);
			viewHolder.boxNoText = (TextView) convertView
					.findViewById(R.id.bindinbox_id);
			viewHolder.detailText = (TextView) convertView
					.findViewById(R.id.detail);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The tag tells checkedListener which row fired; it is attached before the checked state
		// is restored below.
		viewHolder.checkBox.setTag(position);
		// Both boxes start unclickable; rows that have not arrived are made clickable again
		// further down.
		viewHolder.checkBox.setClickable(false);
		viewHolder.checkBoxTwo.setClickable(false);
		viewHolder.checkBox.setOnCheckedChangeListener(checkedListener);
		String status;
		if (infos != null) {
			OrderDetailInfo info = infos.get(position);
			status = info.getStatus();
			// Both boxes get the same checked state, so whichever one is visible matches the
			// selection.
			if(selectedInfos == null){
				viewHolder.checkBox.setChecked(false);
				viewHolder.checkBoxTwo.setChecked(false);
			}else{
				viewHolder.checkBox.setChecked(selectedInfos.contains(info));
				viewHolder.checkBoxTwo.setChecked(selectedInfos.contains(info));
			}
			// "" + null yields "null", so a null box number and the literal "null" both show just
			// the label.
			if (("" + info.getBoxNo()).equals("null")) {
				viewHolder.boxNoText
				.setText("箱号：");
			} else {
				viewHolder.boxNoText
						.setText("箱号："
								+ info.getBoxNo());
			}

			viewHolder.detailText.setText(info.getProductName() + "："
					+ info.getQwvOrderDetail());
		} else {
			// In OrderDetail mode the same binding runs against details and selectedDetails.
			OrderDetail info = details.get(position);
			status = info.getStatus();
			if(selectedDetails == null){
				viewHolder.checkBox.setChecked(false);
				viewHolder.checkBoxTwo.setChecked(false);
			}else{
				viewHolder.checkBox.setChecked(selectedDetails.contains(info));
				viewHolder.checkBoxTwo.setChecked(selectedDetails.contains(info));
			}
			

			if (("" + info.getBoxNo()).equals("null")) {
				viewHolder.boxNoText
				.setText("箱号：");
			} else {
				viewHolder.boxNoText
						.setText("箱号："
								+ info.getBoxNo());
			}

			viewHolder.detailText.setText(info.getProductName() + "："
					+ info.getQwvOrderDetail());
		}
		// In selectable mode, arrived rows show checkBoxTwo and the rest show checkBox. Otherwise
		// both are hidden.
		if (selectable) {
			if (status.equals("ARRIVED") || status.equals("OFFLINE_ARRIVED")){
				viewHolder.checkBoxTwo.setVisibility(View.VISIBLE);
				viewHolder.checkBox.setVisibility(View.GONE);
			}else{
				viewHolder.checkBox.setVisibility(View.VISIBLE);
				viewHolder.checkBoxTwo.setVisibility(View.GONE);
			}
		} else {
			viewHolder.checkBox.setVisibility(View.GONE);
			viewHolder.checkBoxTwo.setVisibility(View.GONE);
		}

		
		
		
		// Arrived rows are gray and unclickable. Others are clickable and drawn in the fixed RGB
		// color 66, 171, 157.
		if (status.equals("ARRIVED") || status.equals("OFFLINE_ARRIVED")) {
			viewHolder.checkBox.setClickable(false);
			viewHolder.checkBoxTwo.setClickable(false);
			viewHolder.boxNoText.setTextColor(Color.GRAY);
			viewHolder.detailText.setTextColor(Color.GRAY);
		} else {
			viewHolder.checkBox.setClickable(true);
			viewHolder.checkBoxTwo.setClickable(true);
			viewHolder.boxNoText.setTextColor(Color.rgb(66, 171, 157));
			viewHolder.detailText.setTextColor(Color.rgb(66, 171, 157));
		}
		return convertView;
	}

	public boolean isSelectAll() {
		return selectAll;
	}

	/**
	 * Rebuilds the selection from scratch; e.g. 5 infos with 2 arrived and selectAll true leave 3
	 * selected, while false leaves none.
	 */
	public void setSelectAll(boolean selectAll) {
		this.selectAll = selectAll;
		if(selectedInfos == null){
			selectedInfos = new ArrayList<>();
		}
		if(selectedDetails == null){
			selectedDetails = new ArrayList<>();
		}
		selectedInfos.clear();
		selectedDetails.clear();
		if(this.selectAll){
			if(infos != null){
				selectedInfos.addAll(infos);
				selectedInfos.removeAll(arrivedInfos);
			}else if(details != null){
				selectedDetails.addAll(details);
				selectedDetails.removeAll(arrivedDetails);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Defaults to false, so checkboxes stay hidden until setSelectable(true). That setter does not
	 * refresh the list.
	 */
	private boolean selectable = false;

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	public boolean isSelectable() {
		return selectable;
	}

	/**
	 * Either argument may be null and is then skipped. selectAll is recomputed; e.g. 5 infos, 2
	 * arrived and 3 selected give 3 == 5 - 2, so true.
	 */
	public void toggleSelection(OrderDetailInfo info, OrderDetail detail) {
		if(selectedInfos == null){
			selectedInfos = new ArrayList<>();
		}
		if(selectedDetails == null){
			selectedDetails = new ArrayList<>();
		}
		if(info != null){
			if (!selectedInfos.contains(info)) {
				selectedInfos.add(info);
			} else {
				selectedInfos.remove(info);
			}
		}
		if(detail != null){
			if (!selectedDetails.contains(detail)) {
				selectedDetails.add(detail);
			} else {
				selectedDetails.remove(detail);
			}
		}
		if(infos != null){
			selectAll = (selectedInfos.size() == infos.size() - arrivedInfos.size());
		}else if(details != null){
			selectAll = (selectedDetails.size() == details.size() - arrivedDetails.size());
		}		
		notifyDataSetChanged();
	}

	/**
	 * Adds only items not already present, so repeated calls never duplicate an entry.
	 */
	public void select(OrderDetailInfo info, OrderDetail detail) {
		if(selectedInfos == null){
			selectedInfos = new ArrayList<>();
		}
		if(selectedDetails == null){
			selectedDetails = new ArrayList<>();
		}
		if(info != null){
			if (!selectedInfos.contains(info)) {
				selectedInfos.add(info);
			}
		}
		if(detail != null){
			if (!selectedDetails.contains(detail)) {
				selectedDetails.add(detail);
			}
		}
		if(infos != null){
			selectAll = (selectedInfos.size() == infos.size() - arrivedInfos.size());
		}else if(details != null){
			selectAll = (selectedDetails.size() == details.size() - arrivedDetails.size());
		}		
		notifyDataSetChanged();
	}

	/**
	 * Removes each given item if present, then recomputes selectAll as in toggleSelection.
	 */
	public void deselect(OrderDetailInfo info, OrderDetail detail) {
		if(selectedInfos == null){
			selectedInfos = new ArrayList<>();
		}
		if(selectedDetails == null){
			selectedDetails = new ArrayList<>();
		}
		if(info != null){
			if (selectedInfos.contains(info)) {
				selectedInfos.remove(info);
			}
		}
		if(detail != null){
			if (selectedDetails.contains(detail)) {
				selectedDetails.remove(detail);
			}
		}
		if(infos != null){
			selectAll = (selectedInfos.size() == infos.size() - arrivedInfos.size());
		}else if(details != null){
			selectAll = (selectedDetails.size() == details.size() - arrivedDetails.size());
		}		
		notifyDataSetChanged();
	}

	/**
	 * setSelectAll(false) already empties both lists and refreshes; the clears after it leave them
	 * empty.
	 */
	public void clearSelection() {
		if(selectedInfos == null){
			selectedInfos = new ArrayList<>();
		}
		if(selectedDetails == null){
			selectedDetails = new ArrayList<>();
		}
		setSelectAll(false);
		selectedInfos.clear();
		selectedDetails.clear();
	}

	/**
	 * Recomputing selectAll here is a side effect of the lookup. Null is returned in OrderDetail
	 * mode or for an out-of-range position.
	 */
	public OrderDetailInfo getInfo(int position) {
		if(selectedInfos == null){
			selectedInfos = new ArrayList<>();
		}
		if(infos != null){
			selectAll = (selectedInfos.size() == infos.size() - arrivedInfos.size());
		}
		if (infos != null && position < infos.size() && position >= 0) {
			return infos.get(position);
		} else {
			return null;
		}
	}

	/**
	 * Mirrors getInfo for OrderDetail mode, recomputing selectAll and returning null out of range.
	 */
	public OrderDetail getDetail(int position) {
		if(selectedDetails == null){
			selectedDetails = new ArrayList<>();
		}
		if(details != null){
			selectAll = (selectedDetails.size() == details.size() - arrivedDetails.size());
		}		
		if (details != null && position < details.size() && position >= 0) {
			return details.get(position);
		} else {
			return null;
		}
	}

	/**
	 * Returns the adapter's own list, so changes by the caller change the selection.
	 */
	public List<OrderDetailInfo> getSelectedInfos() {
		return selectedInfos;
	}
	
	public List<OrderDetail> getSelectedDetails() {
		return selectedDetails;
	}


	/**
	 * Field initializers run before the constructor body, so these lists exist when the
	 * constructor calls collectArrived.
	 */
	private List<OrderDetailInfo> selectedInfos = new ArrayList<>();
	private List<OrderDetail> selectedDetails = new ArrayList<>();
	private List<OrderDetailInfo> arrivedInfos = new ArrayList<>();
	private List<OrderDetail> arrivedDetails = new ArrayList<>();
	private boolean selectAll = false;
	private CompoundButton.OnCheckedChangeListener checkedListener;
	private Context context;
	private List<OrderDetailInfo> infos;
	private List<OrderDetail> details;

	private static class ViewHolder {
		TextView boxNoText;
		TextView detailText;
		CheckBox checkBox;
		CheckBox checkBoxTwo;
	}
}
