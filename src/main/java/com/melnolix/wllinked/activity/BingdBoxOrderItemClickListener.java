/*
 * Handles a tap on a row of the box order detail list. It records the tapped position, ignores
 * rows whose status is ARRIVED or OFFLINE_ARRIVED, and in selection mode only toggles the row and
 * updates the select-all label. Otherwise it either asks the server for the scan-box UI, when
 * online with no detail rows stored for the order, or opens BindBoxDuiListActivity with a stored
 * offline row for supplementary entry. The order id, scan type, method and ship sign all come from
 * the activity's launch intent.
 */
package com.melnolix.wllinked.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.driver.OrderDriverRequest;

import com.melnolix.android.common.utils.GsonUtils;
import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.model.DMessage;
import com.melnolix.wllinked.util.NetWorkUtils;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;

class BingdBoxOrderItemClickListener implements AdapterView.OnItemClickListener {
	
	/**
	 * The listener has no state of its own; it reads and writes position, offlineList, bindTag and
	 * priority directly on this activity.
	 */
	final BingdBoxOrderDetailListActivity activity;

	BingdBoxOrderItemClickListener(BingdBoxOrderDetailListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Later steps read both activity.position and the position parameter, so the field is set
		// first to keep the two equal.
		activity.position = position;
		
		// Status defaults to empty, so a row found in neither list passes the arrived check below.
		String detailStatus = "";
		// infoList wins when it reaches the position; otherwise offlineList is used if long
		// enough. For example, a tap at 4 with 3 info rows and 6 offline rows takes
		// offlineList.get(4).
		if(activity.infoList.size() > 0 && activity.infoList.size() > activity.position) {
			detailStatus = activity.infoList.get(activity.position).getStatus();
		} else if(activity.offlineList.size() > 0) {
			if(activity.offlineList.size() > activity.position)
				detailStatus = activity.offlineList.get(activity.position).getStatus();
		} 
		
		// Rows already arrived can be neither selected nor opened.
		if(detailStatus.equals("ARRIVED") || detailStatus.equals("OFFLINE_ARRIVED")) {
			return;
		}
		
		// In selection mode a tap only toggles the row, passing both the info and the detail
		// object held at that position.
		if(activity.adapter != null && activity.adapter.isSelectable()) {
			activity.adapter.toggleSelection(activity.adapter.getInfo(activity.position), activity.adapter.getDetail(activity.position));
			// The label offers cancel-all once every row is selected, and select-all otherwise.
			if(activity.adapter.isSelectAll()) {
				activity.selectedText.setText(R.string.message_center_cancel_all_selected);
			} else {
				activity.selectedText.setText(R.string.message_center_all_selected);
			}
		} else {
			// The online path runs only when the network is up and the DAO holds no rows whose
			// ORDERIDS equals the intent's oid; being offline or having stored rows leads to the
			// final branch.
			boolean isOnline = NetWorkUtils.isNetworkAvailable(activity.context);
			if(isOnline && activity.orderDetailDao.queryRaw("where ORDERIDS=?", activity.getIntent().getStringExtra("oid")).size() == 0) {//无离线数据
				// An empty scan_type extra selects detail rows by order id alone; a non-empty one
				// also filters on SCAN_TYPE in the branch below.
				if(activity.getIntent().getStringExtra("scan_type").equals("")) {
					activity.offlineList = activity.orderDetailDao.queryRaw("where ORDERIDS=?", activity.getIntent().getStringExtra("oid"));
					if(activity.offlineList.size() == 0) { //无扫描货箱数据  --- 扫描
						
						// bindTag keeps the tapped detail id on the activity while the request
						// runs; the response is delivered to activity.httpLoadListener.
						activity.bindTag = activity.infoList.get(position).getOrderDetailId();
						
						// The user id is read from shared preferences and defaults to empty when
						// no login id was saved.
						String mUserId = (String) SPUtils.getValueFromSP(activity.context, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
						
						OrderDriverRequest boxdui = new OrderDriverRequest(activity.context,
								269384,
								activity.httpLoadListener);
						boxdui.getScanBoxUI(mUserId, activity.infoList.get(position).getOrderDetailId());
					} else { // 有扫描货箱数据 --- 补录
						
						// Priority is stored as "left=right", with comma-separated parts on each
						// side; the loop counts the left-hand parts and parses the matching
						// right-hand numbers, and the smallest becomes activity.priority. For
						// example, "a,b=3,1" gives temp [3, 1] and priority "1". get(0) needs an
						// order list row for this oid.
						String priorityString = activity.orderListDao.queryRaw("where ORDER_IDS=?", activity.getIntent().getStringExtra("oid")).get(0).getPriority();
						Integer[] temp = new Integer[priorityString.split("=")[1].split(",").length];

						for (int i = 0; i < priorityString.split("=")[0].split(",").length; i++) {
							temp[i] = Integer.parseInt(priorityString.split("=")[1].split(",")[i]);
						}
						activity.priority = Collections.min(Arrays.asList(temp)) + "";
						Intent intent = new Intent(activity.context, BindBoxDuiListActivity.class);
						
						// The stored order's detail UI JSON is trimmed and parsed into a DMessage,
						// and its UI list becomes the dui list extra.
						String uijson = activity.orderListDao.queryRaw("where ORDER_IDS=?", activity.getIntent().getStringExtra("oid")).get(0).getOrderDetailUI();
								
						DMessage msg = GsonUtils.createObjectByJsonStr((uijson.trim()), DMessage.class);
								
						intent.putExtra(BindBoxDuiListActivity.duiListExtraKey, (Serializable) msg.getUis());
						// The tapped offline row itself travels as BindBox, so its class must be
						// Serializable for the cast to succeed.
						intent.putExtra("BindBox", (Serializable) activity.offlineList.get(position));
								
						intent.putExtra(BindBoxDuiListActivity.typeExtraKey, "boxbind");
						intent.putExtra(BindBoxDuiListActivity.orderIdExtraKey, activity.offlineList.get(position).getOrderDetailId() + "");
						intent.putExtra(BindBoxDuiListActivity.titleExtraKey, activity.offlineList.get(activity.position).getProductName() + "：" + activity.offlineList.get(activity.position).getQwvOrderDetail()); 
						intent.putExtra("priority", activity.priority + "");
						intent.putExtra("oid", activity.getIntent().getStringExtra("oid"));
						intent.putExtra("method", activity.getIntent().getStringExtra("method"));							
						intent.putExtra("boxNo", activity.offlineList.get(activity.position).getBoxNo());
						intent.putExtra("isoffline", "1"); // 是否离线
								
						intent.putExtra("shipSign", activity.getIntent().getStringExtra("shipSign"));
						intent.putExtra(BindBoxDuiListActivity.unitExtraKey, activity.getUnitQuantity(true)); 
						
						// Null quantities and descriptions are sent as empty strings, so the next
						// screen always receives a String under these four keys.
						intent.putExtra("CARGO_DAMAGE_QUANTITY", activity.offlineList.get(activity.position).getCargoDamageQuantity() == null? "":activity.offlineList.get(activity.position).getCargoDamageQuantity());
						intent.putExtra("CARGO_POOR_QUANTITY", activity.offlineList.get(activity.position).getCargoPoorQuantity() == null? "":activity.offlineList.get(activity.position).getCargoPoorQuantity());
						intent.putExtra("REJECT_QUANTITY", activity.offlineList.get(activity.position).getRejectQuantity() == null? "":activity.offlineList.get(activity.position).getRejectQuantity());
						intent.putExtra("SIGN_DESCRIPTION",activity.offlineList.get(activity.position).getSignDescription() != null? activity.offlineList.get(activity.position).getSignDescription():""); 
								
						activity.startActivity(intent);
					}
				} else {
					
					// Same lookup as the branch above, narrowed to rows whose SCAN_TYPE matches
					// the intent's scan_type.
					activity.offlineList = activity.orderDetailDao.queryRaw("where SCAN_TYPE=? AND ORDERIDS=?", activity.getIntent().getStringExtra("scan_type"), activity.getIntent().getStringExtra("oid"));
					if(activity.offlineList.size() == 0) { //无扫描货箱数据  --- 扫描
						
						// As in the branch without scan type, the tapped detail id is kept in
						// bindTag and the scan-box UI is requested for it.
						activity.bindTag = activity.infoList.get(position).getOrderDetailId();
						
						String mUserId = (String) SPUtils.getValueFromSP(activity.context, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
						
						OrderDriverRequest boxdui = new OrderDriverRequest(activity.context,
								269384,
								activity.httpLoadListener);
						boxdui.getScanBoxUI(mUserId, activity.infoList.get(position).getOrderDetailId());
					} else { // 有扫描货箱数据 --- 补录
						
						// Builds the same BindBoxDuiListActivity intent as the branch without scan
						// type, using offline rows filtered by scan type.
						String priorityString = activity.orderListDao.queryRaw("where ORDER_IDS=?", activity.getIntent().getStringExtra("oid")).get(0).getPriority();
						Integer[] temp = new Integer[priorityString.split("=")[1].split(",").length];

						for (int i = 0; i < priorityString.split("=")[0].split(",").length; i++) {
							temp[i] = Integer.parseInt(priorityString.split("=")[1].split(",")[i]);
						}
						activity.priority = Collections.min(Arrays.asList(temp)) + "";
						Intent intent = new Intent(activity.context, BindBoxDuiListActivity.class);
						
						String uijson = activity.orderListDao.queryRaw("where ORDER_IDS=?", activity.getIntent().getStringExtra("oid")).get(0).getOrderDetailUI();
								
						DMessage msg = GsonUtils.createObjectByJsonStr((uijson.trim()), DMessage.class);
								
						intent.putExtra(BindBoxDuiListActivity.duiListExtraKey, (Serializable) msg.getUis());
						intent.putExtra("BindBox", (Serializable) activity.offlineList.get(position));
								
						intent.putExtra(BindBoxDuiListActivity.typeExtraKey, "boxbind");
						intent.putExtra(BindBoxDuiListActivity.orderIdExtraKey, activity.offlineList.get(position).getOrderDetailId() + "");
						intent.putExtra(BindBoxDuiListActivity.titleExtraKey, activity.offlineList.get(activity.position).getProductName() + "：" + activity.offlineList.get(activity.position).getQwvOrderDetail()); 
						intent.putExtra("priority", activity.priority + "");
						intent.putExtra("oid", activity.getIntent().getStringExtra("oid"));
						intent.putExtra("method", activity.getIntent().getStringExtra("method"));							
						intent.putExtra("isoffline", "1"); // 是否离线
						intent.putExtra("boxNo", activity.offlineList.get(activity.position).getBoxNo());
								
						intent.putExtra("shipSign", activity.getIntent().getStringExtra("shipSign"));
						intent.putExtra(BindBoxDuiListActivity.unitExtraKey, activity.getUnitQuantity(true)); 
						
						intent.putExtra("CARGO_DAMAGE_QUANTITY", activity.offlineList.get(activity.position).getCargoDamageQuantity() == null? "":activity.offlineList.get(activity.position).getCargoDamageQuantity());
						intent.putExtra("CARGO_POOR_QUANTITY", activity.offlineList.get(activity.position).getCargoPoorQuantity() == null? "":activity.offlineList.get(activity.position).getCargoPoorQuantity());
						intent.putExtra("REJECT_QUANTITY", activity.offlineList.get(activity.position).getRejectQuantity() == null? "":activity.offlineList.get(activity.position).getRejectQuantity());
						intent.putExtra("SIGN_DESCRIPTION",activity.offlineList.get(activity.position).getSignDescription() != null? activity.offlineList.get(activity.position).getSignDescription():""); 
								
						activity.startActivity(intent);
					}
				}
			} else { // 有扫描货箱数据 --- 补录
				// This path does not re-query: offlineList is whatever the activity already holds,
				// so a tap past its end is ignored.
				if(activity.offlineList.size() <= position) {
					return;
				}
				// Same priority parsing and intent building as in the online supplementary-entry
				// branches.
				String priorityString = activity.orderListDao.queryRaw("where ORDER_IDS=?", activity.getIntent().getStringExtra("oid")).get(0).getPriority();
				Integer[] temp = new Integer[priorityString.split("=")[1].split(",").length];

				for (int i = 0; i < priorityString.split("=")[0].split(",").length; i++) {
					temp[i] = Integer.parseInt(priorityString.split("=")[1].split(",")[i]);
				}
				activity.priority = Collections.min(Arrays.asList(temp)) + "";
				Intent intent = new Intent(activity.context, BindBoxDuiListActivity.class);
				
				String uijson = activity.orderListDao.queryRaw("where ORDER_IDS=?", activity.getIntent().getStringExtra("oid")).get(0).getOrderDetailUI();
						
				DMessage msg = GsonUtils.createObjectByJsonStr((uijson.trim()), DMessage.class);
						
				intent.putExtra(BindBoxDuiListActivity.duiListExtraKey, (Serializable) msg.getUis());
				intent.putExtra("BindBox", (Serializable) activity.offlineList.get(position));
						
				intent.putExtra(BindBoxDuiListActivity.typeExtraKey, "boxbind");
				intent.putExtra(BindBoxDuiListActivity.orderIdExtraKey, activity.offlineList.get(position).getOrderDetailId() + "");
				intent.putExtra(BindBoxDuiListActivity.titleExtraKey, activity.offlineList.get(activity.position).getProductName() + "：" + activity.offlineList.get(activity.position).getQwvOrderDetail()); 
				intent.putExtra("priority", activity.priority + "");
				intent.putExtra("oid", activity.getIntent().getStringExtra("oid"));
				intent.putExtra("method", activity.getIntent().getStringExtra("method"));
				intent.putExtra("boxNo", activity.offlineList.get(activity.position).getBoxNo());
				intent.putExtra("isoffline", "1"); // 是否离线
						
				intent.putExtra("shipSign", activity.getIntent().getStringExtra("shipSign"));
				intent.putExtra(BindBoxDuiListActivity.unitExtraKey, activity.getUnitQuantity(true)); 
				
				intent.putExtra("CARGO_DAMAGE_QUANTITY", activity.offlineList.get(activity.position).getCargoDamageQuantity() == null? "":activity.offlineList.get(activity.position).getCargoDamageQuantity());
				intent.putExtra("CARGO_POOR_QUANTITY", activity.offlineList.get(activity.position).getCargoPoorQuantity() == null? "":activity.offlineList.get(activity.position).getCargoPoorQuantity());
				intent.putExtra("REJECT_QUANTITY", activity.offlineList.get(activity.position).getRejectQuantity() == null? "":activity.offlineList.get(activity.position).getRejectQuantity());
				intent.putExtra("SIGN_DESCRIPTION",activity.offlineList.get(activity.position).getSignDescription() != null? activity.offlineList.get(activity.position).getSignDescription():""); 
						
				activity.startActivity(intent);
			}
		}
	}
}
