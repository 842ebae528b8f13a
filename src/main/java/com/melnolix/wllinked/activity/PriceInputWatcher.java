/*
 * Recomputes which sign buttons show each time the quantity text changes. The activity's unit is
 * compared with the typed amount, plus the amounts already signed and rejected when the intent
 * carries the sign quantity extra. An amount below the unit shows sign and forced sign and sets
 * enabled. An amount equal to or above the unit shows only reject and clears enabled, and empty
 * input restores the below-unit state.
 */
package com.melnolix.wllinked.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * 签收数量输入监听，根据输入数量切换签收、强制签收、拒收按钮
 *
 */
class PriceInputWatcher implements TextWatcher {
	final OrderDuiListActivity activity;

	PriceInputWatcher(OrderDuiListActivity activity) {
		this.activity = activity;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
	public void afterTextChanged(Editable s) {
		// A unit that is not numeric text, such as a leave quantity "12件", leaves the buttons as
		// they are.
		Double dbUnit;
		try {
			dbUnit = Double.parseDouble(activity.unit);
		} catch (NumberFormatException e) {
			return;
		}
		// Both stored quantities are read again from their fields on each change; a blank field
		// counts as 0.0, but other non-numeric text throws NumberFormatException here.
		if (activity.getIntent().getStringExtra(activity.signQuantityExtraKey) != null) {
			activity.signedQuantity = Double.parseDouble(activity.readText(activity.signQuantityText).equals("")?"0.0": activity.readText(activity.signQuantityText));
			activity.rejectedQuantity = Double.parseDouble(activity.readText(activity.rejectQuantityText).equals("")?"0.0": activity.readText(activity.rejectQuantityText));
		}

		// dbResult follows Double.compareTo, so it is negative when the compared total exceeds the
		// unit.
		int dbResult;
		if(!TextUtils.isEmpty(s)){
			// Input that is not a number, such as a lone ".", leaves the buttons as they are.
			Double InputDbShuLiang;
			try {
				InputDbShuLiang = Double.parseDouble(s.toString());
			} catch (NumberFormatException e) {
				return;
			}
			if (activity.getIntent().getStringExtra(activity.signQuantityExtraKey) != null) {
				// Example: unit 10, signed 3, rejected 2. Typing 5 sums to 10, so dbResult is 0
				// and only reject shows; typing 4 sums to 9, so dbResult is positive and sign
				// shows.
				dbResult = dbUnit.compareTo(InputDbShuLiang.doubleValue() + activity.signedQuantity.doubleValue() + activity.rejectedQuantity.doubleValue());
			}else{
				dbResult= dbUnit.compareTo(InputDbShuLiang);
			}
			//comparatorValue < 0 ：输入数量大于单位数量，按钮：签收、强制签收隐藏
            if (dbResult < 0) {
                // 签收按钮隐藏
                activity.enabled = false;
                // Each button lookup is null-checked, so a screen lacking any of the three labels
                // still works.
                if (activity.buttonViews.get("签收") != null) {
                    activity.buttonViews.get("签收").setVisibility(View.GONE);
                }
                // 拒收按钮 显示
                if (activity.buttonViews.get("拒收") != null) {
                    activity.buttonViews.get("拒收").setVisibility(View.VISIBLE);
                }
                // 强制签收按钮隐藏
                if (activity.buttonViews.get("强制签收") != null) {
                    activity.buttonViews.get("强制签收").setVisibility(View.GONE);
                }
            } else if (dbResult > 0) {
                //输入数量小于单位数量 相应按钮显示
                activity.enabled = true;
                // 签收按钮显示
                if (activity.buttonViews.get("签收") != null) {
                    activity.buttonViews.get("签收").setVisibility(View.VISIBLE);
                }
                // 强制签收按钮显示
                if (activity.buttonViews.get("强制签收") != null) {
                    activity.buttonViews.get("强制签收").setVisibility(View.VISIBLE);
                }
                // 拒收按钮隐藏
                if (activity.buttonViews.get("拒收") != null) {
                    activity.buttonViews.get("拒收").setVisibility(View.GONE);
                }
            } else {
                //输入数量等于单位数量 相应按钮显示
                if (activity.buttonViews.get("拒收") != null) {
                    activity.buttonViews.get("拒收").setVisibility(View.VISIBLE);
                }
                if (activity.buttonViews.get("签收") != null) {
                    //签收按钮隐藏
                    activity.buttonViews.get("签收").setVisibility(View.GONE);
                }
                if (activity.buttonViews.get("强制签收") != null) {
                    //强制签收按钮隐藏
                    activity.buttonViews.get("强制签收").setVisibility(View.GONE);
                }
                activity.enabled = false;
            }
		}else{
			// With no input, the buttons return to the state used for an amount below the unit.
			activity.enabled = true;
			if (activity.buttonViews.get("签收") != null){
				activity.buttonViews.get("签收").setVisibility(View.VISIBLE);
			}
			if (activity.buttonViews.get("拒收") != null) {
				activity.buttonViews.get("拒收").setVisibility(View.GONE);
			}
			if (activity.buttonViews.get("强制签收") != null){
				activity.buttonViews.get("强制签收").setVisibility(View.VISIBLE);
			}
		}
	}

}
