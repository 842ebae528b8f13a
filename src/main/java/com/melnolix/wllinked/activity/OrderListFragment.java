/*
 * Shows a driver's orders in a pull-to-refresh list and turns each row's buttons into detail
 * screens, dialer intents, web or PDF views, and server requests. A constructor fixes the mode
 * (listType, orderType, waitType, refresh flags), and initView builds the adapter and starts the
 * first load once the view exists. Every request carries an int tag, and its reply comes back
 * through onStringLoaded or onErrorLoaded, which branch on that tag. State that requests and
 * replies share includes orderInfos (also held by the adapter), pageNo, searchQuery and
 * selectedPosition, which must be set before a detail request is sent. GPS results arrive through
 * the two Handler fields rather than through the tagged callbacks.
 */
package com.melnolix.wllinked.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melnolix.android.common.activity.AbstractActivity;
import com.melnolix.android.common.component.httprequest.model.ErrorResponseBean;
import com.melnolix.android.common.utils.GsonUtils;
import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.android.common.widget.pullrefreshlist.OnRefreshListener;
import com.melnolix.android.common.widget.pullrefreshlist.PullToRefreshLayout;
import com.melnolix.android.common.widget.pullrefreshlist.PullableListView;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.activity.adapter.OrderItemActionListener;
import com.melnolix.wllinked.activity.adapter.OrderListAdapter;
import com.melnolix.wllinked.activity.callback.AgreementCallback;
import com.melnolix.wllinked.activity.fragment.BaseHttpFragment;
import com.melnolix.wllinked.model.DMessage;
import com.melnolix.wllinked.model.OrderInfo;
import com.melnolix.wllinked.model.OrderInfoList;
import com.melnolix.wllinked.model.UMessage;
import com.melnolix.wllinked.model.UUI;
import com.melnolix.wllinked.util.BuildDMessageUtils;
import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;
import com.melnolix.android.common.widget.dialog.LoadingDialog;
import app.driver.DriverOrderRequest;
import app.driver.OrderDriverRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnRefreshListener to receive pull-down and pull-up gestures, and
 * OrderItemActionListener so the adapter can forward each row's button presses with the row
 * position.
 */
public class OrderListFragment extends BaseHttpFragment implements OnRefreshListener, OrderItemActionListener {
	private View contentView;
	private PullToRefreshLayout refreshLayout;
	public PullableListView listView;
	private OrderListAdapter adapter;
	/**
	 * The same list object is handed to the adapter; when a reply replaces the reference,
	 * adapter.setOrders must be called again or the adapter keeps showing the old list.
	 */
	private List<OrderInfo> orderInfos = new ArrayList<OrderInfo>();
	private View headView = null;
	/**
	 * Sent with every list query and most detail requests; stays 1 unless a constructor passes
	 * another value.
	 */
	private int waitType = 1;
	private boolean autoRefresh = false;// 自动刷新数据
	private boolean needRefresh = false;
	private int orderType = 0;
	private String taskType = "allDay";
	/**
	 * listType 1 disables both pull gestures and opens detail screens for result code 11; several
	 * constructors force 2.
	 */
	private int listType = 0;
	private boolean detailMode = false;// 只在 listType=1 时才有作用
	private String scanType = "SIGN";
	private String orderId = "";
	private String searchQuery = "";// 单据搜索条件
	/**
	 * Next page to request. Every list reply sets it to curPage + 1, so load-more asks for the
	 * page after the last one received.
	 */
	private int pageNo = 1;
	private int pageSize = 10;
	private int curPage = 0;// 当前页数
	private int totalPages = 0;// 总页数
	/**
	 * Stays -1 until onSelectionChanged or onImage stores a row; the detail branches of
	 * onStringLoaded index orderInfos with it when the reply arrives.
	 */
	private int selectedPosition = -1;// 记录当前选中的列表的某一行
	/**
	 * Request tags; the values must stay distinct, because onStringLoaded and onErrorLoaded pick a
	 * branch only by comparing the tag.
	 */
	private static int initTag = 0;// 初始化列表
	private static int refreshTag = 1;// 刷新列表
	private static int loadMoreTag = 2;// 加载更多
	private static int batchRejectTag = 998;
	private static int detailSignTag = 999;// 详细签收
	private static int arriveListTag = 199;
	static int deliveryScanTag = 799;
	private static int locationTag = 798;// 定位扫描
	private static int inventoryTag = 187;
	private static int payInfoTag = 3;//同步付款状态
	/**
	 * Loading dialog shown by onStatus while GPS location runs.
	 */
	LoadingDialog arriveDialog;
	/**
	 * Sent by sendLocation as the single UUI entry of the scan message.
	 */
	String location = "";// 定位点
	String selectedOrderId = "";// 选中的某一成员Order Id
	/**
	 * onStatus sets "confirm"; handleOrderConfirm picks its dialog text from this value.
	 */
	String dialogAction = "";// 对话框确认动作
	/**
	 * Replaced on every list reply and pushed to the adapter along with the orders.
	 */
	private String batchOrder = ""; // 列表的批量单据标志
	/**
	 * The first refreshList with a callback only clears this flag; later refreshes also ask the
	 * host to recount orders.
	 */
	public boolean isFirstLoad = true; // 是否是第一次显示
	BasicActivity activity;

