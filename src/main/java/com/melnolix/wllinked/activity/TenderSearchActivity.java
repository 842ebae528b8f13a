/*
 * Tender search filter form. The caller passes the current filter as intent extras under the
 * static keys, and the form prefills from them. searchConfirm packs the edited fields back under
 * the same keys as a RESULT_OK result and finishes. Province and city travel as separate extras
 * but are shown together in one field as "province,city", which searchConfirm splits again.
 * Province selection goes through a dialog and needs the application's province data to be loaded
 * first.
 */
package com.melnolix.wllinked.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnolix.wllinked.R;
import com.melnolix.wllinked.activity.adapter.ListItemMarker;
import com.melnolix.wllinked.application.MelnolixWLDriverApplication;
import com.melnolix.wllinked.widget.dialog.SelectProvinceDialog;

/**
 * 投标查询
 */
public class TenderSearchActivity extends BasicActivity implements ListItemMarker{
	
	/**
	 * Both directions use these extra keys: the caller reads the result with the same names, so
	 * renaming one breaks the round trip.
	 */
	public static String sendAddressKey = "TENDER_SEARCH_SEND_ADDRESS_KEY";
	public static String sendProvinceKey = "TENDER_SEARCH_SEND_PROVINCE_KEY";
	public static String sendCityKey = "TENDER_SEARCH_SEND_CITY_KEY";
	public static String receiverAddressKey = "TENDER_SEARCH_RECEIVER_ADDRESS_KEY";
	public static String receiverProvinceKey = "TENDER_SEARCH_RECEIVER_PROVINCE_KEY";
	public static String receiverCityKey = "TENDER_SEARCH_RECEIVER_CITY_KEY";
	public static String carTypeKey = "TENDER_SEARCH_CAR_KEY";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tender_search_activity);
		
		setBackIcon(R.mipmap.back_icon);
		setRightIcon(0);
		setTimesText(getResources().getString(R.string.mainlinked_tender));
		initViews();
		
	}

	private void initViews() {
		EditText sendEdit = (EditText) findViewById(R.id.tender_search_input_send_txt);
		EditText receEdit = (EditText) findViewById(R.id.tender_search_input_receiver_txt);
		TextView sendProvinceEdit = (TextView) findViewById(R.id.tender_search_input_send_province_txt);
		TextView receiverProvinceEdit = (TextView) findViewById(R.id.tender_search_input_receiver_province_txt);
		EditText carTypeEdit = (EditText) findViewById(R.id.tender_search_input_car_type_txt);
		
		sendProvinceEdit.requestFocus();
		
		String sendAddress = getIntent().getStringExtra(sendAddressKey);
		String sendPro = getIntent().getStringExtra(sendProvinceKey);
		String sendCity = getIntent().getStringExtra(sendCityKey);
		
		// The two parts are joined only when a province came in. For example, province "A" and
		// city "B" show as "A,B", the form that searchConfirm later splits on the comma. An empty
		// province leaves the field blank.
		if(!TextUtils.isEmpty(sendPro)){
			sendProvinceEdit.setText(sendPro+","+sendCity);
		}
		
		sendEdit.setText(sendAddress);
		
		String recAddress = getIntent().getStringExtra(receiverAddressKey);
		String recPro = getIntent().getStringExtra(receiverProvinceKey);
		String recCity = getIntent().getStringExtra(receiverCityKey);
		
		if(!TextUtils.isEmpty(recPro)){
			receiverProvinceEdit.setText(recPro+","+recCity);
		}
		
		receEdit.setText(recAddress);
		
		// A delete icon is shown only for a province field that ended up filled, so a prefilled
		// filter can be cleared.
		if(!TextUtils.isEmpty(sendProvinceEdit.getText())){
			ImageView sendDel = (ImageView) findViewById(R.id.send_delete_img);
			sendDel.setVisibility(View.VISIBLE);
		}
		
		if(!TextUtils.isEmpty(receiverProvinceEdit.getText())){
			ImageView recDel = (ImageView) findViewById(R.id.rec_delete_img);
			recDel.setVisibility(View.VISIBLE);
		}
		
		carTypeEdit.setText(getIntent().getStringExtra(carTypeKey));
	}
	
	/**
	 * Clears the send province and hides its delete icon, so searchConfirm then sends an empty
	 * province and city.
	 */
	public void sendDeleteProVince(View v){
		
		TextView sendProvinceEdit = (TextView) findViewById(R.id.tender_search_input_send_province_txt);
		sendProvinceEdit.setText("");
		
		ImageView sendDel = (ImageView) findViewById(R.id.send_delete_img);
		sendDel.setVisibility(View.GONE);
	}
	
	public void recDeleteProVince(View v){
		
		TextView receiverProvinceEdit = (TextView) findViewById(R.id.tender_search_input_receiver_province_txt);
		receiverProvinceEdit.setText("");
		
		ImageView recDel = (ImageView) findViewById(R.id.rec_delete_img);
		recDel.setVisibility(View.GONE);
	}
	
	public void selectedSendProvince(View v){


		// Without loaded province data there is nothing to choose from, so a tip is shown and no
		// dialog is created.
		if (MelnolixWLDriverApplication.mAppProvinceDatas == null){
			
			showMessage(R.string.selected_province_tips);
			return;
		}
		
		
		
		final SelectProvinceDialog cfDialog = new SelectProvinceDialog(this);
		cfDialog.setCanceledOnTouchOutside(true);
		
		cfDialog.setConfirmButton(new SendProvinceClickListener(this,cfDialog));
	}

	public void selectedReceiverProvince(View v){


		if (MelnolixWLDriverApplication.mAppProvinceDatas == null){
			
			showMessage(R.string.selected_province_tips);
			return;
		}
		
		final SelectProvinceDialog cfDialog = new SelectProvinceDialog(this);
		cfDialog.setCanceledOnTouchOutside(true);
		
		// Same flow as selectedSendProvince, but the confirm listener is the receiver one.
		cfDialog.setConfirmButton(new ReceiverProvinceClickListener(this,cfDialog));
	}
	
	public void searchConfirm(View v){
		
		TextView sendProvinceEdit = (TextView) findViewById(R.id.tender_search_input_send_province_txt);
		TextView receiverProvinceEdit = (TextView) findViewById(R.id.tender_search_input_receiver_province_txt);
		
		Intent intent = new Intent();
		EditText sendEdit = (EditText) findViewById(R.id.tender_search_input_send_txt);
		String sendStr = sendProvinceEdit.getText().toString();
		
		// A filled field is split on the comma: "A,B" gives province "A" at index 0 and city "B"
		// at index 1. An empty field sends both as empty strings rather than leaving the extras
		// out, so the caller's filter fields get cleared.
		if(!TextUtils.isEmpty(sendStr)){
			String[] sendArr = sendStr.split(",");
			intent.putExtra(sendProvinceKey, sendArr[0]);
			intent.putExtra(sendCityKey, sendArr[1]);
		}else{
			intent.putExtra(sendProvinceKey,"");
			intent.putExtra(sendCityKey,"");
		}
		
		// Address and car type are sent as typed, empty text included.
		intent.putExtra(sendAddressKey, sendEdit.getText().toString());
		
		EditText receiverEdit = (EditText) findViewById(R.id.tender_search_input_receiver_txt);
		
		String receiverStr = receiverProvinceEdit.getText().toString();
		if(!TextUtils.isEmpty(receiverStr)){
			String[] recArr = receiverStr.split(",");
			
			intent.putExtra(receiverProvinceKey, recArr[0]);
			intent.putExtra(receiverCityKey, recArr[1]);
		}else{
			intent.putExtra(receiverProvinceKey,"");
			intent.putExtra(receiverCityKey,"");
		}
		
		intent.putExtra(receiverAddressKey, receiverEdit.getText().toString());
		
		EditText carTypeEdit = (EditText) findViewById(R.id.tender_search_input_car_type_txt);
		intent.putExtra(carTypeKey,carTypeEdit.getText().toString());
		
		// The caller only applies the filter when the result is RESULT_OK.
		setResult(RESULT_OK,intent);
		finish();
	}

}
