/*
 * Image-load callback for the QR card screen: a loaded drawable goes straight into the target
 * view, and a null result puts the activity's default card bar image there instead.
 */
package com.melnolix.wllinked.activity;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.melnolix.android.common.component.imageload.ImageCallback;
import com.melnolix.wllinked.R;

class QrCardBarCodeReloadImageCallback implements ImageCallback {

    final QrCodeCardActivity activity;

    QrCardBarCodeReloadImageCallback(QrCodeCardActivity qrcodecardactivity) {
        this.activity = qrcodecardactivity;
    }

    @Override
    public void imageLoaded(Drawable drawable, ImageView imageView) {
        if (drawable != null) {
            imageView.setImageDrawable(drawable);
        } else {
            imageView.setImageDrawable(activity.getResources().getDrawable(R.mipmap.user_card_bar_default));
        }
    }
}