	/**
	 * No-argument constructor for framework re-creation; activity stays null until
	 * onActivityCreated resolves it, and initView does nothing while it is null.
	 */
	public OrderListFragment() {
	}

	/**
	 * Auto-refresh mode: if a user is logged in, initView triggers refreshLayout.autoRefresh,
	 * which reaches refreshList through onRefresh.
	 */
	@SuppressLint({ "NewApi", "ValidFragment" })
	public OrderListFragment(BasicActivity activity, int orderType, String orderId, int type, boolean detailMode, int waitTypeSign,
			boolean inventory) {
		this.activity = activity;
		this.autoRefresh = true;
		this.orderType = orderType;
		this.orderId = orderId;
		this.detailMode = detailMode;
		this.listType = type;
		this.waitType = waitTypeSign;
		this.isInventory = inventory;
	}

	/**
	 * Same as the previous constructor but supplies inventoryCode, which every list query then
	 * carries; waitType keeps its default of 1.
	 */
	@SuppressLint({ "NewApi", "ValidFragment" })
	public OrderListFragment(BasicActivity activity, int orderType, String orderId, int type, boolean detailMode, String inventoryCode,
			boolean inventory) {
		this.activity = activity;
		this.autoRefresh = true;
		this.orderType = orderType;
		this.orderId = orderId;
		this.detailMode = detailMode;
		this.listType = type;
		this.inventoryCode = inventoryCode;
		this.isInventory = inventory;
	}

	/**
	 * Task-list mode with no order id; nextActionCode is stored in the inherited url field.
	 */
	@SuppressLint({ "NewApi", "ValidFragment" })
	public OrderListFragment(BasicActivity activity, int orderType, String taskType, String nextActionCode) {
		this.activity = activity;
		this.autoRefresh = true;
		this.listType = 2;
		this.orderType = orderType;
		this.orderId = "";
		this.taskType = taskType;
		this.url = nextActionCode;
	}

	/**
	 * Header mode with no pull animation on start; needRefresh true makes initView call
	 * refreshList directly.
	 */
	@SuppressLint({ "NewApi", "ValidFragment" })
	public OrderListFragment(BasicActivity activity, View headView, boolean needRefresh, int orderType, String orderId) {
		this.activity = activity;
		this.headView = headView;
		this.autoRefresh = false;
		this.needRefresh = needRefresh;
		this.orderType = orderType;
		this.listType = 2;
		this.orderId = orderId;
	}

	public AgreementCallback mainLinkedInterface; // 通知主界面的接口

	/**
	 * Like the previous constructor, adding waitType and a callback that refreshList uses to
	 * update the host's order count.
	 */
	@SuppressLint({ "NewApi", "ValidFragment" })
	public OrderListFragment(BasicActivity activity, View headView, boolean needRefresh, int orderType, String orderId, int waitType,
			AgreementCallback mainLinkedInterface) {
		this.activity = activity;
		this.headView = headView;
		this.waitType = waitType;
		this.autoRefresh = false;
		this.needRefresh = needRefresh;
		this.orderType = orderType;
		this.listType = 2;
		this.orderId = orderId;
		this.mainLinkedInterface = mainLinkedInterface;
	}

