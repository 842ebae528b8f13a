// Stand-in for android-pdf-viewer (com.github.barteksc.pdfviewer.listener.OnPageChangeListener): the shown page changed (page counts from 0).
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
