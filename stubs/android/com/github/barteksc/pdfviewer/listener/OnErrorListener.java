// Stand-in for barteksc's android-pdf-viewer listener (see PDFView).
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {
    void onError(Throwable t);
}