	/**
	 * Location-scan mode. It reuses the supplied orders if non-null and starts GPS at once.
	 * resultHandler is already assigned here, because field initializers run before the
	 * constructor body.
	 */
	@SuppressLint({ "NewApi", "ValidFragment" })
	public OrderListFragment(BasicActivity activity, int orderType, String orderId, int type, List<OrderInfo> orderInfos,
			String scanType, String batch) {
		this.activity = activity;
		this.autoRefresh = false;
		this.orderType = orderType;
		this.orderId = orderId;
		this.listType = type;// 定位扫描
		this.scanType = scanType;
		if (orderInfos != null) {
			this.orderInfos = orderInfos;
		}
		this.batchOrder = batch;
		activity.startGpsLocation(resultHandler, activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this instance across configuration changes, so contentView, orderInfos and paging
		// fields survive re-creation.
		setRetainInstance(true);
	}

	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates once and reuses the view on later calls, so a retained instance keeps its list
		// state.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.layout_pull_refresh_list_sub, null);
		}
		return contentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = attachedActivity(activity);
		initView();
	}

	// 初始化界面组件
	private void initView() {
		// Without an activity, no views are bound and no load starts.
		if (activity == null) {
			return;
		}
		String mUserId = (String) SPUtils.getValueFromSP(activity, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
		refreshLayout = (PullToRefreshLayout) contentView.findViewById(R.id.mainlinked_refresh_view);
		refreshLayout.setOnRefreshListener(this);
		listView = (PullableListView) refreshLayout.findViewById(R.id.mainlinked_list_view);
		adapter = new OrderListAdapter(orderInfos, activity, this, listType, orderType, batchOrder);
		// In listType 1 the list is fixed: both pull directions are switched off.
		if (OrderListFragment.this.listType == 1) {
			listView.setCanPullUpFlag(false);
			listView.setCanPullDownFlag(false);
		}
		// Checking the header count stops the same header from being added twice when initView
		// runs again on a retained instance.
		if (headView != null && listView.getHeaderViewsCount() == 0) {
			listView.addHeaderView(headView);
		}
		listView.setAdapter(adapter);

		// Loads only when a login id is stored in shared preferences.
		if (!TextUtils.isEmpty(mUserId)) {// 如果登陆了，直接刷新列表。
			if (autoRefresh) {
				refreshLayout.autoRefresh();
			} else if (needRefresh) {
				refreshList();
			}
		}
	}

	// 刷新列表数据
	private void refreshList() {
		// Starts again from page 1; the refreshTag reply clears and replaces the list.
		pageNo = 1;
		String mUserId = (String) SPUtils.getValueFromSP(activity, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
		DriverOrderRequest driverOrderRequest = new DriverOrderRequest(activity, refreshTag, httpLoadListener);
		driverOrderRequest.queryReceiptOrders(mUserId, inventoryCode, "", orderId, pageNo, pageSize, orderType, searchQuery, taskType, waitType, "");
		if (mainLinkedInterface != null && !isFirstLoad) {
			mainLinkedInterface.refreshOrderCount();
		} else if (mainLinkedInterface != null) {
			isFirstLoad = false;
		}
	}

	/**
	 * Wraps the current location in a UMessage as JSON and sends a scan query under locationTag;
	 * that reply either replaces the list or closes the activity.
	 */
	void sendLocation() {
		UMessage uMessage = new UMessage();
		uMessage.addUI(new UUI("lb", "定位点", location));
		String umsgJson = GsonUtils.createJsonStrByObject(uMessage);
		String mUserId = (String) SPUtils.getValueFromSP(activity, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
		DriverOrderRequest driverOrderRequest = new DriverOrderRequest(activity, locationTag, httpLoadListener);
		driverOrderRequest.queryOrderByScan(mUserId, orderId, scanType, umsgJson, "");
	}

	@Override
	public void onQueryReceived(String queryStr) {
		searchOrders(queryStr);
	}

	/**
	 * Stores the query so later refreshes and load-mores keep filtering with it. It is sent under
	 * refreshTag, so the reply replaces the list, and unlike refreshList it shows a loading text.
	 */
	public void searchOrders(String queryStr) {
		this.searchQuery = queryStr;
		this.pageNo = 1;
		String mUserId = (String) SPUtils.getValueFromSP(activity, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
		DriverOrderRequest driverOrderRequest = new DriverOrderRequest(activity, refreshTag, httpLoadListener);
		
		driverOrderRequest.queryReceiptOrders(mUserId, inventoryCode, "", orderId, pageNo, pageSize, orderType, searchQuery, taskType, waitType,
				activity.getResources().getString(R.string.request_loading));
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		refreshList();
	}

	/**
	 * Requests pageNo as left by the last reply; the reply is appended under loadMoreTag.
	 */
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		String mUserId = (String) SPUtils.getValueFromSP(activity, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
		DriverOrderRequest driverOrderRequest = new DriverOrderRequest(activity, loadMoreTag, httpLoadListener);
		driverOrderRequest.queryReceiptOrders(mUserId, inventoryCode, "", orderId, pageNo, pageSize, orderType, searchQuery, taskType, waitType, "");
	}

	@Override
	public void onStringLoaded(int tag, String resultStr) {
		// Picks the barcode from the selected row. Example: batch "true", type not DELIVERY, tag
		// batchRejectTag gives "BATCH_REJECTED_ORDER"; batch "false" with type DELIVERY gives
		// "orderDelivery".
		if (tag == detailSignTag || tag == batchRejectTag) {
			DMessage dMessage = GsonUtils.createObjectByJsonStr(resultStr.trim(), DMessage.class);
			if (dMessage != null) {
				String barCode = "orderSign";
				if (orderInfos != null) {
					if (orderInfos.get(selectedPosition).getBatchOrder().equals("true")) {
						if (orderInfos.get(selectedPosition).getOrderType().equals("DELIVERY")) {
							barCode = "batchDelivery";
						} else {
							if (tag == batchRejectTag) {
								barCode = "BATCH_REJECTED_ORDER";
							} else {
								barCode = "batchSign";
							}
						}
					} else {
						if (orderInfos.get(selectedPosition).getOrderType().equals("DELIVERY")) {
							barCode = "orderDelivery";
						} else {
							if (tag == batchRejectTag) {
								barCode = "REJECTED_ORDER";
							} else {
								barCode = "orderSign";
							}
						}
					}
				} else {
					if (tag == batchRejectTag) {
						barCode = "REJECTED_ORDER";
					} else {
						barCode = "orderSign";
					}
				}
				// Both branches read the same reality quantity, so the batch flag does not change
				// realOrder.
				String realOrder = "";
				String orderId = "";
				if (orderInfos != null && orderInfos.get(selectedPosition) != null) {
					if (orderInfos.get(selectedPosition).getBatchOrder().equals("true")) {
						realOrder = orderInfos.get(selectedPosition).getRealityQuantity();
					} else {
						realOrder = orderInfos.get(selectedPosition).getRealityQuantity();
					}
					orderId = orderInfos.get(selectedPosition).getOrderIds();
				}
				Intent intent = BuildDMessageUtils.buildOrderSignDetail(activity, dMessage, barCode, realOrder, orderId);
				
				// A sign or reject quantity of exactly "0.0" is passed as an empty string; any
				// other value passes the display form.
				intent.putExtra(OrderDuiListActivity.signQuantityExtraKey, orderInfos.get(selectedPosition).getSignQuantity().equals("0.0") ? ""
						: orderInfos.get(selectedPosition).getSignQuantityShow());
				intent.putExtra(OrderDuiListActivity.rejectQuantityExtraKey, orderInfos.get(selectedPosition).getRejectQuantity().equals("0.0") ? ""
						: orderInfos.get(selectedPosition).getRejectQuantityShow());
				// Only the batch-sign screen receives waitType.
				if ("batchSign".equals(barCode)) {
					intent.putExtra("waitType", waitType);
				}
				// Delivery screens get no leave or unit extras.
				if (!"orderDelivery".equals(barCode) && !"batchDelivery".equals(barCode)) {
//剩余量只显示数字
					if (!TextUtils.isEmpty(orderInfos.get(selectedPosition).getLeaveQuantity())) {
						// Keeps only digits and dots, so "12.5kg" becomes "12.5". A parse failure
						// is only printed, and the extras below are still added.
						char[] strChar = orderInfos.get(selectedPosition).getLeaveQuantity().toCharArray();
						String result = "";
						for (int i = 0; i < strChar.length; i++) {
							if ("0123456789.".indexOf("" + strChar[i]) != -1) {
								result += strChar[i];
							}
						}
						try {
							Double baseQty = Double.parseDouble("0.0");
							Double dbUnit = Double.parseDouble(result);
							int compareTo = dbUnit.compareTo(baseQty);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						// Passes raw and display leave quantities; the unit extra also gets the
						// raw leave quantity. When the leave quantity is empty, putUnitQuantity
						// chooses the unit value instead.
						intent.putExtra(OrderDuiListActivity.unitLeaveQuantityExtraKey, orderInfos.get(selectedPosition).getLeaveQuantity());
						intent.putExtra(OrderDuiListActivity.unitLeaveQuantityShowExtraKey, orderInfos.get(selectedPosition).getLeaveQuantityShow());
						intent.putExtra(OrderDuiListActivity.unitExtraKey, orderInfos.get(selectedPosition).getLeaveQuantity());
					} else {
						putUnitQuantity(intent);
					}
				}

				// Opening with request code 11 lets onActivityResult close the host when the
				// detail screen returns RESULT_OK.
				if (listType == 1 && !detailMode) {
					startActivityForResult(intent, 11);
				} else {
					startActivity(intent);
				}
			} else {
				activity.showMessage(R.string.order_detail_list_error);
			}
		} else if (tag == arriveListTag) {// 接单详细信息。
			DMessage dMessage = GsonUtils.createObjectByJsonStr(resultStr.trim(), DMessage.class);
			if (dMessage != null) {
				String barCode = "confirmOrderUi";
				String realOrder = "";
				String orderId = "";
				if (orderInfos != null && orderInfos.get(selectedPosition) != null) {
					orderId = orderInfos.get(selectedPosition).getOrderIds();
				}
				Intent intent = BuildDMessageUtils.buildOrderSignDetail(activity, dMessage, barCode, realOrder, orderId);
				if (listType == 1 && !detailMode) {
					startActivityForResult(intent, 11);
				} else {
					intent.putExtra("waitType", waitType);
					startActivity(intent);
				}
			} else {
				activity.showMessage(R.string.order_detail_list_error);
			}
		} else if (tag == inventoryTag) {// 盘点详细信息。
			DMessage dMessage = GsonUtils.createObjectByJsonStr(resultStr.trim(), DMessage.class);
			if (dMessage != null) {
				String barCode = "orderInventory";
				String realOrder = "";
				Intent intent = BuildDMessageUtils.buildOrderSignDetail(activity, dMessage, barCode, realOrder, this.orderId);
				intent.putExtra("waitType", waitType);
				startActivityForResult(intent, 11);
			} else {
				activity.showMessage(R.string.order_detail_list_error);
			}
		} else if (tag == deliveryScanTag) {// 发货单扫描
			Intent intent = new Intent(BasicActivity.signOrderInfoCompleteAction);
			AbstractActivity.localBroadcastManager.sendBroadcast(intent);
			activity.showMessage(R.string.delivery_scan_success);
		} else if (tag == locationTag) {// 扫码定位
			OrderInfoList orderInfoList = GsonUtils.createObjectByJsonStr(resultStr.trim(), OrderInfoList.class);
			if (orderInfoList != null && orderInfoList.getResult() != null && orderInfoList.getResult().size() > 0) {
				orderInfos = orderInfoList.getResult();
				adapter.setOrders(orderInfos);
				adapter.notifyDataSetChanged();
			} else {
				activity.setResult(-1);
				activity.finish();
			}
		} else if (tag == loadMoreTag || tag == refreshTag) {// 初始化列表数据、刷新列表数据、加载更多数据
			OrderInfoList orderInfoList = GsonUtils.createObjectByJsonStr(resultStr.trim(), OrderInfoList.class);
			if (orderInfoList != null) {
				batchOrder = orderInfoList.getBatchOrder();
				totalPages = orderInfoList.getPageAmount();
				curPage = orderInfoList.getCurPage();
				pageNo = curPage + 1;
				if (tag == initTag) {
					orderInfos = orderInfoList.getResult();
				} else if (tag == refreshTag) {
					// Clearing empties the old list the adapter still holds until setOrders below
					// hands it the new one.
					orderInfos.clear();
					orderInfos = orderInfoList.getResult();
				} else if (tag == loadMoreTag && orderInfoList.getResult() != null) {
					orderInfos.addAll(orderInfoList.getResult());
				}
				// A null result becomes an empty list so the size checks and the adapter never see
				// null.
				if (orderInfos == null) {
					orderInfos = new ArrayList<OrderInfo>();
				}
				if (pageNo <= totalPages && orderInfos.size() != 0) {
					listView.setCanPullUpFlag(true);
				} else {
					listView.setCanPullUpFlag(false);
				}
				adapter.setBatchOrder(batchOrder);
				adapter.setOrders(orderInfos);
				adapter.notifyDataSetChanged();
				// In detail mode an empty list means nothing is left to process, so the host
				// finishes with RESULT_OK.
				if (orderInfos.size() == 0 && OrderListFragment.this.listType == 1 && detailMode) {
					activity.setResult(-1);
					activity.finish();
				}
			}
			// The spinners are stopped even when the reply could not be parsed.
			if (tag == refreshTag || tag == initTag) {
				refreshLayout.refreshFinish(0);
			} else if (tag == loadMoreTag) {
				refreshLayout.loadMoreFinish(0);
			}
		} else if (tag == payInfoTag) {
			JSONObject jbc;//处理付款结果
			try {
				jbc = new JSONObject(resultStr);
				String relateBill1 = "无";
				if(jbc.has("relateBill1")){
					relateBill1 = jbc.getString("relateBill1");
				}
				String payStatus = "无";
				if(jbc.has("payStatus")){
					payStatus = jbc.getString("payStatus");
				}
				
				// Builds the payment dialog; its confirm button gets an
				// OrderListDialogCloseListener.
				AlertConfirmDialog cfDialog = new AlertConfirmDialog(activity);
				cfDialog.setTitleText("付款提示");
				cfDialog.setContentText("交货单号:" + relateBill1 + "\n付款状态:" + payStatus);
				cfDialog.setCanceledOnTouchOutside(true);
				cfDialog.setConfirmButtonText(R.string.confirm);
				cfDialog.setConfirmButton(new OrderListDialogCloseListener(this,cfDialog));
			} catch (JSONException e) {
				e.printStackTrace();
				activity.showMessage(R.string.order_detail_list_error);
			}
		}
	}

	@Override
	public void onErrorLoaded(int tag, ErrorResponseBean resultMsg) {
		if (tag == refreshTag || tag == initTag) {
			refreshLayout.refreshFinish(0);
		} else if (tag == loadMoreTag) {
			refreshLayout.loadMoreFinish(0);
		} else if (tag == deliveryScanTag) {// 发货单扫描
			activity.showToast(resultMsg.getMsg());
		} else if (tag == locationTag) {
			
		} else if (tag == detailSignTag || tag == batchRejectTag) {
			activity.showToast(resultMsg.getMsg());
		}else if (tag == inventoryTag) {
			activity.showToast(resultMsg.getMsg());
		} else if (tag == payInfoTag) {
			activity.showToast(resultMsg.getMsg());
		}
	}

	@Override
	public void onSelectionChanged(int position, boolean batchRemoved) {
		this.selectedPosition = position;
		String orderId = orderInfos.get(position).getOrderIds();
		if (TextUtils.isEmpty(orderId)) {
			activity.showMessage(R.string.order_list_error_tips);
		} else {
			String mUserId = (String) SPUtils
					.getValueFromSP(activity, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
			OrderDriverRequest orderDetailRequest = new OrderDriverRequest(activity, batchRemoved ? batchRejectTag : detailSignTag, httpLoadListener);
			String loadingHint = getResources().getString(R.string.order_detail_list_loading);
			try {
				BuildDMessageUtils.getOrderDUIList(orderDetailRequest, orderInfos, orderId, mUserId, position, loadingHint, waitType, batchRemoved);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	// 单击某一条订单，跳转到详细信息页
	@Override
	public void onTap(int position) {
		Intent intent = BuildDMessageUtils.watchOrderListOrDetail(activity, position, orderInfos, this.listType, waitType, false);
		if (this.listType == 1) {
			startActivityForResult(intent, 11);
		} else {
			startActivity(intent);
		}
	}

	/**
	 * Set by the inventory constructors; onConfirm then opens manual inventory input instead of
	 * the order screen.
	 */
	private boolean isInventory = false;
	/**
	 * Extra key under which onConfirm passes the whole OrderInfo to InventoryInputActivity.
	 */
	public static String inventoryInfoKey = "INVENTORY_INFO_DATA";
	/**
	 * Sent with every list query; empty unless the inventoryCode constructor is used.
	 */
	private String inventoryCode = "";

	// 以下是Item上操作事件。
	@Override
	public void onEdit(int position) {
		OrderInfo orderInfo = orderInfos.get(position);
		Intent intent = new Intent(activity, ChooseLocationActivity.class);
		Bundle bundle = new Bundle();
		intent.putExtra("OrderInfo", orderInfo);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onRefresh(int position) {
		OrderInfo orderInfo = orderInfos.get(position);
		if (!TextUtils.isEmpty(orderInfo.getToMobile())) {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + orderInfo.getToMobile()));
			startActivity(intent);
		}
	}

	// 跳转到单据查询的web界面
	@Override
	public void onMoveDown(int position) {
		OrderInfo orderInfo = orderInfos.get(position);
		if (orderInfo.getBatchOrder().equals("false")) {
			String khurl = (String) SPUtils.getValueFromSP(activity, "melnoLix_Driver_Client_SP", "khstestUrl", "");
			Intent intent = new Intent(activity, OrderDetailWebViewActivity.class);
			intent.putExtra("url", khurl + "pages/WlOrder/detailMainByIdApp.56linked?id="
					+ orderInfo.getOrderIds());
			startActivity(intent);
		}
	}
    
	@Override
	public void onDetail(int position) {
		OrderInfo orderInfo = orderInfos.get(position);
		Intent intent = new Intent(activity, OrderQrCodeActivity.class);
		Bundle bundle = new Bundle();
		if (orderInfo.getBatchOrder().equals("true")) {
			intent.putExtra(OrderQrCodeActivity.BUSI_CODE_KEY, orderInfo.getShipment());
		} else {
			intent.putExtra(OrderQrCodeActivity.BUSI_CODE_KEY, orderInfo.getCode());
		}
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onSave(int position) {
		OrderInfo orderInfo = orderInfos.get(position);
		if (!TextUtils.isEmpty(orderInfo.getFromMobile())) {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + orderInfo.getFromMobile()));
			startActivity(intent);
		}
	}

	@Override
	public void onStatus(int position) {
		OrderInfo orderInfo = orderInfos.get(position);
		this.selectedOrderId = orderInfo.getOrderIds();
		this.dialogAction = "confirm";
		arriveDialog = new LoadingDialog(activity);
		arriveDialog.setLoadingText(getResources().getString(R.string.arrive_options_location));
		arriveDialog.show();
		activity.startGpsLocation(arriveHandler, activity);
	}

	// 接单详细信息
	@Override
	public void onImage(int position) {
		OrderInfo orderInfo = orderInfos.get(position);
		this.selectedOrderId = orderInfo.getOrderIds();
		this.selectedPosition = position;
		String mUserId = (String) SPUtils.getValueFromSP(activity, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
		OrderDriverRequest orderDetailRequest = new OrderDriverRequest(activity, arriveListTag, httpLoadListener);
		orderDetailRequest.getOrderByWaitType(mUserId, selectedOrderId, "confirmOrderUi", waitType, getResources().getString(R.string.arrive_list_loading));
	}

	@Override
	public void onConfirm(int position) {
		OrderInfo orderInfo = orderInfos.get(position);
		if (orderInfo.getInventoryScan().equals("true")) {
			Intent intent = new Intent(activity, InventoryCaptureScanActivity.class);
			intent.putExtra("INVENTORY_ORDER_IDS", orderInfo.getOrderIds());
			startActivity(intent);
		} else {
			if (isInventory) {
				Intent intent = new Intent(activity, InventoryInputActivity.class);
				intent.putExtra("INVENTORY_ORDER_IDS", orderInfo.getOrderIds());
				intent.putExtra(inventoryInfoKey, orderInfo);
				startActivity(intent);
			} else {
				Intent intent = BuildDMessageUtils.watchOrderListOrDetail(activity, position, orderInfos, this.listType, waitType, true);
				if (this.listType == 1) {
					startActivityForResult(intent, 11);
				} else {
					startActivity(intent);
				}
			}
		}
	}

	@Override
	public void onCancel(int position) {
		OrderInfo orderInfo = orderInfos.get(position);
		Intent intent = new Intent(activity, PDFActivity.class);
		intent.putExtra(PDFActivity.PDF_URL_KEY, orderInfo.getSignUrl());
		intent.putExtra(PDFActivity.SIGN_ID_KEY, orderInfo.getSignId());
		intent.putExtra(PDFActivity.SIGN_STATUS_KEY, orderInfo.getSignStatus());
		startActivity(intent);
	}

	@Override
	public void onRemove(int position) {
		OrderInfo orderInfo = orderInfos.get(position);
		Intent intent = new Intent(activity, ElectronicActivity.class);
		intent.putExtra(ElectronicActivity.pdfCodeKey, orderInfo.getCode());
		startActivity(intent);
	}

	@Override
	public void onMoveUp(int position) {
		OrderInfo orderInfo = orderInfos.get(position);
		String mUserId = (String) SPUtils.getValueFromSP(activity, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
		DriverOrderRequest driverOrderRequest = new DriverOrderRequest(activity, payInfoTag, httpLoadListener);
		driverOrderRequest.syncPayStatus(mUserId, orderInfo.getOrderIds(), activity.getResources().getString(R.string.request_loading));
	}

	// 接单定位完成后弹出确认对话框
	Handler arriveHandler = new OrderListHandler(this);

	// 定位扫描处理, 定位完成后发送定位点
	Handler resultHandler = new OrderListMessageHandler(this);

	/**
	 * listType 1 outside detail mode reloads by resending the location scan; every other mode
	 * refreshes page 1.
	 */
	public void reloadData() {
		if (listType == 1 && !detailMode) {
			sendLocation();
		} else {
			refreshList();
		}
	}

	// 返回已打开列表界面中的第一条数据。
	public OrderInfo getFirstOrder() {
		if (orderInfos != null && orderInfos.size() > 0) {
			return orderInfos.get(0);
		}
		return null;
	}

	/**
	 * Requests inventory details with waitType 0; the inventoryTag reply opens the inventory
	 * screen for result code 11.
	 */
	public void queryInventory(String orderIds) {
		String mUserId = (String) SPUtils.getValueFromSP(activity, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
		OrderDriverRequest orderDetailRequest = new OrderDriverRequest(activity, inventoryTag, httpLoadListener);
		orderDetailRequest.getOrderByWaitType(mUserId, orderIds, "orderInventory", 0, getResources().getString(R.string.arrive_list_loading));
	}

	/**
	 * 确认对话框
	 */
	void handleOrderConfirm(String type) {
		// 弹出一个确认标签用的对话框
		AlertConfirmDialog cfDialog = new AlertConfirmDialog(activity);
		// The content text depends on dialogAction; confirm goes to OrderLocationClickListener and
		// cancel to DismissDialogClickListener, and touching outside dismisses.
		cfDialog.setTitleText(R.string.take_order_option_confirm);
		if ("confirm".equals(dialogAction)) {
			cfDialog.setContentText(R.string.take_order_option_ok);
		} else {
			cfDialog.setContentText(R.string.take_order_option_refuse);
		}
		cfDialog.setCanceledOnTouchOutside(true);
		cfDialog.setConfirmButtonText(R.string.confirm);
		cfDialog.setCancelButtonText(R.string.cancel);
		cfDialog.setConfirmButton(new OrderLocationClickListener(this, cfDialog));
		cfDialog.setCancelButton(new DismissDialogClickListener(this, cfDialog));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 11) {
			if (resultCode == Activity.RESULT_OK) {
				activity.setResult(AbstractActivity.RESULT_OK);
				activity.finish();
			}
		}
	}

	// 放一些单位.

	private void putUnitQuantity(Intent intent) {
		// Chooses quantity, weight, volume or carton from the row's unit; an empty or unknown unit
		// adds no unit extra.
		if (!TextUtils.isEmpty(orderInfos.get(selectedPosition).getUnit())) {
			switch (orderInfos.get(selectedPosition).getUnit()) {
			case "QUANTITY":
				intent.putExtra(OrderDuiListActivity.unitExtraKey, orderInfos.get(selectedPosition).getQuantity());

				break;
			case "WEIGHT":
				intent.putExtra(OrderDuiListActivity.unitExtraKey, orderInfos.get(selectedPosition).getWeight());

				break;
			case "VOLUME":
				intent.putExtra(OrderDuiListActivity.unitExtraKey, orderInfos.get(selectedPosition).getVolume());

				break;
			case "CARTON":
				intent.putExtra(OrderDuiListActivity.unitExtraKey, orderInfos.get(selectedPosition).getCarton());

				break;
			}
		}
	}
}
