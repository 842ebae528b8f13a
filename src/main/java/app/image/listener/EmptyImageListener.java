package app.image.listener;

import android.graphics.Bitmap;
import android.view.View;

import app.image.model.FailReason;

/**
 * Listener that ignores every loading event; use it where a callback is required but no reaction
 * is wanted.
 */
public class EmptyImageListener implements ImageLoadingCallback {

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // nothing
    }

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
