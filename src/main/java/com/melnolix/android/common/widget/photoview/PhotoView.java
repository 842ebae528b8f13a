package com.melnolix.android.common.widget.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可缩放的ImageView（见PhotoAttacher）
 */
public class PhotoView extends ImageView {

    private final PhotoAttacher attacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attacher = new PhotoAttacher(this);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // the attacher does not exist yet while ImageView's constructor sets android:src
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {
        attacher.longClickListener = listener;
    }
}
