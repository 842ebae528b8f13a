/*
 * Shows an asynchronously loaded image in the given ImageView, and falls back to the default card
 * bar drawable from the activity's resources when loading produced no drawable.
 */
package com.melnolix.wllinked.activity;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.melnolix.android.common.component.imageload.ImageCallback;
import com.melnolix.wllinked.R;

/**
 * <br>
 * <b>功能：</b>二维码名片异步加载图片回调类<br>
 *
 */
class QrCardImageCallback implements ImageCallback {
    /** 二维码名片界面 */
    final QrCodeCardActivity activity;

    /** 构造方法 */
    QrCardImageCallback(QrCodeCardActivity activity) {
        // Kept only to reach the activity's resources for the fallback drawable.
        this.activity = activity;
    }

    @Override
    public void imageLoaded(Drawable imageDrawable, ImageView imageView) {
        if (imageDrawable != null) {
            imageView.setImageDrawable(imageDrawable);
        } else {
            imageView
                    .setImageDrawable(activity
                            .getResources()
                            .getDrawable(
                                    R.mipmap.user_card_bar_default));
        }

    }
}
