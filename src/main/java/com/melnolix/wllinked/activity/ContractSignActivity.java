/*
 * Captures a handwritten signature, stores it as a JPEG in the app's files folder, uploads it, and
 * then links the upload to an order. The flow has two requests. confirmSign saves the pad's bitmap
 * and uploads it with tag 0. The tag 0 success branch takes the first attachment id and calls
 * driverSign with tag 1. The tag 1 success broadcasts completion and finishes with RESULT_OK,
 * returning the response text under PDF_URL_KEY. A failure at either step finishes with
 * RESULT_CANCELED.
 */
package com.melnolix.wllinked.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.melnolix.android.common.activity.AbstractActivity;
import com.melnolix.android.common.component.httprequest.model.ErrorResponseBean;
import com.melnolix.android.common.utils.GsonUtils;
import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.wllinked.R;
import com.melnolix.wllinked.model.UpdateAttachment;
import com.melnolix.wllinked.widget.signaturepad.views.SignaturePad;

import app.driver.DriverOrderRequest;
import app.driver.MiscDriverBusiness;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 合同签名界面
 *
 */
public class ContractSignActivity extends BasicActivity {
    Button saveButton;
    Button clearButton;
    private SignaturePad signaturePad;
    private String orderId = "";
    /**
     * Fixed path, moved to the app's private files folder in onCreate, so each signature overwrites the previous file, and
     * confirmSign uploads whatever this path holds after saving.
     */
    public static String signPhotoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +
            "DCIM/Camera/sjqm.jpg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_contract_sign_activity);
        signPhotoPath = new File(getFilesDir(), "sjqm.jpg").getAbsolutePath();
        setTimesText("合同签名");
        setRightIcon(0);
        initViews();
        readOrderId();
    }

    private void initViews() {
        clearButton = (Button) findViewById(R.id.clear);
        saveButton = (Button) findViewById(R.id.save);
        saveButton.setEnabled(false);
        clearButton.setEnabled(false);
        signaturePad = (SignaturePad) findViewById(R.id.signature_pad);
        signaturePad.setOnSignedListener(new ContractSignedListener(this));
    }

    private void readOrderId() {
        // orderId keeps the value of this extra as it is, which is null if the launching intent
        // lacks it, and is sent unchanged to driverSign later.
        orderId = getIntent().getStringExtra(PDFActivity.SIGN_ID_KEY);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 添加签名照片
     */
    public void confirmSign(View v) {
        Bitmap bitm = signaturePad.getSignatureBitmap();
        // saveSignature returns true only when writing the file raised no IOException, so the
        // toast branch is taken only on a write failure.
        if (saveSignature(bitm)) //照片签名操作
        {
            // The logged-in user id comes from shared preferences and defaults to an empty string
            // when none is stored.
            String userId = (String) SPUtils.getValueFromSP(this, "melnoLix_Driver_Client_SP",
                    "USER_LOGIN_ID", "");
            List<Uri> images = new ArrayList<Uri>();
            File file = new File(signPhotoPath);
            Uri path = Uri.fromFile(file);
            images.add(path);
            // Tag 0 sends this upload's response to the first branch of onSuccessResponse.
            MiscDriverBusiness misc = new MiscDriverBusiness(context, 0, httpLoadListener);
            misc.uploadAttachment(userId, path, "");
        } else {
            Toast.makeText(this, "还没有签名！", Toast.LENGTH_SHORT).show();
        }
    }

    public void clearSign(View v) {
        signaturePad.clear();
    }

    /**
     * Returns false if writeBitmapToFile throws IOException. In that case the media-scan broadcast
     * is never sent.
     */
    public boolean saveSignature(final Bitmap b) {
        boolean flag = false;
        try {
            File f = new File(signPhotoPath);
            writeBitmapToFile(b, f);
            scanMediaFile(f);
            flag = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return flag;
    }

    public void writeBitmapToFile(Bitmap bitmap, File f) throws IOException {
        // JPEG keeps no alpha, so the signature is first drawn over a white fill. Transparent
        // parts of the pad are then stored as white.
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0f, 0f, null);
        OutputStream os = new FileOutputStream(f);
        // Quality 80 on the 0 to 100 JPEG scale; the file at signPhotoPath is overwritten on each
        // save.
        result.compress(Bitmap.CompressFormat.JPEG, 80, os);
        os.close();
    }

    private void scanMediaFile(File photo) {
        // Asks the media scanner to index the file; in the app's private folder no gallery shows it.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(photo);
        mediaScanIntent.setData(contentUri);
        ContractSignActivity.this.sendBroadcast(mediaScanIntent);
    }

    @Override
    protected void onSuccessResponse(int tag, String result) {
        if (tag == 0) {
            UpdateAttachment attac = GsonUtils.createObjectByJsonStr(result, UpdateAttachment.class);
            // A response that fails to parse, or whose list is empty, shows an error toast and
            // keeps the screen open so the user can try again.
            if (null != attac && attac.getList().size() > 0) {
                String userId = (String) SPUtils.getValueFromSP(this, "melnoLix_Driver_Client_SP",
                        "USER_LOGIN_ID", "");
                // Only the first attachment id is linked to the order, even if the server returns
                // more than one.
                String attaId = (String) attac.getList().get(0);
                DriverOrderRequest driverOrder = new DriverOrderRequest(context, 1, httpLoadListener);
                driverOrder.driverSign(userId, orderId, attaId, "签名中...");
            } else {
                showToast("处理错误，请重试");
            }
        } else if (tag == 1) {
            // Sent on the static manager shared by every AbstractActivity, which
            // CostFillListActivity also assigns in its onCreate.
            Intent intents = new Intent(BasicActivity.signOrderInfoCompleteAction);
            AbstractActivity.localBroadcastManager.sendBroadcast(intents);
            String strUrl = result;
            // The launching intent is reused to carry the result, and the raw response body is
            // returned as the PDF URL.
            Intent intent = getIntent();
            intent.putExtra(PDFActivity.PDF_URL_KEY, strUrl);
            this.setResult(RESULT_OK, intent);
            this.finish();
        }
    }

    @Override
    protected void onErrorResponse(int tag, ErrorResponseBean errorResponse) {
        // Runs for a failure of either the upload or the sign request. Either way the screen
        // closes with a fixed URL text and RESULT_CANCELED.
        showToast(errorResponse.getMsg());
        Intent intent = getIntent();
        intent.putExtra(PDFActivity.PDF_URL_KEY, "signUrl");
        this.setResult(RESULT_CANCELED, intent);
        this.finish();
    }
}
