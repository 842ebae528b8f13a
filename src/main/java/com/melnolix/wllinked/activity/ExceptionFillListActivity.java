/*
 * Hosts the exception feedback order list as a fragment and lets the user search the list or open
 * the exception report orders. initViews inflates a search header and passes it to an
 * ExceptionFillListFragment placed in content_layout. The right icon sends an OrderDriverRequest
 * tagged with exceptionRequestCode. The matching reply is parsed into a DMessage, whose message id
 * and list open OrderDuiListActivity. Errors for that tag are shown as a toast.
 */
package com.melnolix.wllinked.activity;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melnolix.android.common.component.httprequest.model.ErrorResponseBean;
import com.melnolix.android.common.utils.GsonUtils;
import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.model.DMessage;

import java.io.Serializable;

import app.driver.OrderDriverRequest;

@SuppressLint("InflateParams")
public class ExceptionFillListActivity extends BasicActivity {
	/**
	 * Used as the HTTP request tag, so only replies and errors carrying 199 are handled below.
	 */
	private static int exceptionRequestCode = 199;
	private ExceptionFillListFragment listFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_receipt_order_list_activity);

		initViews();

	}

	private void initViews() {
		setTimesText(getResources().getString(R.string.exception_fill_title));
		setBackIcon(R.mipmap.back_icon);
		//货车图标
		setRightIcon(R.mipmap.vehicle_icon);
		// Inflated with no parent and handed to the fragment as its top view.
		View mView = getLayoutInflater().inflate(R.layout.layout_receipt_orderlist_top_search_sub,null);
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		listFragment = new ExceptionFillListFragment(this, mView, true,false);
		fragmentTransaction.replace(R.id.content_layout, listFragment);
		fragmentTransaction.commit();
	}

	public void exceptionSearchEditClick(View v) {
		Intent intent = new Intent(context, SearchListActivity.class);
		intent.putExtra("SEARCH_LIST_TYPE_KEY", 2);
		startActivity(intent);
	}

	@Override
	public void actionRightLabel(View v) {
		String mUserId = (String) SPUtils.getValueFromSP(context,
				"melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
		OrderDriverRequest roIB = new OrderDriverRequest(context, exceptionRequestCode,
				httpLoadListener);
		// Sends an empty order id with the exceptionReport type, together with the login id read
		// from shared preferences.
		roIB.getOrderByIds(mUserId,"","exceptionReport",getResources().getString(R.string.exception_fill_list_loading));
	}

	@Override
	protected void onSuccessResponse(int tag,String text) {
		if (tag == exceptionRequestCode) {//获取异常反馈单
			// The reply is trimmed before Gson parsing. If parsing yields null, no screen is
			// opened.
			DMessage mDMessage = GsonUtils.createObjectByJsonStr(text.trim(),DMessage.class);
			if (mDMessage != null) {
				Intent intent = new Intent(context, OrderDuiListActivity.class);
				// The next screen gets an empty order id and title, the exceptionReport type, the
				// message id, and the uis list cast to Serializable.
				intent.putExtra(OrderDuiListActivity.orderIdExtraKey, "");
				intent.putExtra(OrderDuiListActivity.typeExtraKey, "exceptionReport");
				intent.putExtra(OrderDuiListActivity.messageIdExtraKey, mDMessage.getMessageId());
				Bundle bundle = new Bundle();
				intent.putExtra(OrderDuiListActivity.duiListExtraKey, (Serializable) mDMessage.getUis());
				intent.putExtras(bundle);
				intent.putExtra(OrderDuiListActivity.titleExtraKey, "");
				startActivity(intent);
			}
		}
	}

	@Override
	protected void onErrorResponse(int tag, ErrorResponseBean errorResponse) {
		// Errors from other tags are ignored here.
		if(tag == exceptionRequestCode){
			showToast(errorResponse.getMsg());
		}
	}
}
