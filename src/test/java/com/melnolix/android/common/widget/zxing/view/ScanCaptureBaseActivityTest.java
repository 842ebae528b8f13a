package com.melnolix.android.common.widget.zxing.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.melnolix.wllinked.activity.OrderQrCodeCaptureScanActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A code reaches the scan screen's decode callback from the camera (an image decoded by zxing)
 * and from a hardware scanner broadcast.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanCaptureBaseActivityTest {

    @Test
    public void cameraImageIsDecodedAndReturned() throws Exception {
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qr.png");
        writeQrCode("ORDER-4711", image);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderQrCodeCaptureScanActivity.class)
                .putExtra("camera_image", image.getAbsolutePath());
        ActivityController<OrderQrCodeCaptureScanActivity> controller =
                Robolectric.buildActivity(OrderQrCodeCaptureScanActivity.class, intent).setup();
        OrderQrCodeCaptureScanActivity activity = controller.get();
        for (SurfaceHolder.Callback callback : shadowOf(activity.surfaceView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(activity.surfaceView.getHolder());
        }
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("ORDER-4711", shadowOf(activity).getResultIntent()
                .getStringExtra(OrderQrCodeCaptureScanActivity.RECEIVER_QR_CODE_KEY));
    }

    @Test
    public void scannerBroadcastReachesTheScreen() {
        ActivityController<OrderQrCodeCaptureScanActivity> controller =
                Robolectric.buildActivity(OrderQrCodeCaptureScanActivity.class).setup();
        OrderQrCodeCaptureScanActivity activity = controller.get();
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("com.android.server.scannerservice.broadcast").putExtra("scannerdata", "BOX-0815"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals("BOX-0815", shadowOf(activity).getResultIntent()
                .getStringExtra(OrderQrCodeCaptureScanActivity.RECEIVER_QR_CODE_KEY));
    }

    private static void writeQrCode(String text, File file) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
