/*
 * Displays an order QR code image for the business code passed in the intent and the stored user
 * id. The title follows the code type extra. The first load goes through
 * AsyncImageLoader.loadDrawableEx. clickLoadOrderBarCode reloads through loadRemoteDrawableEx
 * under the same key, at most once per three seconds.
 */
package com.melnolix.wllinked.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import app.driver.MiscDriverBusiness;

import com.melnolix.android.common.component.imageload.AsyncImageLoader;
import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.wllinked.R;

/**
 * 订单二维码展示
 */
public class OrderQrCodeActivity extends BasicActivity {

    public static String BUSI_CODE_KEY="ORDER_BAR_CODE_BUSI_CODE_KEY";
    public static String BUSI_CODE_TYPE_KEY="ORDER_BAR_CODE_BUSI_CODE_TYPE";
    /**
     * Starts at 0, so the first reload click always passes the three-second check.
     */
    private long lastClickTime = 0;
    private ImageView qrCodeImage;
    private String busiCode="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_order_qrcode_activity);
        setBackIcon(R.mipmap.back_icon);
        setRightIcon(0);
        // Type 1 selects the code QR title. Any other value, including the default 0 when the
        // extra is absent, selects the order QR title.
        if (getIntent().getIntExtra(BUSI_CODE_TYPE_KEY,0)==1){
            setTimesText(getResources().getString(R.string.order_list_item_code_qrcode));
        }else{
            setTimesText(getResources().getString(R.string.order_list_item_order_qrcode));
        }
        busiCode=getIntent().getStringExtra(BUSI_CODE_KEY);
        qrCodeImage = (ImageView) findViewById(R.id.order_business_card);

        loadQrCode();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * 加载订单二维码
     */
    private void loadQrCode() {
        String userId=(String) SPUtils.getValueFromSP(context,
                "melnoLix_Driver_Client_SP",
                "USER_LOGIN_ID",
                "");
        MiscDriverBusiness miscDriverBusiness = new MiscDriverBusiness(this, 0, userId,busiCode);
        // With no stored user id nothing is loaded. The key joins business code, user id and a
        // suffix, e.g. "B12" and "7" give "B127orderQrcode".
        if (!TextUtils.isEmpty(userId)) {
            AsyncImageLoader.loadDrawableEx(miscDriverBusiness, busiCode+userId + "orderQrcode", qrCodeImage, new QrCodeImageCallback(this));
        }
    }

    /**
     * 重新加载订单二维码
     */
    public void clickLoadOrderBarCode(View v) {
        // Example: a click 2000 ms after the last accepted one is not above 3000, so it only shows
        // the loading message and sends nothing.
        if ((System.currentTimeMillis() - lastClickTime) > 3000) {// 间隔超过3秒
            lastClickTime = System.currentTimeMillis();
            String userId=(String) SPUtils.getValueFromSP(context,
                    "melnoLix_Driver_Client_SP",
                    "USER_LOGIN_ID",
                    "");
            MiscDriverBusiness miscDriverBusiness = new MiscDriverBusiness(this, 0, userId,busiCode);
            AsyncImageLoader.loadRemoteDrawableEx(miscDriverBusiness, busiCode+userId + "orderQrcode", qrCodeImage, new QrCodeImageLoadCallback(this));
        } else {
            showMessage(R.string.qrcode_loading);
        }
    }
}
