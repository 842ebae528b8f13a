/*
 * Downloads a PDF from the URL passed under pdfUrlKey and shows it in a PDFView. loadPdf shows a
 * loading dialog and starts PdfLoadTask. The task opens the network stream on a background thread,
 * then onPostExecute runs on the main thread. There the stream is fed into the viewer's
 * configurator, with this activity as the page-change, load and page-error listener. The dialog is
 * dismissed on both the failure path and the success path.
 */
package com.melnolix.wllinked.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.melnolix.wllinked.R;

import com.melnolix.android.common.widget.dialog.LoadingDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ElectronicNetPDFActivity extends BasicActivity implements OnPageChangeListener,
        OnLoadCompleteListener, OnPageErrorListener {
    private PDFView pdfView;

    /**
     * Holds the same string as the other viewers' keys, so ElectronicActivity can use this
     * constant for either viewer.
     */
    public static String pdfUrlKey = "ELECTRONIC_PDF_URL_KEY";

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_electronic_net_pdf_activity);
        initViews();
    }

    private void initViews() {
        Intent intent = getIntent();
        setBackIcon(R.mipmap.back_icon);
        setTimesText("电子回单");
        setRightIcon(0);
        pdfView = (PDFView) findViewById(R.id.pdfView);
        String signUrl = intent.getStringExtra(pdfUrlKey);
        loadPdf(signUrl);
    }

    @Override
    public void onPageChanged(int page, int pageCount) {

    }

    @Override
    public void loadComplete(int nbPages) {

    }

    @Override
    public void onPageError(int page, Throwable t) {

    }

    private void loadPdf(String url) {
        // Kept in a field so the task's onPostExecute can dismiss it once the download ends.
        loadingDialog = new LoadingDialog(context);
        loadingDialog.setLoadingText("获取PDF...");
        loadingDialog.show();
        new PdfLoadTask().execute(url);
    }

    private class PdfLoadTask extends AsyncTask<String, Void, Void> {
        /**
         * One-slot holder shared by both task methods. doInBackground writes the opened stream and
         * onPostExecute reads it. It stays null if opening fails.
         */
        final InputStream[] streams = new InputStream[1];

        @Override
        protected Void doInBackground(String... urls) {
            try {
                // Only opens the connection. The stream is handed to the viewer unread.
                streams[0] = new URL(urls[0]).openStream();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // A null stream means the URL could not be opened, so the dialog is closed and a toast
            // is shown instead of loading.
            if (streams[0] == null) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                Toast.makeText(ElectronicNetPDFActivity.this, "获取PDF失败", Toast.LENGTH_SHORT).show();
                return;
            }

            // configure the viewer with the downloaded stream and load it
            PDFView.Configurator configurator = pdfView.fromStream(streams[0]);
            // Starts at the first page, renders annotations and puts a spacing of 10 between
            // pages.
            configurator.defaultPage(0);
            configurator.onPageChange(ElectronicNetPDFActivity.this);
            configurator.enableAnnotationRendering(true);
            configurator.onLoad(ElectronicNetPDFActivity.this);
            configurator.scrollHandle(new DefaultScrollHandle(
                    ElectronicNetPDFActivity.this));
            configurator.spacing(10);
            configurator.onPageError(ElectronicNetPDFActivity.this);
            configurator.load();
            // The loading dialog is dismissed after the viewer is configured.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    }
}
