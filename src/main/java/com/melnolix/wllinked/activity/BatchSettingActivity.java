/*
 * Lets the user set batch sort options: three checkboxes and two sort-rule spinners. onCreate
 * builds eight rule labels and requests the company's batch settings with tag 2. The tag-2
 * response sets the checkboxes, then fills each spinner with the first two labels when its batch
 * box is checked, or the last six when it is not. It then selects the label matching the sort
 * expression the server sent. toRuleLabel and toSortExpression convert between server expressions
 * and labels. A tag-1 response shows a success toast and leaves the screen.
 */
package com.melnolix.wllinked.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;

import app.driver.DriverOrderRequest;

import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.wllinked.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BatchSettingActivity extends BasicActivity {

	Spinner pickSortSpinner;
	Spinner signSortSpinner;
	CheckBox batchReceiptCheck;
	CheckBox	pickBatchCheck;
	CheckBox signBatchCheck;
	private ArrayAdapter<String> spinnerAdapter;
	/**
	 * The order matters. Indices 0–1 are the dispatch-time rules shown when batch is checked, and
	 * indices 2–7 are the plan-time rules shown otherwise.
	 */
	List<String> ruleLabels = new ArrayList<String>();
	String[] signRules = new String[0];
	String[] pickRules = new String[0];
	/**
	 * Fallback settings, fed back through onSuccessResponse when the loaded settings cannot be
	 * parsed. They use plan_leave_time for both sorts and set every flag to "true".
	 */
	private String defaultSortJson = "{\"signSort\":\"wo.plan_leave_time\","
				+"\"pickSort\":\"wo.plan_leave_time\","
				+"\"pickBatchSort\":\"true\","
				+"\"signBatchSort\":\"true\","
				+"\"confirmOrderSort\":\"true\"}";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_batchsetting_activity);
		this.setBackIcon(R.mipmap.back_icon);
		this.setRightIcon(0);
		this.setTimesText("批量设置");
		ruleLabels.add("调度时间正序");
		ruleLabels.add("调度时间倒序");
		ruleLabels.add("计划发运时间正序");
		ruleLabels.add("计划发运时间倒序");
		ruleLabels.add("计划到场时间正序");
		ruleLabels.add("计划到场时间倒序");
		ruleLabels.add("计划运抵时间正序");
		ruleLabels.add("计划运抵时间倒序");
		batchReceiptCheck = (CheckBox) findViewById(R.id.batch_receipt);
		pickBatchCheck = (CheckBox) findViewById(R.id.bulk_delivery);
		signBatchCheck = (CheckBox) findViewById(R.id.bulk_receipt);
		loadSortRules();
	}

	/**
	 * 加载规则列表
	 */
	private void loadSortRules() {
		pickSortSpinner = (Spinner) findViewById(R.id.spinner_rule);
		signSortSpinner = (Spinner) findViewById(R.id.spinner_receiptrule);
		final String mUserId = (String) SPUtils.getValueFromSP(context,
				"melnoLix_Driver_Client_SP",
				"USER_LOGIN_ID", "");
		// Tag 2 is the tag onSuccessResponse treats as the loaded settings.
		DriverOrderRequest roIBrule = new DriverOrderRequest(context, 2,
				httpLoadListener);

		roIBrule.queryCompanyBatch(mUserId);

		findViewById(R.id.common_head_right_img).setOnClickListener(
				new BatchSettingSubmitClickListener(this));
		pickBatchCheck.setOnCheckedChangeListener(new BatchSettingCheckedChangeListener(
				this));
		signBatchCheck.setOnCheckedChangeListener(new BatchSettingCheckListener(this));
	}
	
	@Override
	public void onSuccessResponse(int tag, String responseJson) {
		if(tag == 1){
			showToast("操作成功");
			onBackPressed();
		}else if(tag==2){
			try {
				JSONObject jbc = new JSONObject(responseJson);
				// A missing key defaults to "true". parseBoolean gives false for any string other
				// than "true" (case ignored).
				boolean pickBatchSort = Boolean.parseBoolean(jbc.optString("pickBatchSort", "true"));
				boolean signBatchSort = Boolean.parseBoolean(jbc.optString("signBatchSort", "true"));
				boolean receipt = Boolean.parseBoolean(jbc.optString("confirmOrderSort", "true"));
				pickBatchCheck.setChecked(pickBatchSort);
				signBatchCheck.setChecked(signBatchSort);
				batchReceiptCheck.setChecked(receipt);
				
				
				// Worked example: when pickBatchSort is true, the spinner shows only the two
				// dispatch-time labels. A pickSort of "wo.plan_leave_time" then matches neither,
				// so indexOfRule returns 0.
				if(pickBatchCheck.isChecked()){
					// The array is sized to the sublist, so toArray fills it and returns the same
					// array.
					pickRules =  new String[ruleLabels.subList(0, 2).size()];
					pickRules = ruleLabels.subList(0, 2).toArray(pickRules);
					setSpinnerAdapter(pickRules,pickSortSpinner);
					pickSortSpinner.setSelection(indexOfRule(jbc.optString("pickSort", "wo.plan_leave_time"), pickRules));
				}else{
					pickRules =  new String[ruleLabels.subList(2, ruleLabels.size()).size()];
					pickRules = ruleLabels.subList(2, ruleLabels.size()).toArray(pickRules);
					setSpinnerAdapter(pickRules,pickSortSpinner);
					pickSortSpinner.setSelection(indexOfRule(jbc.optString("pickSort", "wo.plan_leave_time"), pickRules));
				}
				
				if(signBatchCheck.isChecked()){
					signRules =  new String[ruleLabels.subList(0, 2).size()];
					signRules = ruleLabels.subList(0, 2).toArray(signRules);
					setSpinnerAdapter(signRules,signSortSpinner);
					signSortSpinner.setSelection(indexOfRule(jbc.optString("signSort", "wo.plan_leave_time"), signRules));
				}else{
					signRules =  new String[ruleLabels.subList(2, ruleLabels.size()).size()];
					signRules = ruleLabels.subList(2, ruleLabels.size()).toArray(signRules);
					setSpinnerAdapter(signRules,signSortSpinner);
					signSortSpinner.setSelection(indexOfRule(jbc.optString("signSort", "wo.plan_leave_time"), signRules));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				showToast("加载设置失败");
				// The default JSON parses, so this fallback runs at most once. The equality check
				// also stops any repeat if the default itself were the failing input.
				if (!defaultSortJson.equals(responseJson)) {
					onSuccessResponse(2, defaultSortJson);
				}
			} 
		}
		
	}


	/**
	 * Inverse of toRuleLabel. Any label not matched above, including the dispatch-time descending
	 * label, falls through to "wo.shipment_time desc".
	 */
	final String toSortExpression(String rule){
		if(rule.equals("计划发运时间正序")){
			return "wo.plan_leave_time";
		}
		if(rule.equals("计划发运时间倒序")){
			return "wo.plan_leave_time desc";
		}
		if(rule.equals("计划到场时间正序")){
			return "wo.plan_scene_time";
		}
		if(rule.equals("计划到场时间倒序")){
			return "wo.plan_scene_time desc";
		}
		if(rule.equals("计划运抵时间正序")){
			return "wo.plan_arrive_time";
		}
		if(rule.equals("计划运抵时间倒序")){
			return "wo.plan_arrive_time desc";
		}
		if(rule.equals("调度时间正序")){
			return "wo.shipment_time";
		}
		return "wo.shipment_time desc";
	}
	
	/**
	 * An unknown expression gives an empty label, which matches no spinner entry.
	 */
	private String toRuleLabel(String rule){
		if(rule.equals("wo.plan_leave_time")){
		return "计划发运时间正序";
		}
		if(rule.equals("wo.plan_leave_time desc")){
		return "计划发运时间倒序";
		}
		if(rule.equals("wo.plan_scene_time")){
		return "计划到场时间正序";
		}
		if(rule.equals("wo.plan_scene_time desc")){
		return "计划到场时间倒序";
		}
		if(rule.equals("wo.plan_arrive_time")){
		return "计划运抵时间正序";
		}
		if(rule.equals("wo.plan_arrive_time desc")){
		return "计划运抵时间倒序";
		}
		if(rule.equals("wo.shipment_time")){
		return "调度时间正序";
		}
		if(rule.equals("wo.shipment_time desc")){
		return "调度时间倒序";
		}
		return "";
	}
	
	/**
	 * Linear search by label. It returns 0 when nothing matches, so the spinner falls back to its
	 * first entry.
	 */
	private int indexOfRule(String rule,String[] name){
		for(int i = 0;i<name.length;i++){
			if(toRuleLabel(rule).equals(name[i])){
				return i;
			}
		}
		return 0;
	}

	/**
	 * Builds a new adapter on every call, so the spinnerAdapter field only holds the most recent
	 * one.
	 */
	void setSpinnerAdapter(String[] data, Spinner spinner) {
		spinnerAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, data);
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(spinnerAdapter);
	}
	
}
