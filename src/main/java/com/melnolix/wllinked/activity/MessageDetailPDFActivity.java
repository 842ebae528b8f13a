/*
 * Shows a contract PDF from a URL passed in the intent and lets the user confirm it through
 * MessageSessionBusiness.transactionConfirm. Each load hands PDFView.fileFromLocalStorage the URL
 * and a fresh timestamp-based file name. onDestroy and the activity-result reload delete that name
 * from the external-storage "pdf" folder, so fileName must name the latest download. A success
 * reply with tag 1 loads its "signUrl", tag 2 closes the screen, and a result for request code 12
 * reloads from its URL extra.
 */
package com.melnolix.wllinked.activity;

import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.melnolix.android.common.component.httprequest.model.ErrorResponseBean;
import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.wllinked.R;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import app.driver.MessageSessionBusiness;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageDetailPDFActivity extends BasicActivity implements OnPageChangeListener,OnLoadCompleteListener,OnDrawListener {

    private PDFView pdfView;
    /**
     * Intent extra keys that callers use to pass the title, PDF URL, session id and message id.
     */
    public static String TITLE_EXTRA = "CONTRACT_PDF_TITLE_KEY";
    public static String URL_EXTRA = "CONTRACT_PDF_URL_KEY";
    public static String SESSION_ID_EXTRA = "CONTRACT_PDF_SESSION_ID_KEY";
    public static String MESSAGE_ID_EXTRA = "CONTRACT_PDF_MESSAGE_ID_KEY";
    String title = "";
    String sessionId =  "";
    String messageId =  "";
    /**
     * File name of the current local copy; it is empty until initViews builds one.
     */
    String fileName = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_messagepdf_activity);
        initViews();
    }

    private void initViews() {
        Intent intent = getIntent();
        setBackIcon(R.mipmap.back_icon);
        String pdfUrl = intent.getStringExtra(URL_EXTRA);
        title = intent.getStringExtra(TITLE_EXTRA);
        sessionId = intent.getStringExtra(SESSION_ID_EXTRA);
        messageId = intent.getStringExtra(MESSAGE_ID_EXTRA);
        setTimesText(title);
        setRightIcon(0);
        try {
            // A millisecond timestamp gives each download its own file name.
            fileName=System.currentTimeMillis()+".pdf";
            pdfView = (PDFView) findViewById(R.id.pdfView);
            // This activity serves as the page-change, load-complete and draw listener.
            pdfView.fileFromLocalStorage(this, this, this, pdfUrl,fileName);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    public void confirmPdf(View v) {
        try {
            // The login id comes from shared preferences and defaults to "" when none is stored.
            String userLoginId = (String) SPUtils.getValueFromSP(MessageDetailPDFActivity.this, "melnoLix_Driver_Client_SP", "USER_LOGIN_ID", "");
            MessageSessionBusiness messageIB = new MessageSessionBusiness(context, 2, httpLoadListener);
            // Sent with tag 2, so a successful reply finishes the activity in onSuccessResponse.
            messageIB.transactionConfirm(userLoginId, sessionId, messageId, "", "获取合同...");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public void cancelPdf(View v) {
        MessageDetailPDFActivity.this.finish();
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
            // Shows a toast with the current page and page count on every page change.
            Toast.makeText(this, " 第 " + page + " 页，共 " + pageCount + " 页 ", Toast.LENGTH_SHORT ).show();
    }

    @Override
    public void loadComplete(int nbPages) {

    }

    @Override
    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes the copy named by fileName from external storage's pdf folder when the screen
        // goes away.
        String SDPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/pdf/";
        File file = new File(SDPath, fileName);
        if (file.exists()){
            file.delete();
        }
    }
    @Override
    protected void onSuccessResponse(int tag, String response) {
        if (tag == 1) {
            try {
                JSONObject mJsonObject = new JSONObject(response);
                String  pdfUrlsy = mJsonObject.getString("signUrl");
                // A new name is chosen before loading the signed document, so fileName now tracks
                // the signed copy.
                fileName=System.currentTimeMillis()+".pdf";
                pdfView = (PDFView) findViewById(R.id.pdfView);
                pdfView.fileFromLocalStorage(this, this, this, pdfUrlsy,fileName);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if (tag == 2) {
            MessageDetailPDFActivity.this.finish();
        }

    }

    @Override
    protected void onErrorResponse(int tag, ErrorResponseBean errorResponse) {
        // Failures of any request only show the server's message; the screen stays open.
        this.showToast(errorResponse.getMsg());

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 12 with RESULT_OK reloads; data must then be non-null.
        if(requestCode == 12 && resultCode == RESULT_OK){
            String pdfUrl=data.getStringExtra(URL_EXTRA);
            String SDPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/pdf/";
            // The old copy is deleted before fileName is replaced, since only the newest name is
            // tracked afterwards.
            File file = new File(SDPath, fileName);
            if (file.exists()){
                file.delete();
            }
            fileName=System.currentTimeMillis()+".pdf";
            pdfView = (PDFView) findViewById(R.id.pdfView);
            pdfView.fileFromLocalStorage(this, this, this, pdfUrl,fileName);
        }

    }
}
