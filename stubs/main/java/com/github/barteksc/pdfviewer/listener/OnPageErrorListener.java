// Stand-in for android-pdf-viewer (com.github.barteksc.pdfviewer.listener.OnPageErrorListener): a page or the document could not be opened.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageErrorListener {
    void onPageError(int page, Throwable t);
}
