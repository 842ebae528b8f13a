package com.melnolix.android.common.component.imageload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.melnolix.android.common.business.BaseBusiness;
import com.melnolix.android.common.utils.image.ImageUtil;

import java.io.File;

/**
 * 服务器图片（二维码、名片）加载：先读本地缓存文件 CACHE_FILE/名字.png，没有时向服务器请求并存入缓存
 */
public class AsyncImageLoader {

    /** 图片缓存目录 */
    public static String CACHE_FILE;

    /**
     * 有缓存文件时直接用，否则请求服务器
     */
    public static void loadDrawableEx(BaseBusiness business, String imageName, ImageView imageView,
            ImageCallback callback) {
        File cached = getCacheFile(business, imageName);
        if (cached.isFile()) {
            Bitmap bitmap = BitmapFactory.decodeFile(cached.getAbsolutePath());
            if (bitmap != null) {
                callback.imageLoaded(new BitmapDrawable(business.mContext.getResources(), bitmap), imageView);
                return;
            }
        }
        loadRemoteDrawableEx(business, imageName, imageView, callback);
    }

    /**
     * 总是向服务器请求，结果覆盖缓存文件
     */
    public static void loadRemoteDrawableEx(BaseBusiness business, String imageName, ImageView imageView,
            ImageCallback callback) {
        File cached = getCacheFile(business, imageName);
        business.startOkGoRequestImageStream(new ImageHandler(imageView, callback), imageName, 1, cached);
    }

    private static File getCacheFile(BaseBusiness business, String imageName) {
        if (CACHE_FILE == null) {
            CACHE_FILE = ImageUtil.getSysPath(business.mContext) + "imagecache";
        }
        File dir = new File(CACHE_FILE);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, imageName + ".png");
    }

    /**
     * 把请求结果（msg.obj为Drawable或null）交给回调
     */
    private static class ImageHandler extends Handler {

        private final ImageView imageView;
        private final ImageCallback callback;

        ImageHandler(ImageView imageView, ImageCallback callback) {
            super(Looper.getMainLooper());
            this.imageView = imageView;
            this.callback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            callback.imageLoaded((Drawable) msg.obj, imageView);
        }
    }
}
