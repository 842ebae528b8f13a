/*
 * Image-load callback for the QR code card: it puts the loaded drawable into the target ImageView,
 * or the default user card image when loading gave null.
 */
package com.melnolix.wllinked.activity;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.melnolix.android.common.component.imageload.ImageCallback;
import com.melnolix.wllinked.R;

class QrCardQrCodeReloadImageCallback implements ImageCallback {
	
	final QrCodeCardActivity activity;
	
	QrCardQrCodeReloadImageCallback(QrCodeCardActivity activity) {
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("deprecation")
	public void imageLoaded(Drawable imageDrawable, ImageView imageView) {
		if (imageDrawable != null) {
			imageView.setImageDrawable(imageDrawable);
		} else {
			imageView.setImageDrawable(activity.getResources().getDrawable(R.mipmap.user_card_default));
		}
	}

}
