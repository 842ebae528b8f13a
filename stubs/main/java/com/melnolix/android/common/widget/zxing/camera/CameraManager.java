// Stand-in for the camera (the device behind zxing's CameraManager): there is no camera here.
// A "frame" is an image file held in front of the lens: the path in the screen's intent extra
// "camera_image" (or the paths of "camera_images", in order), then each image file placed in
// <files dir>/camera (in name order). Each image is seen once, and only while the preview view is
// shown; the decoder gets its pixels as a Bitmap.
package com.melnolix.android.common.widget.zxing.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CameraManager {

    private static final long FRAME_INTERVAL = 300L;
    /** Images already seen (path and modification time), across screens. */
    private static final Set<String> seen = new HashSet<String>();

    private final Context context;
    private View preview;
    private boolean open;
    private boolean previewing;
    private Handler frameHandler;
    private int frameMessage;

    private final Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            Handler target = frameHandler;
            if (!previewing || target == null) {
                return;
            }
            if (preview != null && preview.isShown()) {
                Bitmap frame = nextFrame();
                if (frame != null) {
                    frameHandler = null;
                    target.obtainMessage(frameMessage, frame).sendToTarget();
                    return;
                }
            }
            target.postDelayed(this, FRAME_INTERVAL);
        }
    };

    public CameraManager(Context context) {
        this.context = context;
    }

    public synchronized void openDriver(View preview) {
        this.preview = preview;
        open = true;
    }

    public synchronized boolean isOpen() {
        return open;
    }

    public synchronized void close() {
        stopPreview();
        open = false;
        preview = null;
    }

    public synchronized void startPreview() {
        if (open) {
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        previewing = false;
        if (frameHandler != null) {
            frameHandler.removeCallbacks(frameTask);
            frameHandler = null;
        }
    }

    /** The next frame goes to handler as message (obj = Bitmap). */
    public synchronized void requestPreviewFrame(Handler handler, int message) {
        if (!previewing) {
            return;
        }
        if (frameHandler != null) {
            frameHandler.removeCallbacks(frameTask);
        }
        frameHandler = handler;
        frameMessage = message;
        handler.postDelayed(frameTask, FRAME_INTERVAL);
    }

    private Bitmap nextFrame() {
        for (File file : candidates()) {
            String key = file.getAbsolutePath() + ":" + file.lastModified();
            synchronized (seen) {
                if (!file.isFile() || !seen.add(key)) {
                    continue;
                }
            }
            Bitmap bitmap = readImage(file);
            if (bitmap != null) {
                return bitmap;
            }
        }
        return null;
    }

    private static Bitmap readImage(File file) {
        byte[] data = new byte[(int) file.length()];
        try {
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            try {
                in.readFully(data);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    private List<File> candidates() {
        List<File> files = new ArrayList<File>();
        if (context instanceof Activity) {
            Intent intent = ((Activity) context).getIntent();
            if (intent != null) {
                if (intent.getStringExtra("camera_image") != null) {
                    files.add(new File(intent.getStringExtra("camera_image")));
                }
                String[] images = intent.getStringArrayExtra("camera_images");
                if (images != null) {
                    for (String image : images) {
                        files.add(new File(image));
                    }
                }
            }
        }
        File[] placed = new File(context.getFilesDir(), "camera").listFiles();
        if (placed != null) {
            Arrays.sort(placed);
            files.addAll(Arrays.asList(placed));
        }
        return files;
    }
}
