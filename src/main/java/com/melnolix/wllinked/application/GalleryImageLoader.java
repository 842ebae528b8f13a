package com.melnolix.wllinked.application;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.widget.GFImageView;

@SuppressLint("ViewHolder")
public class GalleryImageLoader implements ImageLoader {

    private Bitmap.Config mImageConfig;

    public GalleryImageLoader(){
        // RGB_565 uses two bytes per pixel, half of ARGB_8888, and keeps no alpha.
        this(Bitmap.Config.RGB_565);
    }

    public GalleryImageLoader(Bitmap.Config imageConfig){
        mImageConfig = imageConfig;
    }

    @Override
    public void displayImage(Activity activity, String path, GFImageView imageView, Drawable defaultDrawable, int width, int height) {

        DisplayImageOptions.Builder b = new DisplayImageOptions.Builder();
        b.cacheOnDisk(false);
        b.cacheInMemory(false);
        b.bitmapConfig(mImageConfig);
        DisplayImageOptions options = b.build();

        ImageSize imageSize = new ImageSize(width, height);

        String uri = "file://"+path;
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(uri, new ImageViewAware(imageView), options, imageSize, null, null);
    }

    @Override
    public void clearMemoryCache() {}
}
