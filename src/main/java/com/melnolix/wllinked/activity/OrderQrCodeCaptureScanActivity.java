/*
 * Camera scan screen that returns the first decoded code text to whatever started it. It puts the
 * layout's viewfinder, preview surface and a new ScanController into fields inherited from
 * ScanCaptureBaseActivity, and takes its title from the TITLE_KEY extra. On decode it beeps,
 * passes the result to the base class, then finishes with RESULT_OK and the text under
 * RECEIVER_QR_CODE_KEY.
 */
package com.melnolix.wllinked.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.Result;
import com.melnolix.android.common.widget.scan.control.ScanController;

import com.melnolix.android.common.widget.zxing.view.ScanCaptureBaseActivity;
import com.melnolix.android.common.widget.zxing.view.ViewfinderView;
import com.melnolix.wllinked.R;

public class OrderQrCodeCaptureScanActivity  extends ScanCaptureBaseActivity{

    public static String TITLE_KEY="SCAN_TITLE";//标题
    public static String RECEIVER_QR_CODE_KEY="RECEIVER_QR_CODE";//扫描结果

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.layout_order_qrcode_scan_activity);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView(){
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        viewfinderView.setShowTips(true);
        viewfinderView.setTipsRectTop(false);
        viewfinderView.setTipsStr(getResources().getString(R.string.node_scan_tips));
        viewfinderView.setTextSpacing(34);
        // tipsTextSize is static, so this sets the size for every ViewfinderView, not only this
        // screen.
        ViewfinderView.tipsTextSize = 13;
        surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        // hasSurface starts false each time the view is built, matching a SurfaceView that has not
        // been created yet.
        hasSurface = false;
        scanController = new ScanController(this);

        // A missing or empty title extra falls back to the generic scan tip string.
        if (TextUtils.isEmpty(getIntent().getStringExtra(TITLE_KEY))){
            ((TextView)findViewById(R.id.delivert_scan_title)).setText(getString(R.string.qr_code_scan_tips));
        }else{
            ((TextView)findViewById(R.id.delivert_scan_title)).setText(getIntent().getStringExtra(TITLE_KEY));
        }

        ImageView mButtonBack = (ImageView) findViewById(R.id.canture_toptitle_reback);
        mButtonBack.setOnClickListener(new OrderQrCodeFinishListener(this));
    }

    @Override
    public void handleDecode(Result obj, Bitmap barcode, float scaleFactor) {
        // The success beep plays before the base handler and before finish, so it sounds even
        // though the screen closes straight after.
        beepManager.playSuccess();
        super.handleDecode(obj, barcode, scaleFactor);
        Intent intent=new Intent();
        intent.putExtra(RECEIVER_QR_CODE_KEY, obj.getText());
        // Only a decode sets a result here. Leaving by any other route gives the caller the
        // platform default, RESULT_CANCELED.
        this.setResult(RESULT_OK, intent);
        finish();
    }

}
