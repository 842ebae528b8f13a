package com.melnolix.android.common.widget.scan.control;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.res.IdRes;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/**
 * 解码线程：用 zxing 从相机预览帧的像素中识别条码/二维码，结果发回 ScanController
 */
final class DecodeHandler extends Handler {

	private final ScanController scanController;
	private final MultiFormatReader multiFormatReader = new MultiFormatReader();

	DecodeHandler(ScanController scanController, Looper looper) {
		super(looper);
		this.scanController = scanController;
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		multiFormatReader.setHints(hints);
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == IdRes.decode) {
			decode((Bitmap) message.obj);
		} else if (message.what == IdRes.quit) {
			Looper.myLooper().quit();
		}
	}

	private void decode(Bitmap frame) {
		Result rawResult = null;
		if (frame != null) {
			int width = frame.getWidth();
			int height = frame.getHeight();
			int[] pixels = new int[width * height];
			frame.getPixels(pixels, 0, width, 0, 0, width, height);
			BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
			try {
				rawResult = multiFormatReader.decodeWithState(bitmap);
			} catch (ReaderException re) {
				// 本帧无可识别的码
			} finally {
				multiFormatReader.reset();
			}
		}
		if (rawResult != null) {
			Message message = Message.obtain(scanController, IdRes.decode_succeeded, rawResult);
			Bundle bundle = new Bundle();
			bundle.putParcelable(ScanController.BARCODE_BITMAP, frame);
			message.setData(bundle);
			message.sendToTarget();
		} else {
			Message.obtain(scanController, IdRes.decode_failed).sendToTarget();
		}
	}
}
