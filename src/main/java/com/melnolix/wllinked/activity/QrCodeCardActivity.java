/*
 * Shows the logged-in driver's bar code and QR code images. onCreate loads both through
 * AsyncImageLoader, using a MiscDriverBusiness request keyed by the stored user id, with "1" for
 * the bar code and "2" for the QR code. The click handlers loadBarUserCard and loadUserCard reload
 * each image through loadRemoteDrawableEx. Each reload is throttled to once every three seconds by
 * its own timestamp.
 */
package com.melnolix.wllinked.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.melnolix.android.common.component.imageload.AsyncImageLoader;
import com.melnolix.android.common.utils.SPUtils;
import app.driver.MiscDriverBusiness;
import com.melnolix.wllinked.R;

/**
 * 二维码活动
 */
public class QrCodeCardActivity extends BasicActivity {
	
    private ImageView barCodeView = null;
    
    private ImageView qrCodeView = null;
    
    // 一个用于判断上次点击的时间的变量  
    private long lastBarClickTime = 0;  
    // 一个用于判断上次点击的时间的变量  
    private long lastQrClickTime = 0;  
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_qrcode_card_activity);
		setBackIcon(R.mipmap.back_icon);
		setRightIcon(0);
		setTimesText(getResources().getString(R.string.mainlinked_qrcode));
		
		barCodeView = (ImageView) findViewById(R.id.user_business_card_bar);
		qrCodeView = (ImageView) findViewById(R.id.user_business_card);
		
		loadBarCode();
		
		loadQrCode();
	}
	
	@Override
    protected void onResume() {
        super.onResume();
    }
	
	/**
	 * 加载二维码图片
	 */
	private void loadQrCode(){
		String userId = (String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
	    // 获取二维码
		MiscDriverBusiness imageDriverBusiness = new MiscDriverBusiness(this,0,userId,"2","DRIVER");

        // No image is requested when no login id is stored, although the request object above is
        // built either way.
        if (!TextUtils.isEmpty(userId)) {
            // The key appends "qrcode" to the user id, which keeps it apart from the bar code key
            // built from the same id.
            AsyncImageLoader.loadDrawableEx(imageDriverBusiness, userId+"qrcode", qrCodeView, new QrCardQrCodeImageCallback(this));
        }
	}
	
    /**
     * 点击加载二维码图片
     * @param v View
     */
    public void loadUserCard(View v) {
        // Because the timestamp starts at 0, the first click goes through. Clicks at 10000 and
        // 11500 ms are 1500 ms apart, so the second only shows the loading message.
        if (System.currentTimeMillis() - lastQrClickTime > 3000) {
            lastQrClickTime = System.currentTimeMillis();
            // Unlike loadQrCode, this path sends the request even when the stored id is empty.
            String userId = (String) SPUtils.getValueFromSP(context, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
            MiscDriverBusiness imageDriverBusiness = new MiscDriverBusiness(this,0,userId,"2","DRIVER");
            AsyncImageLoader.loadRemoteDrawableEx(imageDriverBusiness, userId+"qrcode", qrCodeView, new QrCardQrCodeReloadImageCallback(this));
        } else {
            showMessage(R.string.qrcode_loading);
        }
    }	

    /**
     * 加载条形码
     */
    private void loadBarCode() {
        String userId = (String) SPUtils.getValueFromSP(context,
                "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
        // 获取条形码
        if (!TextUtils.isEmpty(userId)) {
            MiscDriverBusiness imageDriverBusiness = new MiscDriverBusiness(this, 0, userId, "1", "DRIVER");
            // Uses the same key scheme as the QR code, with "barcode" appended to the user id.
            AsyncImageLoader.loadDrawableEx(imageDriverBusiness, userId + "barcode", barCodeView, new QrCardImageCallback(this));
        }
    }
    
    /**
     * 点击加载条形码
     * @param v View
     */
    public void loadBarUserCard(View v) {
        // Has its own timestamp, so a bar code reload does not block a QR code reload.
        if (System.currentTimeMillis() - lastBarClickTime > 3000) {
            lastBarClickTime = System.currentTimeMillis();
            String userId = (String) SPUtils.getValueFromSP(context,
                    "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
            MiscDriverBusiness imageDriverBusiness = new MiscDriverBusiness(this, 0,
                    userId, "1", "DRIVER");
            AsyncImageLoader.loadRemoteDrawableEx(imageDriverBusiness, userId + "barcode",
                    barCodeView, new QrCardBarCodeReloadImageCallback(this));
        } else {
            showMessage(R.string.qrcode_loading);
        }
    }
}
