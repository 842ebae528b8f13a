/*
 * Forwards long presses from a GestureDetector to the attacher's long-click listener, if one is
 * set, and passes it the attacher's image view; other gestures keep the default behaviour.
 */
package com.melnolix.android.common.widget.photoview;

import android.view.GestureDetector;
import android.view.MotionEvent;

class AttacherGestureListener extends GestureDetector.SimpleOnGestureListener
{
    final PhotoAttacher attacher;

    AttacherGestureListener(PhotoAttacher attacher)
    {
        this.attacher = attacher;
    }

    public void onLongPress(MotionEvent e)
    {
        if (this.attacher.longClickListener != null)
            this.attacher.longClickListener.onLongClick(this.attacher.getImageView());
    }
}
