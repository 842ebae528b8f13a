/*
 * Scan screen that binds box codes to one order. onCreate reads the order id and type from the
 * intent, starts GPS location with an RFCaptureScanHandler and shows a loading dialog. Each
 * decoded or typed code goes to submitBoxBinding, which posts it with the location and the scan
 * method under tag 0. onSuccessResponse shows the bound and remaining counts plus the last three
 * codes, and it broadcasts completion when no boxes remain. scanExceptionClick reports a problem
 * with the last code under tag 2 and opens OrderDuiListActivity with the reply.
 */
package com.melnolix.wllinked.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.Result;

import com.melnolix.android.common.component.httprequest.model.ErrorResponseBean;
import com.melnolix.android.common.widget.dialog.LoadingDialog;
import com.melnolix.android.common.widget.scan.control.ScanController;
import com.melnolix.android.common.utils.GsonUtils;
import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.android.common.widget.zxing.view.ScanCaptureBaseActivity;
import com.melnolix.android.common.widget.zxing.view.ViewfinderView;
import app.driver.DriverOrderRequest;
import app.driver.OrderDriverRequest;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.model.DMessage;
import com.melnolix.wllinked.model.UMessage;
import com.melnolix.wllinked.model.UUI;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class RFCaptureScanActivity extends ScanCaptureBaseActivity{
	
	/********************Intent携带参数 key 定义**********************************************************************************************************************/
	public static String ORDER_ID_EXTRA_KEY = "RF_BINDING_BOXCODE_ORDER_ID_KEY";
	// 1：普通模式   其他：异常模式
	public static String ORDER_TYPE_EXTRA_KEY = "RF_SINGLE_ORDER_TYPE_KEY";
	/**
	 * Static, so all instances share it; initViews overwrites it from the intent on every
	 * onCreate.
	 */
	private static int orderType = 1; // 默认是普通模式
	
	private TextView titleView;
	private TextView switchTitleView;
	private RelativeLayout bottomLayout = null;
	private EditText inputView;
	private TextView resultView;
	
	/********************成员变量**********************************************************************************************************************/
	private String orderId; //订单ID
	/**
	 * Starts empty, so any non-empty first decode counts as new; handleDecode compares against it
	 * to skip repeat scans.
	 */
	private String lastScanCode = ""; //记录最后一次扫描的箱码
	LoadingDialog loadingDialog ; // 加载
	String location = ""; //定位地址信息
	private LocalBroadcastManager broadcastManager;//本地广播管理器
	/**
	 * Set when a reply reports no remaining boxes; onBackPressed then returns RESULT_OK instead of
	 * deferring to the parent.
	 */
	private boolean finished = false; //是否绑定完成
	/**
	 * Holds at most the three most recent successfully bound codes, oldest first.
	 */
	private ArrayList<String> scannedCodes = new ArrayList<String>(); //已经扫描的箱码
	/**
	 * Chooses the scanMethod sent with each binding: 0 sends "ET" and 1 sends "E".
	 */
	private int scanMode = 0 ;// 0 代表ET 模弹式输出   1代表 E模弹式输出

	@SuppressLint("HandlerLeak")
	Handler handler = new RFCaptureScanHandler(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ms_rf_scan_activity);
		// 定位中 处理
		loadingDialog = new LoadingDialog(context);
    	loadingDialog.setMessage(getResources().getString(R.string.arrive_options_location));
    	loadingDialog.show();
		// The views must exist before updateTitle runs, because it changes bottomLayout and
		// titleView.
		initViews();
        // 标题格式化  
		updateTitle();
		//start location
    	startGpsLocation(handler, context);
	}
	
	/**
	 * 初始化控件
	 */
	private void initViews(){
		orderId = getIntent().getStringExtra(ORDER_ID_EXTRA_KEY);
		// A missing extra gives 2, so an absent type falls into exception mode rather than the
		// field's initial value of 1.
		orderType = getIntent().getIntExtra(ORDER_TYPE_EXTRA_KEY, 2);
		//SRC 模式 控件初始化
	    this.bottomLayout = (RelativeLayout) this.findViewById(R.id.rf_scan_quick_bottom_layout);
	    this.inputView = (EditText) this.findViewById(R.id.rf_scan_single_top_input);
	    this.resultView = (TextView) this.findViewById(R.id.rf_scan_single_result_text);
	    this.titleView = (TextView) this.findViewById(R.id.ms_rf_scan_title);
	    this.switchTitleView = (TextView) this.findViewById(R.id.ms_rf_scan_switch_title);
	    broadcastManager = LocalBroadcastManager.getInstance(this);
		/********************以下从父类中继承而来**********************************************************************************************************************/
		/**扫描框对应的view**/
		this.viewfinderView = (ViewfinderView) this.findViewById(R.id.viewfinder_view);
		this.viewfinderView.setShowTips(false);
		this.viewfinderView.setTipsRectTop(false);
		/**扫描出来照片预览的view**/
		this.surfaceView = (SurfaceView) this.findViewById(R.id.preview_view);
		this.hasSurface = false;
		
        /**调用扫描控制器**/
		this.scanController = new ScanController(this);
		// updateTitle replaces this title right afterwards according to the order type.
		this.titleView.setText(this.getResources().getString(R.string.rf_scan_normal_title_default));
	}
	
	private void updateTitle(){
		if(1 == orderType) {
		    // 普通模式进入
		    this.bottomLayout.setVisibility(View.GONE);
		    this.titleView.setText(this.getResources().getString(R.string.rf_scan_normal_title_default));
		} else {
			this.bottomLayout.setVisibility(View.VISIBLE);
		    this.titleView.setText(this.getResources().getString(R.string.rf_scan_exception_title_default));
		}
	}

	@Override
	public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
		// 控制声音播放
		beepManager.playBeepSoundAndVibrate();
        super.handleDecode(rawResult, barcode, scaleFactor);
        // 校验箱码
        if(!lastScanCode.equals(rawResult.getText()) ) {
        	// 赋箱码 值
        	lastScanCode = rawResult.getText();
	       // An empty decode is not submitted; the preview restarts for another scan.
	       if( TextUtils.isEmpty(rawResult.getText())){
	    	   this.restartPreviewAfterDelay(0L);
	        } else {
	    	   this.submitBoxBinding(rawResult.getText());
	     }
        }else{
    	   // A code equal to the last one is ignored, so repeated decodes of one box are not
    	   // submitted twice; the preview just restarts.
    	   this.restartPreviewAfterDelay(0L);
       }
	}
	
	
	public void actionBack(View v){
		setResult(RESULT_OK);
		finish();
	}
	
	
	/**
	 * 点击人工输入按钮时的方法响应
	 *
	 * @param v
	 *     触发此事件的View
	 */
	public void singleInputBtn(View v) {
	    // Typed text becomes lastScanCode, so submitBoxBinding and scanExceptionClick use it like
	    // a scanned code; an empty entry only shows a prompt.
	    lastScanCode = inputView.getText().toString();
	    if(TextUtils.isEmpty(lastScanCode)) {
	    	   this.showMessage(R.string.scan_boxcode_input);
	        } else {
	    	   this.submitBoxBinding(inputView.getText().toString());
	     }
	}
	
	/**
	 * 模式切换
	 * @param v
	 */
	public void rfSwitch(View v){
		// Clearing lastScanCode on a mode switch lets the same box be scanned again in the new
		// mode.
		lastScanCode = "";
		// The order type only decides bottomLayout visibility and which set of titles is used;
		// both branches toggle scanMode between 0 and 1.
		if(1 == orderType) {
		    // 普通模式进入
		    this.bottomLayout.setVisibility(View.GONE);
		    if(this.scanMode == 0){
		    	this.scanMode = 1;
		    	this.titleView.setText(this.getResources().getString(R.string.rf_scan_normal_title_ei));
		    	this.switchTitleView.setText(this.getResources().getString(R.string.rf_scan_switch_default));
		    }else{
		    	this.scanMode = 0;
		    	this.titleView.setText(this.getResources().getString(R.string.rf_scan_normal_title_default));
		    	this.switchTitleView.setText(this.getResources().getString(R.string.rf_scan_switch_ei));
		    }
		} else {
			this.bottomLayout.setVisibility(View.VISIBLE);
			if(this.scanMode == 0){
				this.scanMode = 1;
				this.titleView.setText(this.getResources().getString(R.string.rf_scan_exception_title_ei));
				this.switchTitleView.setText(this.getResources().getString(R.string.rf_scan_switch_default));
			}else{
				this.scanMode = 0;
				this.titleView.setText(this.getResources().getString(R.string.rf_scan_exception_title_default));
				this.switchTitleView.setText(this.getResources().getString(R.string.rf_scan_switch_ei));
			}
		}
	}
	
	
	/**
	 * 扫描异常
	 *
	 * @param v
	 *     触发此事件的View
	 */
	public void scanExceptionClick(View v) {
	     // Needs a code from a scan or a manual entry; after a mode switch it is empty again.
	     if(lastScanCode.equals("")) {
	        this.showMessage(R.string.delivery_scan_no_order_tips);
	    } else {
	        String userId = (String) SPUtils.getValueFromSP(this.context,
	                "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
	        // Tag 2 sends the reply to the exception branch of onSuccessResponse and causes its
	        // errors to be ignored.
	        OrderDriverRequest boxCodeRequest = new OrderDriverRequest(this.context,
	                2, httpLoadListener);
	        boxCodeRequest.getMsrfOrder(userId,orderId,
	                lastScanCode, "boxExceptionReport",
	                getResources().getString(R.string.exception_fill_list_loading));
	    }
	}
	
	/**
	 * 提交箱码绑定
	 *
	 * @param barCode
	 */
	private void submitBoxBinding(String barCode) {
		String userId = (String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
		UMessage umessage = new UMessage();
		// Attaches the location field, which is empty until it is set, as a single UI entry.
		umessage.addUI(new UUI("lb","定位点",location));
		String umsgJson = GsonUtils.createJsonStrByObject(umessage);
		DriverOrderRequest boxCodeRequest = new DriverOrderRequest(this.context, 0, httpLoadListener);
		/**箱码扫瞄模式**/
		String scanMethod = this.scanMode == 0 ? "ET" : "E" ; // ET  E
		// Sends lastScanCode rather than barCode; both callers set lastScanCode to the same text
		// just before the call.
		boxCodeRequest.scanRFBindingBoxNoMsrf(userId, orderId, "1", lastScanCode, umsgJson,scanMethod, 
				"orderSign", getResources().getString(R.string.binding_loading));	
	}
	
	
	@Override
	protected void onSuccessResponse(int tag, String responseBodyStr) {
		// Tags 0 and 1 are binding replies; submitBoxBinding uses 0.
		if((tag == 0 || tag == 1)) { //扫描箱码
			@SuppressWarnings("unchecked")
			Map<String, String> map = GsonUtils.createObjectByJsonStr(responseBodyStr, Map.class);
			// The reply must carry noNum, because a missing value makes the equals check below
			// throw.
			String scanCapacity = map.get("scanNum");
			String unbindCapacity = map.get("noNum");
			// Keeps a window of three codes: with A, B and C shown, binding D drops A and shows B,
			// C and D.
			if(this.scannedCodes.size() >= 3) {//重新设置值，让底部文本框只显示最近扫描的箱码
				this.scannedCodes.remove(0);
				scannedCodes.add(this.lastScanCode);
			} else {
				this.scannedCodes.add(this.lastScanCode);
			}
			String result = "已绑箱数: " + scanCapacity + "     剩余箱数: " + unbindCapacity;
			for(int i = 0; i < this.scannedCodes.size(); i++) {
				result = result + "\n" + this.scannedCodes.get(i);
			}
			this.resultView.setText(result);
			this.resultView.setVisibility(View.VISIBLE);
			this.resultView.setTextColor(Color.BLACK);
			
			
			// A remaining count of "0" means the order is fully bound. A
			// signOrderInfoCompleteAction local broadcast goes out, and the back key then finishes
			// with RESULT_OK.
			if(unbindCapacity.equals("0")){//绑箱完毕
				Intent intent = new Intent(BasicActivity.signOrderInfoCompleteAction);
				 broadcastManager.sendBroadcast(intent);
				 // 绑定完成提示
				 this.showMessage(R.string.rf_scan_success_tips);
				this.finished = true; //设置完成标识
			} else {
				this.finished = false;
			}
			// The preview restarts whether or not binding has finished, so scanning can continue.
			this.restartPreviewAfterDelay(0L);
		} else if(tag == 2) {//异常上报
			// A null parse result opens nothing; otherwise the message id and its UI entries go to
			// OrderDuiListActivity for the exception report.
			DMessage mDMessage = GsonUtils.createObjectByJsonStr(responseBodyStr.trim(), DMessage.class);
	        if (mDMessage != null) {
                Intent intent = new Intent(this.context,
                        OrderDuiListActivity.class);
                intent.putExtra(
                        OrderDuiListActivity.orderIdExtraKey,
                        orderId);
                intent.putExtra(OrderDuiListActivity.typeExtraKey, "exceptionReport");
                intent.putExtra(OrderDuiListActivity.messageIdExtraKey,
                        mDMessage.getMessageId());
                Bundle extras = new Bundle();
                intent.putExtra(OrderDuiListActivity.duiListExtraKey,
                        (Serializable) mDMessage.getUis());
                intent.putExtras(extras);
                intent.putExtra(OrderDuiListActivity.titleExtraKey, "");
                this.startActivity(intent);
	        }
		}
		
	}

	
	@Override
	protected void onErrorResponse(int tag, ErrorResponseBean errorBean) {
		// Errors for the exception report are dropped; binding errors show the server message in
		// red and resume scanning.
		if(tag == 2) {//异常上报，不作处理
		} else if(tag == 1 || tag == 0) {//提示箱码错误信息
			this.resultView.setVisibility(View.VISIBLE);
			this.resultView.setTextColor(Color.RED);
			this.resultView.setText(errorBean.getMsg());
			this.restartPreviewAfterDelay(0L);
		} 
	}
	
	@Override
    public void onBackPressed() {
        //如果扫描成功，直接退出页面
        if(this.finished) {
        	// Leaving after completion reports RESULT_OK, just as actionBack does.
        	setResult(RESULT_OK);
			finish();
         //反之，交给父类处理
        } else {
            super.onBackPressed();
        }
    }
}
