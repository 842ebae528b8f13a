/*
 * Displays the receipt image whose URL arrives under pdfUrlKey in a PhotoView, loading it through
 * the shared ImageLoader.
 */
package com.melnolix.wllinked.activity;

import android.content.Intent;
import android.os.Bundle;

import com.melnolix.android.common.widget.photoview.PhotoView;
import com.melnolix.wllinked.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ElectronicIMGActivity extends BasicActivity {
    private PhotoView photoView;

    public static String pdfUrlKey = "ELECTRONIC_PDF_URL_KEY";

    String fileName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_electronic_img_activity);
       initViews();
    }

    private void initViews() {
        Intent intent = getIntent();
        setBackIcon(R.mipmap.back_icon);
        setTimesText("电子回单");
        String signUrl = intent.getStringExtra(pdfUrlKey);
        fileName = System.currentTimeMillis()+".pdf";
        photoView = (PhotoView) findViewById(R.id.photo_view);
        // Universal Image Loader loads the image asynchronously and needs to have been initialised
        // before getInstance is used here.
        ImageLoader.getInstance().displayImage(signUrl, photoView);
        setRightIcon(0);
    }

}
