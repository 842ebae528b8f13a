// Stand-in for GalleryFinal (cn.finalteam.galleryfinal): the picking step. It starts the system
// picker, copies each chosen image (content:// or file://) to a file in the cache, keeps at most the
// configured count and returns the paths through GalleryFinal's pending callback.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PhotoSelectActivity extends Activity {

    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, GalleryFinal.currentConfig == null || GalleryFinal.currentConfig.maxSize > 1);
        try {
            startActivityForResult(pick, PICK);
        } catch (ActivityNotFoundException e) {
            deliverFailure("没有可用的图片选择程序");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            deliverFailure("取消选择");
            return;
        }
        List<Uri> uris = new ArrayList<Uri>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        int max = GalleryFinal.currentConfig == null ? uris.size() : GalleryFinal.currentConfig.maxSize;
        List<PhotoInfo> photos = new ArrayList<PhotoInfo>();
        for (Uri uri : uris) {
            if (photos.size() >= max) {
                break;
            }
            String path = toFile(uri, photos.size());
            if (path != null) {
                photos.add(new PhotoInfo(path));
            }
        }
        GalleryFinal.OnHanlderResultCallback callback = GalleryFinal.currentCallback;
        GalleryFinal.currentCallback = null;
        if (callback != null) {
            if (photos.isEmpty()) {
                callback.onHanlderFailure(GalleryFinal.currentRequestCode, "图片读取失败");
            } else {
                callback.onHanlderSuccess(GalleryFinal.currentRequestCode, photos);
            }
        }
        finish();
    }

    private void deliverFailure(String msg) {
        GalleryFinal.OnHanlderResultCallback callback = GalleryFinal.currentCallback;
        GalleryFinal.currentCallback = null;
        if (callback != null) {
            callback.onHanlderFailure(GalleryFinal.currentRequestCode, msg);
        }
        finish();
    }

    private String toFile(Uri uri, int index) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File dir = new File(getCacheDir(), "galleryfinal");
        dir.mkdirs();
        File out = new File(dir, System.currentTimeMillis() + "_" + index + ".jpg");
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            OutputStream os = new FileOutputStream(out);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    os.write(buf, 0, n);
                }
            } finally {
                in.close();
                os.close();
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
