/*
 * Image-load callback for OrderQrCodeActivity: it shows the loaded drawable on the given view,
 * falling back to the default card image from the activity's resources when the drawable is null.
 */
package com.melnolix.wllinked.activity;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.melnolix.android.common.component.imageload.ImageCallback;
import com.melnolix.wllinked.R;

class QrCodeImageLoadCallback implements ImageCallback {
	final OrderQrCodeActivity outer;

	QrCodeImageLoadCallback(OrderQrCodeActivity outer){
		this.outer = outer;
	}

	@Override
	public void imageLoaded(final Drawable imageDrawable, final ImageView imageView){
		if(null != imageDrawable) imageView.setImageDrawable(imageDrawable);
		else imageView.setImageDrawable(outer.getResources().getDrawable(R.mipmap.user_card_default));
	}
}
