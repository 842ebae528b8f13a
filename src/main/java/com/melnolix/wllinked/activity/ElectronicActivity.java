/*
 * Shows an electronic receipt, identified by a code passed in the Intent, and lets the driver view
 * or confirm it. Both buttons send a DriverOrderRequest with the stored login id and that code.
 * Viewing is tagged 1 and confirming is tagged 2, and onSuccessResponse branches on the tag.
 * Viewing opens an image viewer or a PDF viewer, chosen from the returned URL. Confirming sends
 * signOrderInfoCompleteAction as a local broadcast and closes the screen.
 */
package com.melnolix.wllinked.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.melnolix.android.common.component.httprequest.model.ErrorResponseBean;
import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.wllinked.R;

import org.json.JSONArray;
import org.json.JSONObject;

import app.driver.DriverOrderRequest;

public class ElectronicActivity extends BasicActivity {
    public static String pdfCodeKey = "ELECTRONIC_PDF_CODE_KEY";

    private LocalBroadcastManager broadcastManager;

    /**
     * Read once in onCreate and reused by both requests. If the extra is missing, this is null.
     */
    private String pdfCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_electronic_receipt_activity);
        Intent intent = getIntent();
        pdfCode = intent.getStringExtra(pdfCodeKey);
        broadcastManager = LocalBroadcastManager.getInstance(this);
        setBackIcon(R.mipmap.back_icon);
        setRightIcon(0);
        setTimesText(getResources().getString(R.string.electronic_title));
    }

    public void clickWatchPDFBtn(View v) {
        String userId = (String) SPUtils.getValueFromSP(this,
                "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
        DriverOrderRequest roIBoperating = new DriverOrderRequest(context,
                1, httpLoadListener);
        roIBoperating.queryAttachment(userId, pdfCode, "获取回单...");
    }

    public void clickCancelBtn(View v) {
        finish();
    }


    public void clickConfirmBtn(View v) {
        String userId = (String) SPUtils.getValueFromSP(this,
                "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
        DriverOrderRequest roIBoperating = new DriverOrderRequest(context,
                2, httpLoadListener);
        roIBoperating.comfirmAttachment(userId, pdfCode, "确认回单...");
    }

    @Override
    protected void onSuccessResponse(int tag, String responseText) {
        if (tag == 1) {
            try {
                // Any parse failure, such as an empty array or a missing imgUrl, lands in the
                // catch and shows a failure toast.
                JSONArray resultArr = new JSONArray(responseText);
                JSONObject jsonObject = resultArr.getJSONObject(0);
                String pdfUrl = jsonObject.getString("imgUrl");
                // The URL is lowercased before matching. So RECEIPT.JPG becomes receipt.jpg and
                // opens the image viewer, while receipt.pdf matches nothing and goes to the
                // network PDF viewer. Both viewers read the same key string.
                Intent intent = new Intent(this, pdfUrl.toLowerCase().matches(".*\\.(jpe?g|png)$") ? ElectronicIMGActivity.class : ElectronicNetPDFActivity.class);
                intent.putExtra(ElectronicNetPDFActivity.pdfUrlKey, pdfUrl);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                showToast("获取回单失败");
            }
        } else if (tag == 2) {
            // A LocalBroadcastManager broadcast reaches only receivers inside this app process
            // that are registered for this action.
            Intent intent = new Intent(signOrderInfoCompleteAction);
            broadcastManager.sendBroadcast(intent);
            showToast("回单确认成功");
            finish();
        }
    }

    @Override
    protected void onErrorResponse(int tag, ErrorResponseBean errorResponse) {
        // Shown for failures of both the view request and the confirm request.
        showToast(errorResponse.getMsg());
    }

}
