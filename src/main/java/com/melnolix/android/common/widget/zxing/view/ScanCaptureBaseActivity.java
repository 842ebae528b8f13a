package com.melnolix.android.common.widget.zxing.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import app.res.IdRes;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.melnolix.android.common.activity.ScanRFBasicActivity;
import com.melnolix.android.common.widget.scan.control.ScanController;
import com.melnolix.android.common.widget.zxing.BeepManager;
import com.melnolix.android.common.widget.zxing.camera.CameraManager;

/**
 * 扫码页面基类：相机预览解码，同时接收扫描枪（广播/RF）扫到的码，统一交给 handleDecode
 */
public class ScanCaptureBaseActivity extends ScanRFBasicActivity implements SurfaceHolder.Callback {

	/** 取景框 **/
	public ViewfinderView viewfinderView;
	/** 相机预览 **/
	public SurfaceView surfaceView;
	public boolean hasSurface;
	/** 闪光灯是否打开 **/
	public boolean flashOn;
	public ScanController scanController;
	public CameraManager cameraManager;
	/** 提示音和震动 **/
	public BeepManager beepManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// 扫描枪广播与 RF 扫描在扫码页面开启
		scanEnabled = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		cameraManager = new CameraManager(this);
		beepManager = new BeepManager(this);
		if (viewfinderView != null) {
			viewfinderView.drawViewfinder();
		}
		if (surfaceView != null) {
			SurfaceHolder surfaceHolder = surfaceView.getHolder();
			if (hasSurface) {
				initCamera();
			} else {
				surfaceHolder.addCallback(this);
			}
		}
	}

	@Override
	protected void onPause() {
		if (scanController != null) {
			scanController.quitSynchronously();
			scanController = null;
		}
		cameraManager.close();
		if (!hasSurface && surfaceView != null) {
			surfaceView.getHolder().removeCallback(this);
		}
		super.onPause();
	}

	private void initCamera() {
		if (cameraManager.isOpen()) {
			return;
		}
		cameraManager.openDriver(surfaceView);
		if (scanController == null) {
			scanController = new ScanController(this);
		}
		cameraManager.startPreview();
		scanController.restartPreviewAndDecode();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			initCamera();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// 预览尺寸由相机自行适配，取景框按视图大小绘制
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	/**
	 * 扫到码（相机解码或扫描枪），子类处理结果后调用 restartPreviewAfterDelay 继续扫描
	 *
	 * @param rawResult   识别结果
	 * @param barcode     识别出码的画面，扫描枪扫到时为 null
	 * @param scaleFactor 画面缩放比例
	 */
	public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
		if (barcode != null && viewfinderView != null) {
			viewfinderView.drawResultBitmap(barcode);
		}
	}

	/**
	 * 扫描枪广播、RF 扫描得到的码；预览隐藏时（如尚未定位）与相机一样不接收
	 */
	@Override
	protected void onBarcodeScanned(String result) {
		if (surfaceView != null && surfaceView.getVisibility() != View.VISIBLE) {
			return;
		}
		handleDecode(new Result(result, null, null, BarcodeFormat.CODE_128), null, 1f);
	}

	/**
	 * 延时后重新开始扫描
	 */
	public void restartPreviewAfterDelay(long delayMS) {
		if (scanController != null) {
			scanController.sendEmptyMessageDelayed(IdRes.restart_preview, delayMS);
		}
	}

	public void drawViewfinder() {
		if (viewfinderView != null) {
			viewfinderView.drawViewfinder();
		}
	}

	public CameraManager getCameraManager() {
		return cameraManager;
	}
}
