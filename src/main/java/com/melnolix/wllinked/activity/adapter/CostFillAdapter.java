/*
 * Binds CostFillInfo records to list rows showing fee type, time, company, vehicle number, fee and
 * a status coloured by its value. A new row is inflated once, and its six TextViews are cached in
 * a holder set as the row's tag; recycled rows reuse that holder. setCostFills only swaps the
 * list, so rows change after notifyDataSetChanged, which it does not call.
 */
package com.melnolix.wllinked.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnolix.wllinked.R;
import com.melnolix.wllinked.model.CostFillInfo;

import java.util.List;

@SuppressLint("ViewHolder")
public class CostFillAdapter extends BaseAdapter {

	/**
	 * May be null; getCount then reports 0 and no row is bound.
	 */
	private List<CostFillInfo> costFills;
	private Context context;

	public CostFillAdapter(List<CostFillInfo> data, Context context) {
		this.context = context;
		this.costFills = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CostFillHolder holder = null;
		// A recycled row already carries its holder in the tag, so inflation and view lookups
		// happen only for new rows.
		if (convertView == null) {
			holder = new CostFillHolder();
			convertView = View.inflate(context,
					R.layout.layout_costfill_listview_item, null);
			holder.typeText = (TextView) convertView
					.findViewById(R.id.cost_fill_type_txt);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.cost_fill_time_txt);
			holder.companyText = (TextView) convertView
					.findViewById(R.id.cost_fill_company_txt);
			holder.numberText = (TextView) convertView
					.findViewById(R.id.cost_fill_number_txt);
			holder.amountText = (TextView) convertView
					.findViewById(R.id.cost_fill_amount_txt);
			holder.statusText = (TextView) convertView
					.findViewById(R.id.cost_fill_status);
			convertView.setTag(holder);
		} else {
			holder = (CostFillHolder) convertView.getTag();
		}

		// An out-of-range position, e.g. 5 with a list of 3, leaves the row as inflated or as last
		// bound.
		if (holder != null && costFills != null && costFills.size() > 0
				&& costFills.size() > position) {
			CostFillInfo costFill = costFills.get(position);
			holder.typeText.setText(costFill.getFeeType());
			holder.timeText.setText(costFill.getKpiTime());
			holder.companyText.setText(costFill.getCompanyName());
			holder.numberText.setText(costFill.getVehicleNo());
			holder.amountText.setText(costFill.getFee());
			holder.statusText.setText(costFill.getStatus());
			// Both branches set a colour because a recycled row keeps the colour of the record it
			// last showed. The one literal gets rgb(0x42,0xAB,0x9D); any other status, null
			// included, gets red.
			if ("已审核".equals(costFill.getStatus())) {
				holder.statusText.setTextColor(Color.rgb(0x42, 0xAB, 0x9D));
			} else {
				holder.statusText.setTextColor(Color.RED);
			}
		}
		return convertView;
	}

	private static class CostFillHolder {
		TextView typeText;
		TextView timeText;
		TextView companyText;
		TextView numberText;
		TextView amountText;
		TextView statusText;
	}

	public void setCostFills(List<CostFillInfo> mDataList) {
		this.costFills = mDataList;
	}

	@Override
	public int getCount() {
		return costFills == null ? 0 : costFills.size();
	}

	@Override
	public Object getItem(int position) {
		if (costFills != null && costFills.size() > 0
				&& costFills.size() > position)
			return costFills.get(position);
		else
			return null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they do not follow a record when the list is replaced.
		return position;
	}

}
