package com.melnolix.wllinked.application;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import c.b.a.b.a.e_2;
import c.b.a.b.d_2;
import c.b.a.b.e.b_2;

import cn.finalteam.galleryfinal.g_2;
import cn.finalteam.galleryfinal.widget.GFImageView;

@SuppressLint("ViewHolder")
public class GalleryImageLoader implements g_2 {

    private Bitmap.Config mImageConfig;

    /**
     * Defaults to RGB_565, which uses two bytes per pixel instead of four but has no transparency.
     */
    public GalleryImageLoader(){
        this(Bitmap.Config.RGB_565);
    }

    public GalleryImageLoader(Bitmap.Config imageConfig){
        mImageConfig = imageConfig;
    }

    @Override
    public void displayImage(Activity activity, String path, GFImageView imageView, Drawable defaultDrawable, int width, int height) {

        d_2.a_2 b = new d_2.a_2();
        b.c(false);
        b.a(false);
        b.a(mImageConfig);
        d_2 options = b.a();

        e_2 imageSize = new e_2(width, height);

        String uri = "file://"+path;
        c.b.a.b.e_2.a().a(uri, new b_2(imageView), options, imageSize, null, null);
    }

    /**
     * Holds no cache of its own, so there is nothing to clear.
     */
    @Override
    public void clearMemoryCache() {}
}
