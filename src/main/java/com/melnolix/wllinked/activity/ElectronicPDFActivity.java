/*
 * Displays a receipt PDF in a PDFView through the view's fileFromLocalStorage call, under a file
 * name built from the current time. The URL comes from the Intent under pdfUrlKey. A tag 1 server
 * reply can supply a new signUrl, which reloads the view under a new name. onDestroy deletes the
 * file with the latest name from a pdf folder on external storage.
 */
package com.melnolix.wllinked.activity;

import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import com.melnolix.android.common.component.httprequest.model.ErrorResponseBean;
import com.melnolix.wllinked.R;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ElectronicPDFActivity extends BasicActivity implements OnPageChangeListener, OnLoadCompleteListener,
        OnDrawListener {
    private PDFView pdfView;

    public static String pdfUrlKey = "ELECTRONIC_PDF_URL_KEY";

    String fileName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_electronic_pdf_activity);
        initViews();
    }

    private void initViews() {
        Intent intent = getIntent();
        setBackIcon(R.mipmap.back_icon);
        setTimesText("电子回单");
        String signUrl = intent.getStringExtra(pdfUrlKey);
        // The current time in milliseconds plus .pdf gives a per-load name, and onDestroy uses the
        // same field to locate the file.
        fileName = System.currentTimeMillis()+".pdf";
        pdfView = (PDFView) findViewById(R.id.pdfView);
        pdfView.fileFromLocalStorage(this, this, this, signUrl,fileName);
        setRightIcon(0);
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        // page is zero-based, so page 0 of a three-page file shows 第 1 页，共 3 页.
        Toast.makeText(this, " 第 " + (page + 1) + " 页，共 " + pageCount + " 页 ", Toast.LENGTH_SHORT).show();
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
        // Looks only for the current fileName in that folder; if no such file exists, nothing is
        // deleted.
        String SDPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/pdf/";
        File file = new File(SDPath, fileName);
        if (file.exists()) {
            file.delete();
        }
    }

    @Override
    protected void onSuccessResponse(int tag, String result) {
        if (tag == 1) {
            try {
                JSONObject mResponseObject = new JSONObject(result);
                String signUrl = mResponseObject.getString("signUrl");
                // Replaces fileName, so onDestroy afterwards targets the reloaded file.
                fileName = System.currentTimeMillis()+".pdf";
                pdfView = (PDFView) findViewById(R.id.pdfView);
                pdfView.fileFromLocalStorage(this, this, this, signUrl,fileName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onErrorResponse(int tag, ErrorResponseBean errorResponse) {
        showToast(errorResponse.getMsg());
    }

}
