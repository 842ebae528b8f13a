// Stand-in for android-pdf-viewer (com.github.barteksc.pdfviewer.listener.OnDrawListener): the page was drawn; the listener may draw over it.
package com.github.barteksc.pdfviewer.listener;

import android.graphics.Canvas;

public interface OnDrawListener {
    void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage);
}
