package com.melnolix.android.common.widget.scan.control;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import app.res.IdRes;

import com.google.zxing.Result;
import com.melnolix.android.common.widget.zxing.camera.CameraManager;
import com.melnolix.android.common.widget.zxing.view.ScanCaptureBaseActivity;

/**
 * 扫码流程控制：向相机要预览帧交给解码线程，解码成功回调页面的 handleDecode，失败则继续要下一帧
 */
public final class ScanController extends Handler {

	static final String BARCODE_BITMAP = "barcode_bitmap";

	private enum State {
		PREVIEW, SUCCESS, DONE
	}

	private final ScanCaptureBaseActivity activity;
	private final HandlerThread decodeThread;
	private final Handler decodeHandler;
	private State state;

	public ScanController(ScanCaptureBaseActivity activity) {
		this.activity = activity;
		decodeThread = new HandlerThread("scan-decode");
		decodeThread.start();
		decodeHandler = new DecodeHandler(this, decodeThread.getLooper());
		// 相机打开后由 restartPreviewAndDecode 开始解码
		state = State.SUCCESS;
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == IdRes.restart_preview) {
			restartPreviewAndDecode();
		} else if (message.what == IdRes.decode_succeeded) {
			state = State.SUCCESS;
			Bitmap barcode = message.getData().getParcelable(BARCODE_BITMAP);
			activity.handleDecode((Result) message.obj, barcode, 1f);
		} else if (message.what == IdRes.decode_failed) {
			// 本帧没有识别到码，继续要下一帧
			state = State.PREVIEW;
			requestFrame();
		}
	}

	/**
	 * 开始（或识别成功后重新开始）预览解码
	 */
	public void restartPreviewAndDecode() {
		if (state == State.SUCCESS) {
			state = State.PREVIEW;
			requestFrame();
			activity.drawViewfinder();
		}
	}

	/**
	 * 丢弃尚未处理的解码结果，回到待扫描状态，下一次 restart_preview 重新开始解码
	 */
	public void reset() {
		if (state != State.DONE) {
			removeMessages(IdRes.decode_succeeded);
			removeMessages(IdRes.decode_failed);
			state = State.SUCCESS;
		}
	}

	public void quitSynchronously() {
		state = State.DONE;
		CameraManager cameraManager = activity.getCameraManager();
		if (cameraManager != null) {
			cameraManager.stopPreview();
		}
		Message.obtain(decodeHandler, IdRes.quit).sendToTarget();
		try {
			decodeThread.join(500L);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		removeMessages(IdRes.decode_succeeded);
		removeMessages(IdRes.decode_failed);
	}

	private void requestFrame() {
		CameraManager cameraManager = activity.getCameraManager();
		if (cameraManager != null && cameraManager.isOpen()) {
			cameraManager.requestPreviewFrame(decodeHandler, IdRes.decode);
		}
	}
}
