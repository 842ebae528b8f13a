/*
 * Runs a camera barcode screen that binds scanned box codes to one order and checks box codes
 * against locally stored order details. Each decode is written into the box-code input, which has
 * a text watcher attached. Server results come back through onSuccessResponse and onErrorResponse:
 * code 1 carries binding counts and code 233 carries the sorting priorities that showPriority
 * turns into a clickable label. When there is no network, showPriority reads the priority string
 * from the local order list instead. The offline helpers work on OrderDetail rows of the order
 * given by the "oid" extra: updateBindingFlags marks rows by setting P1 to "true", checkBoxBinding
 * collects unbound marked rows into matchedDetails, and filterMatches narrows that list; all three
 * share the same field state.
 */
package com.melnolix.wllinked.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnolix.android.common.widget.scan.control.ScanController;
import app.driver.DriverOrderRequest;
import com.google.zxing.Result;

import com.melnolix.android.common.component.httprequest.model.ErrorResponseBean;
import com.melnolix.android.common.utils.GsonUtils;
import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.android.common.widget.zxing.view.ScanCaptureBaseActivity;
import com.melnolix.android.common.widget.zxing.view.ViewfinderView;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.database.bindbox.BindboxDaoSession;
import com.melnolix.wllinked.database.bindbox.OrderDetailDao;
import com.melnolix.wllinked.database.bindbox.OrderListDao;
import com.melnolix.wllinked.database.bindbox.orders.DatabaseManager;
import com.melnolix.wllinked.database.bindbox.orders.OrderDetailStore;
import com.melnolix.wllinked.model.OrderDetail;
import com.melnolix.wllinked.util.NetWorkUtils;
import com.melnolix.wllinked.widget.dialog.AlertConfirmDialog;

import org.apache.commons.lang.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on fields and helpers inherited from ScanCaptureBaseActivity (context, beepManager,
 * scanController, viewfinderView, surfaceView, hasSurface, httpLoadListener, showToast,
 * restartPreviewAfterDelay), so they must be ready once super.onCreate returns.
 */
public class BindingBoxCodeCaptureActivity extends ScanCaptureBaseActivity {
	/**任务ID标识*/
	public static String orderIdKey = "BINDING_BOXCODE_ORDER_ID_KEY";
	/**任务类型标识*/
	public static String typeKey = "BINDING_BOXCODE_TYPE_KEY";

	private EditText boxCodeInput;
	private String orderId;
	private String orderType;
	private LinearLayout resultLayout;
	/**
	 * Labels for the scanned count and the remaining count. Both start at "0" and change only when
	 * a code 1 response arrives.
	 */
	TextView topTxt;
	TextView bottomTxt;
	/**
	 * Last accepted decode text. It starts empty and is cleared after a failed binding, so such a
	 * decode is never treated as a repeat.
	 */
	String lastScanResult = "";

