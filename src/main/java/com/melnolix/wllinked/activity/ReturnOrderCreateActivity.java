/*
 * Form for creating a return order from the order passed in the intent. Intent extras fill the
 * read-only fields. A BackCityRequest for that order then loads candidate receivers, whose codes
 * and names fill two spinners that are kept on the same index. Confirming checks four numeric
 * fields, with blanks taken as "0", and builds a confirm dialog. A success response tagged
 * submitTag sets RESULT_OK and finishes.
 */
package com.melnolix.wllinked.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import app.driver.BackCityRequest;
import com.melnolix.android.common.component.httprequest.model.ErrorResponseBean;
import com.melnolix.android.common.utils.GsonUtils;
import com.melnolix.android.common.utils.NumberUtils;
import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.model.ReceiverSelectedInfo;
import com.melnolix.wllinked.model.ReceiverSelectedInfoList;
import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

import java.util.List;

public class ReturnOrderCreateActivity extends BasicActivity implements
		AdapterView.OnItemSelectedListener {
	/**
	 * receiverTag marks the receiver lookup. submitTag has package access, unlike receiverTag, so
	 * other classes in this package can issue a request with it.
	 */
	private static int receiverTag = 0;
	static int submitTag = 1;

	private TextView customerNameView;
	private TextView orderTypeView;
	private TextView sendCodeView;
	private TextView sendNameView;
	private Spinner receiverCodeSpinner;
	private Spinner receiverNameSpinner;
	private TextView receiverProvinceView;
	private TextView receiverCityView;
	private TextView receiverAddressView;
	private EditText numberEdit;
	private EditText weightEdit;
	private EditText volumeEdit;
	private EditText boxEdit;

	/**
	 * Parallel arrays with one entry per receiver, in the order of the response. Index i refers to
	 * the same receiver in every array, which is how the spinners and the address fields stay
	 * matched.
	 */
	private String[] receiverCodes;
	private String[] receiverAddresses;
	private String[] receiverNames;
	private String[] receiverProvinces;
	private String[] receiverCities;
	String[] receiverIds;
	int selectedIndex = 0;

	String orderId = "";
	String pieceCount = "0";
	String weight = "0";
	String volume = "0";
	String boxCount = "0";
	EditText customerEdit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_create_return_order_activity);
		initViews();
		// initViews must run first, because loadIntentData writes into the views it finds.
		loadIntentData();
	}

	private void initViews() {
		setBackIcon(R.mipmap.back_icon);
		setRightIcon(0);
		setTimesText(getResources().getString(R.string.return_order_title));
		customerNameView = (TextView) findViewById(R.id.return_order_customer_name);
		orderTypeView = (TextView) findViewById(R.id.return_order_type);
		sendCodeView = (TextView) findViewById(R.id.return_order_send_code);
		sendNameView = (TextView) findViewById(R.id.return_order_send_name);
		receiverCodeSpinner = (Spinner) findViewById(R.id.return_order_receiver_code_spinner_view);
		receiverNameSpinner = (Spinner) findViewById(R.id.return_order_receiver_name_spinner_view);
		receiverProvinceView = (TextView) findViewById(R.id.return_order_receiver_pro_spinner_view);
		receiverCityView = (TextView) findViewById(R.id.return_order_receiver_city_spinner_view);
		receiverAddressView = (TextView) findViewById(R.id.return_order_receiver_addresss_spinner_view);
		receiverCodeSpinner.setOnItemSelectedListener(this);
		receiverNameSpinner.setOnItemSelectedListener(this);
		numberEdit = (EditText) findViewById(R.id.return_order_number_edit);
		weightEdit = (EditText) findViewById(R.id.return_order_weight_edit);
		volumeEdit = (EditText) findViewById(R.id.return_order_volume_edit);
		boxEdit = (EditText) findViewById(R.id.return_order_box_edit);
		customerEdit = (EditText) findViewById(R.id.return_order_kehu_edit);
	}

	/**
	 * 加载跳转带过来的数据
	 */
	private void loadIntentData() {
		customerNameView.setText(getIntent().getStringExtra("customerName"));
		orderTypeView.setText(getIntent().getStringExtra("oldOrderType"));
		sendCodeView.setText(getIntent().getStringExtra("fromCode"));
		sendNameView.setText(getIntent().getStringExtra("locationName"));
		customerEdit.setText(getIntent().getStringExtra("relateBill1"));
		orderId = getIntent().getStringExtra("orderId");
		String userId = (String) SPUtils.getValueFromSP(context,
				"melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
		BackCityRequest request = new BackCityRequest(context, receiverTag,
				httpLoadListener);
		// The empty last argument gives no loading text.
		request.queryBackCityLocationList(userId, orderId, "");
	}

	/**
	 * bindSpinner:加载数据到控件
	 */
	private void bindSpinner(Spinner targetSpinner, String[] values) {
		// Each spinner gets its own adapter over the array it is given. Spinner position i
		// therefore matches index i in the other receiver arrays.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.layout_returnorder_spinner_item, values);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		targetSpinner.setAdapter(adapter);
	}

	/**
	 * 提交
	 */
	public void returnOrderConfirm(View v) {
		// Blank fields are taken as "0" before checking; the same applies to the three fields
		// below.
		if (TextUtils.isEmpty(numberEdit.getText().toString())) {
			pieceCount = "0";
		} else {
			pieceCount = numberEdit.getText().toString();
		}
		if (TextUtils.isEmpty(weightEdit.getText().toString())) {
			weight = "0";
		} else {
			weight = weightEdit.getText().toString();
		}
		if (TextUtils.isEmpty(volumeEdit.getText().toString())) {
			volume = "0";
		} else {
			volume = volumeEdit.getText().toString();
		}
		if (TextUtils.isEmpty(boxEdit.getText().toString())) {
			boxCount = "0";
		} else {
			boxCount = boxEdit.getText().toString();
		}
		// The four checks run in field order and stop at the first one that fails, showing only
		// that field's toast.
		if (!NumberUtils.isPositiveNumber(pieceCount)) {
			showToast("件数不允许输入负数,非数字");
			return;
		}
		if (!NumberUtils.isPositiveNumber(weight)) {
			showToast("重量不允许输入负数,非数字");
			return;
		}
		if (!NumberUtils.isPositiveNumber(volume)) {
			showToast("体积不允许输入负数,非数字");
			return;
		}
		if (!NumberUtils.isPositiveNumber(boxCount)) {
			showToast("箱/托不允许输入负数,非数字");
			return;
		}
		// Confirm and cancel are each handled by a listener object that gets this activity and the
		// dialog.
		final AlertConfirmDialog cfDialog = new AlertConfirmDialog(this);
		cfDialog.setTitleText(R.string.account_dialog_tips);
		cfDialog.setContentText("提交后，此订单会自动配载给您，请再次确认!");
		cfDialog.setCanceledOnTouchOutside(true);// 设置点击灰色区域消失
		cfDialog.setConfirmButtonText(R.string.confirm);
		cfDialog.setCancelButtonText(R.string.cancel);
		cfDialog.setConfirmButton(new ReturnOrderSubmitListener(this, cfDialog));
		cfDialog.setCancelButton(new ReturnOrderDismissListener(this, cfDialog));
	}

	/**
	 * 取消
	 */
	public void returnOrderCancel(View v) {
		finish();
	}

	@Override
	public void onSuccessResponse(int requestTag, String dataStr) {
		// Builds the receiver arrays in the order of the response. The arrays are sized from the
		// result list, so an empty result leaves both spinners with no rows.
		if (requestTag == receiverTag) {
			ReceiverSelectedInfoList receiverSelectedInfo = GsonUtils
					.createObjectByJsonStr(dataStr.trim(),
							ReceiverSelectedInfoList.class);
			List<ReceiverSelectedInfo> orderList = receiverSelectedInfo
					.getResult();
			receiverCodes = new String[orderList.size()];
			receiverAddresses = new String[orderList.size()];
			receiverProvinces = new String[orderList.size()];
			receiverNames = new String[orderList.size()];
			receiverCities = new String[orderList.size()];
			receiverIds = new String[orderList.size()];
			for (int i = 0; i < orderList.size(); i++) {
				ReceiverSelectedInfo infoBean = orderList.get(i);
				// A code or name that is empty or a single space is shown as "无", so no spinner
				// row is blank.
				if (!TextUtils.isEmpty(infoBean.getCode())
						&& !infoBean.getCode().equals(" ")) {
					receiverCodes[i] = infoBean.getCode();
				} else {
					receiverCodes[i] = "无";
				}
				if (!TextUtils.isEmpty(infoBean.getName())
						&& !infoBean.getName().equals(" ")) {
					receiverNames[i] = infoBean.getName();
				} else {
					receiverNames[i] = "无";
				}
				// Province, address, city and id are copied exactly as returned, without that
				// placeholder.
				receiverProvinces[i] = infoBean.getProvince();
				receiverAddresses[i] = infoBean.getAddresss();
				receiverCities[i] = infoBean.getCity();
				receiverIds[i] = infoBean.getId();
			}
			bindSpinner(receiverCodeSpinner, receiverCodes);
			bindSpinner(receiverNameSpinner, receiverNames);
		} else if (requestTag == submitTag) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onErrorResponse(int requestTag, ErrorResponseBean errorDto) {
		// A null error object shows nothing.
		if (errorDto != null) {
			showToast(errorDto.getMsg());
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Both spinners use this listener, so a choice in one moves the other to the same index.
		// Example: picking row 2 in the name spinner sets the code spinner to 2 and shows
		// receiverProvinces[2], receiverCities[2] and receiverAddresses[2].
		selectedIndex = position;
		receiverCodeSpinner.setSelection(selectedIndex);
		receiverNameSpinner.setSelection(selectedIndex);
		receiverProvinceView.setText(receiverProvinces[selectedIndex]);
		receiverCityView.setText(receiverCities[selectedIndex]);
		receiverAddressView.setText(receiverAddresses[selectedIndex]);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}
