/*
 * Full-screen form that slides up from the bottom to confirm arrival at a store; the caller passes
 * a house list, a location id and a shipment code as extras. initData fills a spinner with house
 * names. arriverTimeClick opens a date picker that leads into a time picker, which writes the
 * arrival text. arriverConfirmClick sends the chosen house id, that text and the remark through
 * DriverConfirmRequest. A successful reply sets RESULT_OK and closes the page; an error only shows
 * its message.
 */
package com.melnolix.wllinked.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.melnolix.android.common.component.httprequest.model.ErrorResponseBean;
import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.model.HouseAreaInfo;

import app.driver.DriverConfirmRequest;

import java.util.Calendar;
import java.util.List;

@SuppressLint("HandlerLeak")
public class ArriverConfirmDialogActivity extends BasicActivity implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

	
	/**
	 * Extra keys callers use to pass the house list, location id and shipment code that initData
	 * reads.
	 */
	public static String HOUSE_LIST_KEY = "ARRIVER_CONFIRM_HOUSE_LIST_KEY";
	public static String LOCATION_ID_KEY = "ARRIVER_CONFIRM_LOCATIONID_KEY";
	public static String SHIPMENT_CODE_KEY = "ARRIVER_CONFIRM_SHIPMENTCODE_KEY";
	
	private static int CONFIRM_TAG = 0;
	
	// 视图元素
	private TextView timesText; // 显示title区域的时间
	// 声明下拉列表框
	private Spinner houseSpinner;
	// 到店确认时间
	private TextView arriverTimeText;
	private EditText remarkEdit;
	
	// 实体
	private List<HouseAreaInfo> houseList;
	/**
	 * onDateSet keeps the chosen date here until onTimeSet joins it with the time.
	 */
	private String dateText = "";
	private String timeText = "";
	// 参数
	private String locationId = "";
	private String shipmentCode = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_arriver_confirm_dialog_activity);
		// Stretches the window to fill the screen and applies the bottom animation style.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		getWindow().setWindowAnimations(R.style.AnimBottom);
		// 初始化界面参数
		initViews();
		// 加载仓库数据
		initData();
	}

	/**
	 * 实现DatePickerDialog.OnDateSetListener接口，选择完日期显示timePickerDialog
	 */
	@Override
	public void onDateSet(DatePicker datePicker, int year, int month, int day) {
		// 获取选择的年月日
		dateText = year + "/" + (month + 1) + "/" + day;
		// 创建TimerPickerDialog
		Calendar calendar = Calendar.getInstance();
		TimePickerDialog timePickerDialog = new TimePickerDialog(this, 4, this,
		calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
		// 显示timePickerDialog
		timePickerDialog.show();
	}
	
	/**
	 * 实现TimePickerDialog.OnTimeSetListener接口，选择完时间后显示到店时间
	 */
	@Override
	public void onTimeSet(TimePicker timePicker, int hour, int minute) {
		// 获取选择的时分
		timeText = hour + ":" + minute;
		
		arriverTimeText.setText(dateText + " " + timeText);
	}
	
	@Override
	public void finish() {
		super.finish();
		// 底边弹出动画
		overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
	}
	
	/**
	 * 功能描述:
	 * 初始化
	 * void
	 */
	private void initViews() {
		
		// 初始化导航条参数
		timesText = (TextView) findViewById(R.id.receiver_list_item_times);
		// 初始化参数
		houseSpinner = (Spinner) findViewById(R.id.arrivr_confirm_house_spinner_view);
		arriverTimeText = (TextView) findViewById(R.id.arriver_time_txt);
		remarkEdit = (EditText) findViewById(R.id.arriver_remark_editxt);
	}
	
	/**
	 * 功能描述:
	 * 初始化数据
	 * void
	 */
	private void initData(){
		// The house list extra is required, since its size is used below without a null check.
		houseList = (List<HouseAreaInfo>) getIntent().getSerializableExtra(HOUSE_LIST_KEY);
		locationId = getIntent().getStringExtra(LOCATION_ID_KEY);
		shipmentCode = getIntent().getStringExtra(SHIPMENT_CODE_KEY);
		
		// 声明一个下拉列表的数组适配器
		String[] values = new String[houseList.size()];
		for(int i=0;i<houseList.size();i++){
			values[i] = houseList.get(i).getName();
		}
		ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,values);
		// 设置样式
		spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 加载适配器
		houseSpinner.setAdapter(spinnerAdapter);
		
		// 设置可见
		houseSpinner.setVisibility(View.VISIBLE);
		// 设置默认值
		houseSpinner.setSelection(0);
		houseSpinner.setPadding(40, 0, 0, 0);
	}
	
	/**
	 * 功能描述:
	 * 选择到店时间
	 * 
	 * @param v
	 *            void
	 */
	public void arriverTimeClick(View v){

		Calendar calendar = Calendar.getInstance();
		
		// 创建datePickerDialog
		DatePickerDialog datePickerDialog = new DatePickerDialog(this, 4, this, calendar.get(Calendar.YEAR),
		calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		// 显示datePickerDialog
		datePickerDialog.show();
	}
	
	/**
	 * 功能描述:
	 * 提交到店确认
	 * 
	 * @param v
	 *            void
	 */
	public void arriverConfirmClick(View v) {

		int index = houseSpinner.getSelectedItemPosition();
		// Relies on the spinner holding at least one house; with an empty list no position is
		// selected.
		String houseId = houseList.get(index).getId();
		String mUserId = (String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID","");
		DriverConfirmRequest request = new DriverConfirmRequest(context, CONFIRM_TAG, httpLoadListener);
		// The arrival time sent is whatever the text view shows; it is filled only once both
		// pickers have finished.
		request.confirmStore(mUserId, locationId, shipmentCode, houseId, arriverTimeText.getText().toString(), remarkEdit.getText().toString(), "");
	}
	
	/**
	 * 功能描述:
	 * 取消按钮
	 * 
	 * @param view
	 *            void
	 */
	public void orderSignDetailCancel(View view) {

		finish();
	}
	
	/**
	 * 功能描述:
	 * 提交成功后关闭页面
	 * void
	 */
	@Override
	protected void onSuccessResponse(int tag, String result) { 
		
		// Any successful reply counts as done; its content is not parsed.
		showToast("操作成功");
		// 结束当前界面
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onMessageResponse(int tag, String message) {
		
	}
	
	@Override
	protected void onErrorResponse(int tag, ErrorResponseBean errorResponse) {
		
		// The form stays open on error, so the same entries can be sent again.
		showToast(errorResponse.getMsg());
	}
}
