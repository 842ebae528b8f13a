/*
 * Implements Universal Image Loader's ImageLoadingListener with callbacks that do nothing, for
 * places where a listener must be passed but no loading event needs handling.
 */
package app.image.listener;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class EmptyImageListener implements ImageLoadingListener {

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // nothing
    }

    /**
     * The failure and its FailReason are dropped, so a caller using this listener gets no signal
     * that loading failed.
     */
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // nothing
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // nothing
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        // nothing
    }

}
