/*
 * Binds TenderTaskInfo records to list rows, filling blank area, qwv and vehicle-type fields with
 * the placeholder 无 and hiding the call icon, get and put date blocks and remark when their data
 * is empty. Rows reuse a view holder kept in the view tag. Each binding attaches an
 * ItemPositionClickListener to the offer button and an ItemActionClickListener to the call icon,
 * both built with this adapter and the row position.
 */
package com.melnolix.wllinked.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnolix.wllinked.R;
import com.melnolix.wllinked.model.TenderTaskInfo;

import java.util.List;

@SuppressLint("ViewHolder")
public class TenderTaskAdapter extends BaseAdapter {
	private Context context;
	private List<TenderTaskInfo> tasks;
	/**
	 * Package-private so listener classes built with this adapter can reach it.
	 */
	TenderTaskItemActionListener listener;

	public TenderTaskAdapter(List<TenderTaskInfo> tasks, Context context,TenderTaskItemActionListener listener) {
		this.context = context;
		this.tasks = tasks;
		this.listener = listener;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TenderViewHolder holder = null;
		// Only a new row looks up its children; recycled rows reuse the holder saved in the tag.
		if (convertView == null) {
			holder = new TenderViewHolder();
			convertView = View.inflate(context,
					R.layout.layout_tender_listview_item, null);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.tender_name_txt);
			holder.timesText = (TextView) convertView
					.findViewById(R.id.tender_times_txt);
			holder.sendAddressText = (TextView) convertView
					.findViewById(R.id.tenderlist_list_item_send_address);
			holder.arrivedAddressText = (TextView) convertView
					.findViewById(R.id.tenderlist_list_item_arrived_address);
			holder.modelsText = (TextView) convertView
					.findViewById(R.id.tenderlist_list_item_models);
			holder.qwvText = (TextView) convertView
					.findViewById(R.id.orderlist_list_item_qwv);
			holder.getLayout = (RelativeLayout) convertView
					.findViewById(R.id.tenderlist_item_get_layout);
			holder.putLayout = (RelativeLayout) convertView
					.findViewById(R.id.tenderlist_item_put_layout);
			holder.getDateText = (TextView) convertView
					.findViewById(R.id.tenderlist_item_get_date);
			holder.putDateText = (TextView) convertView
					.findViewById(R.id.tenderlist_item_put_date);
			holder.remarkText = (TextView) convertView
					.findViewById(R.id.tender_remark_txt);
			holder.remarkLimitView = (View) convertView
					.findViewById(R.id.tender_remark_limit);
			holder.offerButton = (Button) convertView
					.findViewById(R.id.tender_offer_btn);
			holder.callImage = (ImageView) convertView
					.findViewById(R.id.tender_call_img);
			convertView.setTag(holder);
		} else {
			holder = (TenderViewHolder) convertView.getTag();
		}
		// Positions past the end of the current list return the view without binding.
		if (holder != null && null != tasks && tasks.size() > 0
				&& tasks.size() > position) {
			TenderTaskInfo task = tasks.get(position);
			holder.nameText.setText(context.getString(
					R.string.tender_name, task.getTenderProduct()));
			// The call icon shows only when a telephone is present; both states are set because a
			// recycled row keeps its last visibility.
			if (TextUtils.isEmpty(task.getTelephone())) {
				holder.callImage.setVisibility(View.GONE);
			} else {
				holder.callImage.setVisibility(View.VISIBLE);
			}
			holder.timesText.setText(task.getCreateDate());
			// Blank areas show 无 instead of empty text.
			if (TextUtils.isEmpty(task.getTenderAreaOne())) {
				holder.sendAddressText.setText("无");
			} else {
				holder.sendAddressText.setText(task.getTenderAreaOne());
			}
			if (TextUtils.isEmpty(task.getTenderAreaTwo())) {
				holder.arrivedAddressText.setText("无");
			} else {
				holder.arrivedAddressText.setText(task.getTenderAreaTwo());
			}
			if (TextUtils.isEmpty(task.getTenderWeightOrVolume())) {
				holder.qwvText.setText(context.getString(R.string.tender_qwv,
						"无"));
			} else {
				holder.qwvText.setText(context.getString(R.string.tender_qwv,
						task.getTenderWeightOrVolume()));
			}
			if (TextUtils.isEmpty(task.getVehicleType())) {
				holder.modelsText.setText(context.getString(
						R.string.tender_models, "无"));
			} else {
				holder.modelsText.setText(context.getString(
						R.string.tender_models, task.getVehicleType()));
			}
			// Stays empty when both get fields are empty, and is reused below to decide whether
			// the separator view shows.
			String getDate = "";
			if (TextUtils.isEmpty(task.getGoodsGetDate())
					&& TextUtils.isEmpty(task.getGoodsGetTimes())) {
				holder.getLayout.setVisibility(View.GONE);
			} else {
				holder.getLayout.setVisibility(View.VISIBLE);
				// Date and times are joined with two spaces: date D and times T give "D  T", only
				// D gives "D  " with trailing spaces, only T gives "T".
				if (!TextUtils.isEmpty(task.getGoodsGetDate())) {
					getDate = task.getGoodsGetDate() + "  ";
				}
				if (!TextUtils.isEmpty(task.getGoodsGetTimes())) {
					getDate = getDate + task.getGoodsGetTimes();
				}
				holder.getDateText.setText(getDate);
			}
			String putDate = "";
			if (TextUtils.isEmpty(task.getGoodsPutDate())
					&& TextUtils.isEmpty(task.getGoodsPutTimes())) {
				holder.putLayout.setVisibility(View.GONE);
			} else {
				holder.putLayout.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(task.getGoodsPutDate())) {
					putDate = task.getGoodsPutDate() + "  ";
				}
				if (!TextUtils.isEmpty(task.getGoodsPutTimes())) {
					putDate = putDate + task.getGoodsPutTimes();
				}
				holder.putDateText.setText(putDate);
			}
			// The remark uses the tender_remark format and is hidden for an empty description.
			if (TextUtils.isEmpty(task.getTenderDescription())) {
				holder.remarkText.setVisibility(View.GONE);
			} else {
				holder.remarkText.setVisibility(View.VISIBLE);
				holder.remarkText.setText(context.getString(
						R.string.tender_remark, task.getTenderDescription()));
			}
			// The separator shows if any of the get text, put text or description is non-empty;
			// for example, a row with only a remark still shows it.
			if (TextUtils.isEmpty(getDate) && TextUtils.isEmpty(putDate)
					&& TextUtils.isEmpty(task.getTenderDescription())) {
				holder.remarkLimitView.setVisibility(View.GONE);
			} else {
				holder.remarkLimitView.setVisibility(View.VISIBLE);
			}
			// Both listeners are replaced on every binding so the captured position follows the
			// record now shown.
			holder.offerButton.setOnClickListener(new ItemPositionClickListener(
					this, position));
			holder.callImage.setOnClickListener(new ItemActionClickListener(
					this, position));
		}
		return convertView;
	}

	/**
	 * Replaces only the reference; the caller must report a data change for rows to redraw.
	 */
	public void setData(List<TenderTaskInfo> dataList){
		tasks = dataList;
	}
	
    @Override
    public int getCount() {
        return tasks.size();
    }
    @Override
    public Object getItem(int position) {
        // Null for out-of-range positions instead of an exception.
        if (null != tasks && tasks.size() > 0 && tasks.size() > position) {
            return tasks.get(position);
        } else {
            return null;
        }
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

	/**
	 * Holds one row's child views, found once when the row is inflated.
	 */
	private static class TenderViewHolder {
		TextView nameText;
		TextView sendAddressText;
		TextView arrivedAddressText;
		TextView qwvText;
		TextView modelsText;
		TextView timesText;
		TextView remarkText;
		Button offerButton;
		ImageView callImage;
		RelativeLayout getLayout;
		RelativeLayout putLayout;
		TextView getDateText;
		TextView putDateText;
		View remarkLimitView;
	}
	
}
