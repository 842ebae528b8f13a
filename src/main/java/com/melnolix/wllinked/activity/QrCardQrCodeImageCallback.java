/*
 * Image-load callback for the QR card screen that puts the loaded drawable into the target view,
 * or the default card image when loading delivers null.
 */
package com.melnolix.wllinked.activity;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.melnolix.android.common.component.imageload.ImageCallback;
import com.melnolix.wllinked.R;

class QrCardQrCodeImageCallback implements ImageCallback {
	
	/**
	 * Held only to reach resources for the fallback drawable.
	 */
	private final QrCodeCardActivity activity;
	
	QrCardQrCodeImageCallback(QrCodeCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void imageLoaded(Drawable imageDrawable, ImageView imageView) {

	    if (imageDrawable != null) {
            imageView.setImageDrawable(imageDrawable);
        } else {
            imageView.setImageDrawable(activity.getResources().getDrawable(R.mipmap.user_card_default));
        }
	}

}
