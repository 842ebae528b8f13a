/*
 * Shows a contract PDF and lets the user open signing. loadContract sends request 1 with the sign
 * id. The reply's signUrl is loaded into the PDFView under a new time-based file name, with this
 * activity as page, load and draw listener. When the sign status extra is "1", the right icon
 * leads to ContractSignActivity for result 12, and a RESULT_OK reply loads the URL it returns. The
 * local file under external storage /pdf/ is deleted when it is replaced and when the activity is
 * destroyed.
 */
package com.melnolix.wllinked.activity;

import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import app.driver.DriverOrderRequest;

import com.melnolix.android.common.component.httprequest.model.ErrorResponseBean;
import com.melnolix.android.common.utils.SPUtils;
import com.melnolix.wllinked.R;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class PDFActivity extends BasicActivity implements OnPageChangeListener,
		OnLoadCompleteListener, OnDrawListener {

	private PDFView pdfView;
	public static String PDF_URL_KEY = "CONTRACT_PDF_URL_KEY";
	public static String SIGN_ID_KEY = "CONTRACT_PDF_SIGN_ID_KEY";
	public static String SIGN_STATUS_KEY = "CONTRACT_PDF_SIGN_STATUS_KEY";
	String signId = "";
	/**
	 * Empty until the first reply. Each load takes the current millisecond time plus ".pdf", so a
	 * reloaded contract gets a different file from the one just deleted.
	 */
	String pdfFileName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_pdf_activity);

		loadContract();
	}

	/**
	 * 加载合同
	 */
	private void loadContract() {
		Intent intent = getIntent();
		setBackIcon(R.mipmap.back_icon);
		setTimesText("合同");
		intent.getStringExtra(PDF_URL_KEY);
		signId = intent.getStringExtra(SIGN_ID_KEY);
		// Status "1" shows the edit icon; any other value sets no right icon.
		if (intent.getStringExtra(SIGN_STATUS_KEY).equals("1")){
			setRightIcon(R.mipmap.msg_edit_icon);
		}else{
			setRightIcon(0);
		}
		String userId=(String) SPUtils.getValueFromSP(this,
                "melnoLix_Driver_Client_SP",
                "USER_LOGIN_ID",
                "");
		DriverOrderRequest orderReq = new DriverOrderRequest(context, 1, httpLoadListener);
        orderReq.queryYswlConstractSign(userId,signId,  "获取合同...");
	}

	@Override
	public void actionRightLabel(View v) {
		Intent intent=new Intent(PDFActivity.this,ContractSignActivity.class);
		intent.putExtra(SIGN_ID_KEY, signId);
		startActivityForResult(intent, 12);
	}

	@Override
	public void onPageChanged(int page, int pageCount) {
		// Shows a toast on every page change with the page and count values as the viewer reports
		// them.
		Toast.makeText(PDFActivity.this, " 第 " + page + " 页，共 " + pageCount + " 页 ",
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void loadComplete(int nbPages) {
	}

	@Override
	public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight,
			int displayedPage) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		final String SDPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/pdf/";
		// 删除下载的合同文件
		File file = new File(SDPath,pdfFileName );
		// Removes the file saved under the current pdfFileName, so a finished contract does not
		// stay in /pdf/.
		if (file.exists()) {
			file.delete();
		}
	}

	@Override
	protected void onSuccessResponse(int requestCode, String result) {
		if (requestCode==1){
			try {
				JSONObject jsonObject=new JSONObject(result);
				String URL=jsonObject.getString("signUrl");
				// A fresh name per load keeps this file apart from any earlier download.
				pdfFileName = System.currentTimeMillis() + ".pdf";
				pdfView = (PDFView) findViewById(R.id.pdfView);
				pdfView.fileFromLocalStorage(PDFActivity.this,
											 PDFActivity.this,
												PDFActivity.this,
												URL, pdfFileName);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onErrorResponse(int requestCode, ErrorResponseBean responseBean) {
		showToast(responseBean.getMsg());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode== 12){
			if (resultCode == RESULT_OK) {
				// The result intent carries the new URL under PDF_URL_KEY. The old file is deleted
				// before the new name is chosen, so only the latest copy remains.
				String signUrl=data.getStringExtra(PDF_URL_KEY);
				final String SDPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/pdf/";
				// 删除旧的合同文件
				File file = new File(SDPath,pdfFileName );
				if (file.exists()) {
					file.delete();
				}
				pdfFileName = System.currentTimeMillis() + ".pdf";
				pdfView = (PDFView) findViewById(R.id.pdfView);
				pdfView.fileFromLocalStorage(PDFActivity.this,
						PDFActivity.this,
						PDFActivity.this,
						signUrl, pdfFileName);
			}
		}
	}
}