	/**
	 * Local tables for order detail rows and order list rows, both taken from the same DAO session
	 * in onCreate.
	 */
	OrderDetailDao orderDetailDao;
	OrderListDao orderListDao;
	/**
	 * Login id read from shared preferences, with "" as the default when none is stored. It is
	 * passed to the sorting-parameter request.
	 */
	String userLoginId;
    /**
     * Holds the rows from the most recent query in updateBindingFlags. Each check item replaces
     * it.
     */
    private List<OrderDetail> detailList;
    /**
     * Rows that passed checkBoxBinding. checkBoxBinding appends to this list and filterMatches
     * removes from it, so its contents build up across calls until some caller resets it.
     */
    List<OrderDetail> matchedDetails = new ArrayList<OrderDetail>();
	int matchCount=0;
	/**
	 * Receives two entries per checkBoxBinding call: the zero-based start and the exclusive end of
	 * the slice taken from the box code.
	 */
	private  List<Integer> positions = new ArrayList<Integer>();
	/**
	 * Concatenation of every slice cut by checkBoxBinding, in call order.
	 */
	private String scannedText = "";
	/**
	 * Offline priority string from the order list row, split at "=" into the box-number part and
	 * the priority part.
	 */
	String[] priorityParts;
	/**
	 * Label text at the time of the last accepted decode. handleDecode compares it with the
	 * current label, and showPriority's online branch sets it to the label it writes.
	 */
	String priorityText;
	List<Integer> selectedPositions = new ArrayList<Integer>();
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_binding_boxcode_newactivity);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// The DAOs are set before initViews because initViews may call showPriority while offline,
		// and that path queries orderListDao.
		if (orderDetailDao == null){
			BindboxDaoSession daoSession = DatabaseManager.getDaoSession(context);
			orderDetailDao = daoSession.getOrderDetailDao();
			orderListDao = daoSession.getOrderListDao();
		}
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initViews() {
		// Extras read from the launching intent. The local queries and the sorting request use the
		// separate "oid" extra, not orderId.
		orderId = getIntent().getStringExtra(orderIdKey);
		orderType = getIntent().getStringExtra(typeKey);
		userLoginId = (String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
		
		// Request code 233 must match the branch in onSuccessResponse that parses the sorting
		// parameters. The query is keyed by the "oid" extra, not by orderId.
		DriverOrderRequest roIB = new DriverOrderRequest(context,233,httpLoadListener);
		roIB.queryLocationSortingParams(userLoginId, getIntent().getStringExtra("oid"));
		
		// Offline the sorting request cannot answer, so the priority label is filled from local
		// data right away. The empty string is never split, because showPriority checks the
		// network again and takes its local branch.
		if(!NetWorkUtils.isNetworkAvailable(context)){
			showPriority("");
		}
		
		/** 扫描控制器实例化 */
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		viewfinderView.setShowTips(false);
		viewfinderView.setTipsRectTop(false);
		surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		hasSurface = false;
		scanController = new ScanController(this);

		resultLayout = (LinearLayout) findViewById(R.id.binding_boxcode_result_layout);
		topTxt = (TextView) findViewById(R.id.binding_boxcode_top_txt);
		bottomTxt = (TextView) findViewById(R.id.binding_boxcode_bottom_txt);
		boxCodeInput = (EditText) findViewById(R.id.binding_boxcode_input);
		// Both counters start at "0" in their formatted strings until the first binding result
		// arrives.
		topTxt.setText(context.getString(R.string.binding_scan_box_num,"0"));
		bottomTxt.setText(context.getString(R.string.binding_surplus_box_num,"0"));
		
		// Both listeners receive this activity, so they can reach its package-visible state and
		// helpers.
		findViewById(R.id.noscan).setOnClickListener(new UnscannedDetailClickListener(this));
		findViewById(R.id.scaned).setOnClickListener(new BindingBoxClickListener(this));
		/** 输入框监听 */
		boxCodeInput.addTextChangedListener(new BoxCodeTextWatcher(this));
	}

	public void scanBack(View view) {
		finish();
	}
	
	@Override
	public void handleDecode(Result rawResult, Bitmap barcode,float scaleFactor) {
		// The base class handles the decode first. This override then only decides whether to copy
		// the text into the input.
		super.handleDecode(rawResult, barcode, scaleFactor);
		// A decode counts as a repeat only when both the text and the priority label match the
		// last accepted decode. Example: scanning "B01" twice under the label "(3)优先级" ignores the
		// second scan, but changing the priority between the scans accepts "B01" again.
		if (lastScanResult.equals(rawResult.getText())&&((TextView)findViewById(R.id.priority)).getText().toString().equals(priorityText)){
			// Restarting with no delay keeps scanning running even when the repeat is dropped.
			restartPreviewAfterDelay(0L);
		} else {
			// Both values are stored before the input is changed, so a second identical decode is
			// caught as a repeat.
			lastScanResult = rawResult.getText();
			priorityText = ((TextView)findViewById(R.id.priority)).getText().toString();
			// An empty decode still replaces lastScanResult, but it leaves the input as it is, so
			// the text watcher does not fire.
			if (!TextUtils.isEmpty(rawResult.getText())){
				boxCodeInput.setText(lastScanResult);
			}
			restartPreviewAfterDelay(0L);
		}
		
		
	}

	@Override
	protected void onSuccessResponse(int responseCode, String resResultStr) {
		// Code 1 is the binding result. The green backgrounds and the success beep mark an
		// accepted box.
		if (responseCode == 1){
			resultLayout.setBackgroundResource(R.drawable.scan_success_btn_corners);
			boxCodeInput.setBackgroundResource(R.drawable.scan_success_btn_corners);
			// The body is read as a flat string map. scanNum and noNum are put into the labels as
			// they are, with no number parsing.
			Map<String, String> dataMap = GsonUtils.createObjectByJsonStr(resResultStr, Map.class);
			String scanNum = dataMap.get("scanNum");
			String noNum = dataMap.get("noNum");
			topTxt.setText(context.getString(R.string.binding_scan_box_num, scanNum));
			bottomTxt.setText(context.getString(R.string.binding_surplus_box_num, noNum));
			
			// The preview restarts before the completion check, so scanning resumes even when the
			// final box has just been bound.
			beepManager.playSuccess();
			restartPreviewAfterDelay(0L);
			//是否绑定所有箱码
			if(noNum.equals("0")){
				// Built only when noNum is exactly "0". The confirm handler gets both the activity
				// and the dialog.
				AlertConfirmDialog cfDialog = new AlertConfirmDialog(context);
				cfDialog.setTitleText("箱码绑定完成");
				cfDialog.setContentText("需要绑定的箱数："+scanNum+"\n"+"已完成绑定的箱数："+ scanNum);
				cfDialog.setConfirmButtonText(R.string.confirm);
				cfDialog.setConfirmButton(new BindingBoxBackClickListener(this, cfDialog));
			}
		}
		else if (responseCode == 233){
			String prioritys="";
			try {
				// Builds "boxNos=priorities", with commas between items and "=" after the last box
				// number. Example: [{boxNo:"3",priority:"A"},{boxNo:"5",priority:"B"}] gives
				// "3,5=" after the first loop and "3,5=A,B" after the second.
				JSONArray jb = new JSONArray(resResultStr);
				for (int i = 0; i <jb.length(); i++) {
					JSONObject json=jb.getJSONObject(i);
				
					// The last box number ends with "=" and not ",", which is the separator
					// showPriority splits on.
					if(i==jb.length()-1){
						prioritys+=json.getString("boxNo")+"=";
					}else{
						prioritys+=json.getString("boxNo")+",";
					}
				}
				// The second pass adds the priorities in the same index order, so position i on
				// both sides of "=" comes from the same object.
				for (int i = 0; i <jb.length(); i++) {
					JSONObject json=jb.getJSONObject(i);
					if(i==jb.length()-1){
						prioritys+=json.getString("priority");
					}else{
						prioritys+=json.getString("priority")+",";
					}
				}
				// An empty array builds "" and leaves the label as it was.
				if (jb.length() > 0) {
					showPriority(prioritys);
				}
			} catch (JSONException e1) {
				// A malformed body or a missing key is only printed. The label keeps its previous
				// state.
				e1.printStackTrace();
			}
		}
	}

	@Override
	protected void onErrorResponse(int responseCode, ErrorResponseBean errorResponse) {
		// Only binding failures (code 1) change the screen. Errors on the sorting request (233)
		// are ignored here.
		if (responseCode == 1){
			resultLayout.setBackgroundResource(R.drawable.scan_red_btn_corners);
			boxCodeInput.setBackgroundResource(R.drawable.scan_red_btn_corners);
			beepManager.playError();
			restartPreviewAfterDelay(0L);
			// Clearing the last result lets the same box code be submitted again right after a
			// failure, even with the priority label unchanged.
			lastScanResult = "";
			showToast(errorResponse.getMsg());
		}
	}
    private OrderDetail currentDetail;
    /**
     * Sets the priority label, its tag and its click handler. Online it uses the
     * "boxNos=priorities" string from the 233 response; offline it ignores its argument and reads
     * the stored string instead. Either way the label shows the first box number and the tag holds
     * the first priority. Example: "3,5=A,B" gives the label "(3)优先级" and the tag "A".
     */
    private void showPriority(String prioritys){
    	if(NetWorkUtils.isNetworkAvailable(context)){
    		// Index [1] requires an "=" in the string. onSuccessResponse passes only strings built
    		// from a non-empty array, which always contain one.
    		String[] cp=prioritys.split("=")[0].split(",");
    		String[] priotysprame=prioritys.split("=")[1].split(",");
    		((TextView)findViewById(R.id.priority)).setText("("+cp[0]+")"+"优先级");
    		priorityText = "("+cp[0]+")"+"优先级";
    		// The tag holds the currently chosen priority, separate from the visible label text.
    		findViewById(R.id.priority).setTag(priotysprame[0]);
			// The listener gets the full box and priority arrays so it can switch to another
			// entry.
			findViewById(R.id.priority).setOnClickListener(new PriorityClickListener(this, cp, priotysprame));
    	}else{
    		//先查询出本地记录
    		String ChoosePriority = orderListDao.queryRaw("where ORDER_IDS=?", getIntent().getStringExtra("oid")).get(0).getPriority();
    		// The offline value comes from the first order list row whose ORDER_IDS equals the
    		// "oid" extra, and it uses the same "boxNos=priorities" format. Unlike the online
    		// branch, this branch does not update priorityText.
    		priorityParts = ChoosePriority.split("=");
    		String[] cp=priorityParts[0].split(",");
    		((TextView)findViewById(R.id.priority)).setText("("+cp[0]+")"+"优先级");
    		// Tag and label follow the same rule as online: the first priority and the first box
    		// number.
    		findViewById(R.id.priority).setTag(priorityParts[1].split(",")[0]);
			// This listener receives only the box-number array. It can reach the priorities
			// through priorityParts.
			findViewById(R.id.priority).setOnClickListener(new BindingBoxPriorityClickListener(this, cp));
    	}
    }
    
	/**
	 * Cuts a slice from the box code and looks it up in the column named by checkName, among this
	 * order's rows with P1 "true", such as those marked by updateBindingFlags. asciiNo is the
	 * 1-based start and offlinepriority is the end position. On a match, currentDetail becomes the
	 * first hit and all hits are appended to matchedDetails. An unknown checkName returns false.
	 */
	final boolean checkBoxBinding(String checkName,String mPriority,String asciiNo,String offlinepriority,String boxid){
    	boolean isbind = false;
    	// Turns the 1-based inclusive range into substring bounds. Example: asciiNo "3",
    	// offlinepriority "6" and boxid "AB1234XY" give head 2, foot 6 and the slice "1234".
    	// Non-numeric values throw NumberFormatException, and foot past the code length or head
    	// above foot throws StringIndexOutOfBoundsException.
    	int head = Integer.parseInt(asciiNo) - 1;
		int foot = Integer.parseInt(offlinepriority);
        // The bounds and the slice are recorded on every call, before checkName is tested,
        // including calls that end up not matching.
        positions.add(head);
        positions.add(foot);
		scannedText += boxid.substring(head, foot);
    	// For the name, type and code checks, a row must exist with the value, and also one with
    	// an empty BOX_NO. If every matching row already has a box number, the result is false.
    	if(StringUtils.equals(checkName, "货品名称")){
    		int detail = orderDetailDao.queryRaw("where P1=? AND PRODUCT_NAME=? AND ORDERIDS=?", "true",boxid.substring(head, foot),getIntent().getStringExtra("oid")).size();
    		if(detail!= 0){
    			// BOX_NO "" selects rows that have no box bound yet, so an already bound row
    			// cannot match a second time.
    			int errorDetail = orderDetailDao.queryRaw("where BOX_NO=? AND P1=? AND PRODUCT_NAME=? AND ORDERIDS=?", "","true",boxid.substring(head, foot),getIntent().getStringExtra("oid")).size();
	    		if(errorDetail == 0){
	    			isbind = false;
	    		}else{
	    			// The same query runs again for the first hit and for the full list. Repeated
	    			// calls can add the same rows to matchedDetails more than once, and
	    			// removeDuplicates can drop those.
	    			currentDetail = orderDetailDao.queryRaw("where BOX_NO=? AND P1=? AND PRODUCT_NAME=? AND ORDERIDS=?", "","true",boxid.substring(head, foot),getIntent().getStringExtra("oid")).get(0);
	    			matchedDetails.addAll(orderDetailDao.queryRaw("where BOX_NO=? AND P1=? AND PRODUCT_NAME=? AND ORDERIDS=?", "","true",boxid.substring(head, foot),getIntent().getStringExtra("oid")));
	    			isbind = true;
	    		}
    		}else{
    			isbind = false;
    		}
    	}else if(StringUtils.equals(checkName, "类型")){
    		int detail = orderDetailDao.queryRaw("where P1=? AND PRODUCT_TYPE=? AND ORDERIDS=?", "true",boxid.substring(head, foot),getIntent().getStringExtra("oid")).size();
    		if(detail!=0){
    			int errorDetail = orderDetailDao.queryRaw("where BOX_NO=? AND P1=? AND PRODUCT_TYPE=? AND ORDERIDS=?", "","true",boxid.substring(head, foot),getIntent().getStringExtra("oid")).size();
    			if(errorDetail == 0){
	    			isbind = false;
	    		}else{
	    			currentDetail = orderDetailDao.queryRaw("where BOX_NO=? AND P1=? AND PRODUCT_TYPE=? AND ORDERIDS=?", "","true",boxid.substring(head, foot),getIntent().getStringExtra("oid")).get(0);
	    			matchedDetails.addAll(orderDetailDao.queryRaw("where BOX_NO=? AND P1=? AND PRODUCT_TYPE=? AND ORDERIDS=?", "","true",boxid.substring(head, foot),getIntent().getStringExtra("oid")));
	    			isbind = true;
	    		}
    		}else{
    			isbind = false;
    		}
    		
    	}else if(StringUtils.equals(checkName, "代码")){
    		int detail = orderDetailDao.queryRaw("where P1=? AND PRODUCT_CODE=? AND ORDERIDS=?", "true",boxid.substring(head, foot),getIntent().getStringExtra("oid")).size();
    		if(detail!= 0){
    			int errorDetail = orderDetailDao.queryRaw("where BOX_NO=? AND P1=? AND PRODUCT_CODE=? AND ORDERIDS=?", "","true",boxid.substring(head, foot),getIntent().getStringExtra("oid")).size();
    			if(errorDetail == 0){
	    			isbind = false;
	    		}else{
	    			currentDetail = orderDetailDao.queryRaw("where BOX_NO=? AND P1=? AND PRODUCT_CODE=? AND ORDERIDS=?", "","true",boxid.substring(head, foot),getIntent().getStringExtra("oid")).get(0);
	    			matchedDetails.addAll(orderDetailDao.queryRaw("where BOX_NO=? AND P1=? AND PRODUCT_CODE=? AND ORDERIDS=?", "","true",boxid.substring(head, foot),getIntent().getStringExtra("oid")));
	    			isbind = true;
	    		}
    		}else{
    			isbind = false;
    		}
    	}else if(StringUtils.equals(checkName, "箱号")){
    		// The box-number check matches BOX_NO against the slice itself, so it has no
    		// unbound-row condition.
    		int detail = orderDetailDao.queryRaw("where P1=? AND BOX_NO=? AND ORDERIDS=?", "true",boxid.substring(head, foot),getIntent().getStringExtra("oid")).size();
    		if(detail!=0){
    			currentDetail = orderDetailDao.queryRaw("where P1=? AND BOX_NO=? AND ORDERIDS=?", "true",boxid.substring(head, foot),getIntent().getStringExtra("oid")).get(0);
    			matchedDetails.addAll(orderDetailDao.queryRaw("where P1=? AND BOX_NO=? AND ORDERIDS=?", "true",boxid.substring(head, foot),getIntent().getStringExtra("oid")));
    			isbind = true;
    		}else{
    			isbind = false;
    		}
    		
    	}else if(StringUtils.equals(checkName, "扩展1")){
    		// The description and extension-field checks skip the existence pre-check. They match
    		// only rows that are still unbound and carry the slice value.
    		int detail = orderDetailDao.queryRaw("where BOX_NO=? AND P1=? AND EXTEND_FIELD1=? AND ORDERIDS=?", "","true",boxid.substring(head, foot),getIntent().getStringExtra("oid")).size();
    		if(detail!=0){
    			currentDetail = orderDetailDao.queryRaw("where BOX_NO=? AND P1=? AND EXTEND_FIELD1=? AND ORDERIDS=?", "","true",boxid.substring(head, foot),getIntent().getStringExtra("oid")).get(0);
    			matchedDetails.addAll(orderDetailDao.queryRaw("where BOX_NO=? AND P1=? AND EXTEND_FIELD1=? AND ORDERIDS=?", "","true",boxid.substring(head, foot),getIntent().getStringExtra("oid")));
    			isbind = true;
    		}else{
    			isbind = false;
    		}
    	}else if(StringUtils.equals(checkName, "备注")){
    		int detail = orderDetailDao.queryRaw("where BOX_NO=? AND P1=? AND DESCRIPTION=? AND ORDERIDS=?", "","true",boxid.substring(head, foot),getIntent().getStringExtra("oid")).size();
    		if(detail!=0){
    			currentDetail = orderDetailDao.queryRaw("where BOX_NO=? AND P1=? AND DESCRIPTION=? AND ORDERIDS=?", "","true",boxid.substring(head, foot),getIntent().getStringExtra("oid")).get(0);
    			matchedDetails.addAll(orderDetailDao.queryRaw("where BOX_NO=? AND P1=? AND DESCRIPTION=? AND ORDERIDS=?", "","true",boxid.substring(head, foot),getIntent().getStringExtra("oid")));
    			isbind = true;
    		}else{
    			isbind = false;
    		}
    	}else if(StringUtils.equals(checkName, "流水号")){
    		// The serial-number check passes without a query and leaves matchedDetails and
    		// currentDetail as they were.
    		isbind = true;
    	}else if(StringUtils.equals(checkName, "扩展2")){
    		int detail = orderDetailDao.queryRaw("where BOX_NO=? AND P1=? AND EXTEND_FIELD2=? AND ORDERIDS=?", "","true",boxid.substring(head, foot),getIntent().getStringExtra("oid")).size();
			if(detail!= 0){
				currentDetail = orderDetailDao.queryRaw("where BOX_NO=? AND P1=? AND EXTEND_FIELD2=? AND ORDERIDS=?", "","true",boxid.substring(head, foot),getIntent().getStringExtra("oid")).get(0);
				matchedDetails.addAll(orderDetailDao.queryRaw("where BOX_NO=? AND P1=? AND EXTEND_FIELD2=? AND ORDERIDS=?", "","true",boxid.substring(head, foot),getIntent().getStringExtra("oid")));
    			isbind = true;
    		}else{
    			isbind = false;
    		}
    	}else if(StringUtils.equals(checkName, "扩展3")){
    		int detail = orderDetailDao.queryRaw("where BOX_NO=? AND P1=? AND EXTEND_FIELD3=? AND ORDERIDS=?", "","true",boxid.substring(head, foot),getIntent().getStringExtra("oid")).size();
			if(detail!= 0){
				currentDetail = orderDetailDao.queryRaw("where BOX_NO=? AND P1=? AND EXTEND_FIELD3=? AND ORDERIDS=?", "","true",boxid.substring(head, foot),getIntent().getStringExtra("oid")).get(0);
				matchedDetails.addAll(orderDetailDao.queryRaw("where BOX_NO=? AND P1=? AND EXTEND_FIELD3=? AND ORDERIDS=?", "","true",boxid.substring(head, foot),getIntent().getStringExtra("oid")));
    			isbind = true;
    		}else{
    			isbind = false;
    		}
    	}else if(StringUtils.equals(checkName, "扩展4")){
    		int detail = orderDetailDao.queryRaw("where BOX_NO=? AND P1=? AND EXTEND_FIELD4=? AND ORDERIDS=?", "","true",boxid.substring(head, foot),getIntent().getStringExtra("oid")).size();
			if(detail!= 0){
				currentDetail = orderDetailDao.queryRaw("where BOX_NO=? AND P1=? AND EXTEND_FIELD4=? AND ORDERIDS=?", "","true",boxid.substring(head, foot),getIntent().getStringExtra("oid")).get(0);
				matchedDetails.addAll(orderDetailDao.queryRaw("where BOX_NO=? AND P1=? AND EXTEND_FIELD4=? AND ORDERIDS=?", "","true",boxid.substring(head, foot),getIntent().getStringExtra("oid")));
    			isbind = true;
    		}else{
    			isbind = false;
    		}
    	}else if(StringUtils.equals(checkName, "扩展5")){
    		int detail = orderDetailDao.queryRaw("where BOX_NO=? AND P1=? AND EXTEND_FIELD5=? AND ORDERIDS=?", "","true",boxid.substring(head, foot),getIntent().getStringExtra("oid")).size();
			if(detail!= 0){
				currentDetail = orderDetailDao.queryRaw("where BOX_NO=? AND P1=? AND EXTEND_FIELD5=? AND ORDERIDS=?", "","true",boxid.substring(head, foot),getIntent().getStringExtra("oid")).get(0);
				matchedDetails.addAll(orderDetailDao.queryRaw("where BOX_NO=? AND P1=? AND EXTEND_FIELD5=? AND ORDERIDS=?", "","true",boxid.substring(head, foot),getIntent().getStringExtra("oid")));
    			isbind = true;
    		}else{
    			isbind = false;
    		}
    	}else if(StringUtils.equals(checkName, "扩展6")){
    		int detail = orderDetailDao.queryRaw("where BOX_NO=? AND P1=? AND EXTEND_FIELD6=? AND ORDERIDS=?", "","true",boxid.substring(head, foot),getIntent().getStringExtra("oid")).size();
			if(detail!= 0){
				currentDetail = orderDetailDao.queryRaw("where BOX_NO=? AND P1=? AND EXTEND_FIELD6=? AND ORDERIDS=?", "","true",boxid.substring(head, foot),getIntent().getStringExtra("oid")).get(0);
				matchedDetails.addAll(orderDetailDao.queryRaw("where BOX_NO=? AND P1=? AND EXTEND_FIELD6=? AND ORDERIDS=?", "","true",boxid.substring(head, foot),getIntent().getStringExtra("oid")));
    			isbind = true;
    		}else{
    			isbind = false;
    		}
    	}else if(StringUtils.equals(checkName, "扩展7")){
    		int detail = orderDetailDao.queryRaw("where BOX_NO=? AND P1=? AND EXTEND_FIELD7=? AND ORDERIDS=?", "","true",boxid.substring(head, foot),getIntent().getStringExtra("oid")).size();
			if(detail!= 0){
				currentDetail = orderDetailDao.queryRaw("where BOX_NO=? AND P1=? AND EXTEND_FIELD7=? AND ORDERIDS=?", "","true",boxid.substring(head, foot),getIntent().getStringExtra("oid")).get(0);
				matchedDetails.addAll(orderDetailDao.queryRaw("where BOX_NO=? AND P1=? AND EXTEND_FIELD7=? AND ORDERIDS=?", "","true",boxid.substring(head, foot),getIntent().getStringExtra("oid")));
    			isbind = true;
    		}else{
    			isbind = false;
    		}
    	}else if(StringUtils.equals(checkName, "扩展8")){
    		int detail = orderDetailDao.queryRaw("where BOX_NO=? AND P1=? AND EXTEND_FIELD8=? AND ORDERIDS=?", "","true",boxid.substring(head, foot),getIntent().getStringExtra("oid")).size();
			if(detail!= 0){
				currentDetail = orderDetailDao.queryRaw("where BOX_NO=? AND P1=? AND EXTEND_FIELD8=? AND ORDERIDS=?", "","true",boxid.substring(head, foot),getIntent().getStringExtra("oid")).get(0);
				matchedDetails.addAll(orderDetailDao.queryRaw("where BOX_NO=? AND P1=? AND EXTEND_FIELD8=? AND ORDERIDS=?", "","true",boxid.substring(head, foot),getIntent().getStringExtra("oid")));
    			isbind = true;
    		}else{
    			isbind = false;
    		}
    	}
    	// false covers both "no row matched" and "checkName not recognised".
    	return isbind;
	}
	/* 按校验项标记离线明细是否匹配 */
	 boolean updateBindingFlags(JSONObject jbc){
		boolean isbind = false;
		try {
			// A missing "checkName" or "checkValue" key throws JSONException, which the catch
			// below turns into a false result with no rows changed.
			String checkName = jbc.getString("checkName");
			String checkValue = jbc.getString("checkValue");
			if(StringUtils.equals(checkName, "货品名称")){
				 // The count query decides the result, and the list query that follows fetches the
				 // same rows to mark them.
				 int detail = orderDetailDao.queryRaw("where PRODUCT_NAME=? AND ORDERIDS=?" , checkValue,getIntent().getStringExtra("oid")).size();
				 if(detail!= 0){
					 isbind  = true;
				 }else{
					 isbind  = false;
				 }
				 // Each row is written back through OrderDetailStore one at a time, with no batch
				 // or transaction around the loop.
				 if(isbind){
						detailList = orderDetailDao.queryRaw("where PRODUCT_NAME=? AND ORDERIDS=?" , checkValue,getIntent().getStringExtra("oid"));
						for(int i = 0;i<detailList.size();i++){
							detailList.get(i).setP1("true");
							OrderDetailStore.saveOrderDetail(context, detailList.get(i));
						}
					}else{
						detailList = orderDetailDao.queryRaw("where PRODUCT_NAME=? AND ORDERIDS=?" , checkValue,getIntent().getStringExtra("oid"));
						for(int i = 0;i<detailList.size();i++){
							detailList.get(i).setP1("f");
							OrderDetailStore.saveOrderDetail(context, detailList.get(i));
						}
					}
			}else if(StringUtils.equals(checkName, "类型")){
				int detail =  orderDetailDao.queryRaw("where PRODUCT_TYPE=? AND ORDERIDS=?", checkValue,getIntent().getStringExtra("oid")).size();
				 if(detail!= 0){
				  isbind = true;
				 }else{
					 isbind = false;
				 }
				 if(isbind){
						detailList = orderDetailDao.queryRaw("where PRODUCT_TYPE=? AND ORDERIDS=?" , checkValue,getIntent().getStringExtra("oid"));
						for(int i = 0;i<detailList.size();i++){
							detailList.get(i).setP1("true");
							OrderDetailStore.saveOrderDetail(context, detailList.get(i));
						}
					}else{
						detailList = orderDetailDao.queryRaw("where PRODUCT_TYPE=? AND ORDERIDS=?" , checkValue,getIntent().getStringExtra("oid"));
						for(int i = 0;i<detailList.size();i++){
							detailList.get(i).setP1("f");
							OrderDetailStore.saveOrderDetail(context, detailList.get(i));
						}
					}
			}else if(StringUtils.equals(checkName, "代码")){
				int detail =  orderDetailDao.queryRaw("where PRODUCT_CODE=? AND ORDERIDS=?", checkValue,getIntent().getStringExtra("oid")).size();
				 if(detail!= 0){
					 isbind = true;
				 }else{
					 isbind = false;
				 }
				 if(isbind){
						detailList = orderDetailDao.queryRaw("where PRODUCT_CODE=? AND ORDERIDS=?" , checkValue,getIntent().getStringExtra("oid"));
						for(int i = 0;i<detailList.size();i++){
							detailList.get(i).setP1("true");
							OrderDetailStore.saveOrderDetail(context, detailList.get(i));
						}
					}else{
						detailList = orderDetailDao.queryRaw("where PRODUCT_CODE=? AND ORDERIDS=?" , checkValue,getIntent().getStringExtra("oid"));
						for(int i = 0;i<detailList.size();i++){
							detailList.get(i).setP1("f");
							OrderDetailStore.saveOrderDetail(context, detailList.get(i));
						}
					}
			}else if(StringUtils.equals(checkName, "箱号")){
				int detail =  orderDetailDao.queryRaw("where BOX_NO=? AND ORDERIDS=?", checkValue,getIntent().getStringExtra("oid")).size();
				 if(detail!= 0){
					 isbind = true;
				 }else{
					 isbind = false;
				 }
				  if(isbind){
						detailList = orderDetailDao.queryRaw("where BOX_NO=? AND ORDERIDS=?" , checkValue,getIntent().getStringExtra("oid"));
						for(int i = 0;i<detailList.size();i++){
							detailList.get(i).setP1("true");
							OrderDetailStore.saveOrderDetail(context, detailList.get(i));
						}
					}else{
						detailList = orderDetailDao.queryRaw("where BOX_NO=? AND ORDERIDS=?" , checkValue,getIntent().getStringExtra("oid"));
						for(int i = 0;i<detailList.size();i++){
							detailList.get(i).setP1("f");
							OrderDetailStore.saveOrderDetail(context, detailList.get(i));
						}
					}
			}else if(StringUtils.equals(checkName, "扩展1")){
				 int detail = orderDetailDao.queryRaw("where EXTEND_FIELD1=? AND ORDERIDS=?", checkValue,getIntent().getStringExtra("oid")).size();
				 if(detail!= 0){
					 isbind = true;
				 }else{
					 isbind = false;
				 }
				 if(isbind){
						detailList = orderDetailDao.queryRaw("where EXTEND_FIELD1=? AND ORDERIDS=?" , checkValue,getIntent().getStringExtra("oid"));
						for(int i = 0;i<detailList.size();i++){
							detailList.get(i).setP1("true");
							OrderDetailStore.saveOrderDetail(context, detailList.get(i));
						}
					}else{
						detailList = orderDetailDao.queryRaw("where EXTEND_FIELD1=? AND ORDERIDS=?" , checkValue,getIntent().getStringExtra("oid"));
						for(int i = 0;i<detailList.size();i++){
							detailList.get(i).setP1("f");
							OrderDetailStore.saveOrderDetail(context, detailList.get(i));
						}
					}
			}else if(StringUtils.equals(checkName, "备注")){
				int detail =  orderDetailDao.queryRaw("where DESCRIPTION=? AND ORDERIDS=?", checkValue,getIntent().getStringExtra("oid")).size();
				 if(detail!= 0){
					 isbind = true;
				 }else{
					 isbind = false;
				 }
				 if(isbind){
						detailList = orderDetailDao.queryRaw("where DESCRIPTION=? AND ORDERIDS=?" , checkValue,getIntent().getStringExtra("oid"));
						for(int i = 0;i<detailList.size();i++){
							detailList.get(i).setP1("true");
							OrderDetailStore.saveOrderDetail(context, detailList.get(i));
						}
					}else{
						detailList = orderDetailDao.queryRaw("where DESCRIPTION=? AND ORDERIDS=?" , checkValue,getIntent().getStringExtra("oid"));
						for(int i = 0;i<detailList.size();i++){
							detailList.get(i).setP1("f");
							OrderDetailStore.saveOrderDetail(context, detailList.get(i));
						}
					}
			}else if(StringUtils.equals(checkName, "流水号")){
				// The serial-number check returns true without marking any row.
				isbind = true;
			}else if(StringUtils.equals(checkName, "扩展2")){
				 int detail = orderDetailDao.queryRaw("where EXTEND_FIELD2=? AND ORDERIDS=?", checkValue,getIntent().getStringExtra("oid")).size();
				 if(detail!= 0){
					 isbind = true;
				 }else{
					 isbind = false;
				 }
				 if(isbind){
						detailList = orderDetailDao.queryRaw("where EXTEND_FIELD2=? AND ORDERIDS=?" , checkValue,getIntent().getStringExtra("oid"));
						for(int i = 0;i<detailList.size();i++){
							detailList.get(i).setP1("true");
							OrderDetailStore.saveOrderDetail(context, detailList.get(i));
						}
					}else{
						detailList = orderDetailDao.queryRaw("where EXTEND_FIELD2=? AND ORDERIDS=?" , checkValue,getIntent().getStringExtra("oid"));
						for(int i = 0;i<detailList.size();i++){
							detailList.get(i).setP1("f");
							OrderDetailStore.saveOrderDetail(context, detailList.get(i));
						}
					}
			}else if(StringUtils.equals(checkName, "扩展3")){
				 int detail = orderDetailDao.queryRaw("where EXTEND_FIELD3=? AND ORDERIDS=?", checkValue,getIntent().getStringExtra("oid")).size();
				 if(detail!= 0){
					 isbind = true;
				 }else{
					 isbind = false;
				 }
				 if(isbind){
						detailList = orderDetailDao.queryRaw("where EXTEND_FIELD3=? AND ORDERIDS=?" , checkValue,getIntent().getStringExtra("oid"));
						for(int i = 0;i<detailList.size();i++){
							detailList.get(i).setP1("true");
							OrderDetailStore.saveOrderDetail(context, detailList.get(i));
						}
					}else{
						detailList = orderDetailDao.queryRaw("where EXTEND_FIELD3=? AND ORDERIDS=?" , checkValue,getIntent().getStringExtra("oid"));
						for(int i = 0;i<detailList.size();i++){
							detailList.get(i).setP1("f");
							OrderDetailStore.saveOrderDetail(context, detailList.get(i));
						}
					}
			}else if(StringUtils.equals(checkName, "扩展4")){
				int detail =  orderDetailDao.queryRaw("where EXTEND_FIELD4=? AND ORDERIDS=?", checkValue,getIntent().getStringExtra("oid")).size();
				 if(detail!= 0){
					 isbind = true;
				 }else{
					 isbind = false;
				 }
				 if(isbind){
						detailList = orderDetailDao.queryRaw("where EXTEND_FIELD4=? AND ORDERIDS=?" , checkValue,getIntent().getStringExtra("oid"));
						for(int i = 0;i<detailList.size();i++){
							detailList.get(i).setP1("true");
							OrderDetailStore.saveOrderDetail(context, detailList.get(i));
						}
					}else{
						detailList = orderDetailDao.queryRaw("where EXTEND_FIELD4=? AND ORDERIDS=?" , checkValue,getIntent().getStringExtra("oid"));
						for(int i = 0;i<detailList.size();i++){
							detailList.get(i).setP1("f");
							OrderDetailStore.saveOrderDetail(context, detailList.get(i));
						}
					}
			}else if(StringUtils.equals(checkName, "扩展5")){
				int detail =  orderDetailDao.queryRaw("where EXTEND_FIELD5=? AND ORDERIDS=?", checkValue,getIntent().getStringExtra("oid")).size();
				 if(detail!= 0){
				 isbind  = true;
				 }else{
					 isbind  = false;
				 }
				 if(isbind){
						detailList = orderDetailDao.queryRaw("where EXTEND_FIELD5=? AND ORDERIDS=?" , checkValue,getIntent().getStringExtra("oid"));
						for(int i = 0;i<detailList.size();i++){
							detailList.get(i).setP1("true");
							OrderDetailStore.saveOrderDetail(context, detailList.get(i));
						}
					}else{
						detailList = orderDetailDao.queryRaw("where EXTEND_FIELD5=? AND ORDERIDS=?" , checkValue,getIntent().getStringExtra("oid"));
						for(int i = 0;i<detailList.size();i++){
							detailList.get(i).setP1("f");
							OrderDetailStore.saveOrderDetail(context, detailList.get(i));
						}
					}
			}else if(StringUtils.equals(checkName, "扩展6")){
				int detail =  orderDetailDao.queryRaw("where EXTEND_FIELD6=? AND ORDERIDS=?", checkValue,getIntent().getStringExtra("oid")).size();
				 if(detail!= 0){
					 isbind = true;
				 }else{
					 isbind = false;
				 }
				 if(isbind){
						detailList = orderDetailDao.queryRaw("where EXTEND_FIELD6=? AND ORDERIDS=?" , checkValue,getIntent().getStringExtra("oid"));
						for(int i = 0;i<detailList.size();i++){
							detailList.get(i).setP1("true");
							OrderDetailStore.saveOrderDetail(context, detailList.get(i));
						}
					}else{
						detailList = orderDetailDao.queryRaw("where EXTEND_FIELD6=? AND ORDERIDS=?" , checkValue,getIntent().getStringExtra("oid"));
						for(int i = 0;i<detailList.size();i++){
							detailList.get(i).setP1("f");
							OrderDetailStore.saveOrderDetail(context, detailList.get(i));
						}
					}
			}else if(StringUtils.equals(checkName, "扩展7")){
				int detail = orderDetailDao.queryRaw("where EXTEND_FIELD7=? AND ORDERIDS=?", checkValue,getIntent().getStringExtra("oid")).size();
				 if(detail!= 0){
					 isbind = true;
				 }else{
					 isbind = false;
				 }
				 if(isbind){
						detailList = orderDetailDao.queryRaw("where EXTEND_FIELD7=? AND ORDERIDS=?" , checkValue,getIntent().getStringExtra("oid"));
						for(int i = 0;i<detailList.size();i++){
							detailList.get(i).setP1("true");
							OrderDetailStore.saveOrderDetail(context, detailList.get(i));
						}
					}else{
						detailList = orderDetailDao.queryRaw("where EXTEND_FIELD7=? AND ORDERIDS=?" , checkValue,getIntent().getStringExtra("oid"));
						for(int i = 0;i<detailList.size();i++){
							detailList.get(i).setP1("f");
							OrderDetailStore.saveOrderDetail(context, detailList.get(i));
						}
					}
			}else if(StringUtils.equals(checkName, "扩展8")){
				 int detail = orderDetailDao.queryRaw("where EXTEND_FIELD8=? AND ORDERIDS=?", checkValue,getIntent().getStringExtra("oid")).size();
				 if(detail!= 0){
					 isbind = true;
				 }else{
					 isbind = false;
				 }
				 if(isbind){
						detailList = orderDetailDao.queryRaw("where EXTEND_FIELD8=? AND ORDERIDS=?" , checkValue,getIntent().getStringExtra("oid"));
						for(int i = 0;i<detailList.size();i++){
							detailList.get(i).setP1("true");
							OrderDetailStore.saveOrderDetail(context, detailList.get(i));
						}
					}else{
						detailList = orderDetailDao.queryRaw("where EXTEND_FIELD8=? AND ORDERIDS=?" , checkValue,getIntent().getStringExtra("oid"));
						for(int i = 0;i<detailList.size();i++){
							detailList.get(i).setP1("f");
							OrderDetailStore.saveOrderDetail(context, detailList.get(i));
						}
					}
			}
		} catch (JSONException e) {
			// Only JSON key errors are caught here. Exceptions thrown by the queries or by saving
			// pass to the caller.
			e.printStackTrace();
		}

	 return isbind;
	}  
    /*
     * 去除重复
     * */
	public List<OrderDetail> removeDuplicates(List<OrderDetail> list) {  
	     // Returns a new list that keeps the first occurrence of each element in its original
	     // order, and leaves the input list as it was. Equality comes from OrderDetail.equals
	     // through contains, which means object identity unless that class overrides it. Each
	     // contains call scans the growing result, so the cost grows with the square of the size,
	     // and a null argument throws.
	     List<OrderDetail> myList = new ArrayList<OrderDetail>();  
		        for (int i = 0; i < list.size(); i++) {  
		            if(!myList.contains(list.get(i))) {  
		                myList.add(list.get(i));  
		            }  
		        }  
		        return myList;  
		    } 

			/**
			 * 按校验项截取箱码，过滤已匹配的明细，仍有明细时返回true。
			 */
    final boolean filterMatches(String checkName,String asciiNo,String offlinepriority,String boxid) {
    	// Uses the same 1-based start and end rule as checkBoxBinding, so both methods read the
    	// same slice for the same arguments. Unlike checkBoxBinding, it does not change positions
    	// or scannedText.
    	int head = Integer.parseInt(asciiNo) - 1;
		int foot = Integer.parseInt(offlinepriority);
    	// Each branch removes every row in matchedDetails whose field differs from the slice.
    	// Example: rows with product codes "P1" and "P2" and the slice "P2" leave only the "P2"
    	// row. A row whose field is null throws NullPointerException, because equals is called on
    	// the field.
    	if(StringUtils.equals(checkName, "货品名称")){
    		Iterator<OrderDetail> iterator = matchedDetails.iterator();
			while (iterator.hasNext()) {
			    OrderDetail x = iterator.next();
			    // Removal goes through the iterator, so the list can shrink during the loop
			    // without a ConcurrentModificationException.
			    if(!x.getProductName().equals(boxid.substring(head, foot))){
					iterator.remove(); 
				}
			}
    	}else if(StringUtils.equals(checkName, "类型")){
    		Iterator<OrderDetail> iterator = matchedDetails.iterator();
			while (iterator.hasNext()) {
			    OrderDetail x = iterator.next();
			    if(!x.getProductType().equals(boxid.substring(head, foot))){
					iterator.remove(); 
				}
			}
    	}else if(StringUtils.equals(checkName, "代码")){
    		Iterator<OrderDetail> iterator = matchedDetails.iterator();
			while (iterator.hasNext()) {
			    OrderDetail x = iterator.next();
			    if(!x.getProductCode().equals(boxid.substring(head, foot))){
					iterator.remove(); 
				}
			}	
    	}else if(StringUtils.equals(checkName, "箱号")){
			Iterator<OrderDetail> iterator = matchedDetails.iterator();
			while (iterator.hasNext()) {
			    OrderDetail x = iterator.next();
			    if(!x.getBoxNo().equals(boxid.substring(head, foot))){
					iterator.remove(); 
				}
			}
    	}else if(StringUtils.equals(checkName, "扩展1")){
			Iterator<OrderDetail> iterator = matchedDetails.iterator();
			while (iterator.hasNext()) {
			    OrderDetail x = iterator.next();
			    if(!x.getExtendField1().equals(boxid.substring(head, foot))){
					iterator.remove(); 
				}
			}
    	}else if(StringUtils.equals(checkName, "备注")){
			Iterator<OrderDetail> iterator = matchedDetails.iterator();
			while (iterator.hasNext()) {
			    OrderDetail x = iterator.next();
			    if(!x.getDescription().equals(boxid.substring(head, foot))){
					iterator.remove(); 
				}
			}
    	}else if(StringUtils.equals(checkName, "流水号")){
			
		}
    	else if(StringUtils.equals(checkName, "扩展2")){
			Iterator<OrderDetail> iterator = matchedDetails.iterator();
			while (iterator.hasNext()) {
			    OrderDetail x = iterator.next();
			    if(!x.getExtendField2().equals(boxid.substring(head, foot))){
					iterator.remove(); 
				}
			}
    	}else if(StringUtils.equals(checkName, "扩展3")){
			Iterator<OrderDetail> iterator = matchedDetails.iterator();
			while (iterator.hasNext()) {
			    OrderDetail x = iterator.next();
			    if(!x.getExtendField3().equals(boxid.substring(head, foot))){
					iterator.remove(); 
				}
			}
    	}else if(StringUtils.equals(checkName, "扩展4")){
			Iterator<OrderDetail> iterator = matchedDetails.iterator();
			while (iterator.hasNext()) {
			    OrderDetail x = iterator.next();
			    if(!x.getExtendField4().equals(boxid.substring(head, foot))){
					iterator.remove(); 
				}
			}
    	}else if(StringUtils.equals(checkName, "扩展5")){
			Iterator<OrderDetail> iterator = matchedDetails.iterator();
			while (iterator.hasNext()) {
			    OrderDetail x = iterator.next();
			    if(!x.getExtendField5().equals(boxid.substring(head, foot))){
					iterator.remove(); 
				}
			}
    	}else if(StringUtils.equals(checkName, "扩展6")){
			Iterator<OrderDetail> iterator = matchedDetails.iterator();
			while (iterator.hasNext()) {
			    OrderDetail x = iterator.next();
			    if(!x.getExtendField6().equals(boxid.substring(head, foot))){
					iterator.remove(); 
				}
			}
    	}else if(StringUtils.equals(checkName, "扩展7")){
			Iterator<OrderDetail> iterator = matchedDetails.iterator();
			while (iterator.hasNext()) {
			    OrderDetail x = iterator.next();
			    if(!x.getExtendField7().equals(boxid.substring(head, foot))){
					iterator.remove(); 
				}
			}
    	}else if(StringUtils.equals(checkName, "扩展8")){
			Iterator<OrderDetail> iterator = matchedDetails.iterator();
			while (iterator.hasNext()) {
			    OrderDetail x = iterator.next();
			    if(!x.getExtendField8().equals(boxid.substring(head, foot))){
					iterator.remove(); 
				}
			}
    	}
		// The result depends only on what is left in matchedDetails. The serial-number branch and
		// unknown names do not filter, so they return true if earlier calls left rows, and an
		// empty list gives false whatever checkName is.
		boolean isbind = true;
		if(matchedDetails.size()==0){
			 isbind = false;
		}
		return isbind;
	}
}
