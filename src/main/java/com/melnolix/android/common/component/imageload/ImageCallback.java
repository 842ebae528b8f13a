package com.melnolix.android.common.component.imageload;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 图片加载结果回调，加载失败时imageDrawable为null
 */
public interface ImageCallback {

    void imageLoaded(Drawable imageDrawable, ImageView imageView);
}
