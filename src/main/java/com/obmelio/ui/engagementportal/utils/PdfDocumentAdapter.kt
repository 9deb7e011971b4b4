/*
 * The print framework calls onLayout, then onWrite. onLayout reports one document named after the
 * Uri's last path segment. onWrite streams the content resolver's bytes for the Uri into the
 * destination descriptor and reports all pages.
 */
package com.obmelio.ui.engagementportal.utils

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import java.io.FileOutputStream

/**
 * Prints the PDF at the given Uri as it is: its bytes are copied to the print output.
 */
class PdfDocumentAdapter(private val context: Context, private val uri: Uri) : PrintDocumentAdapter() {

    override fun onLayout(oldAttributes: PrintAttributes?, newAttributes: PrintAttributes?,
                          cancellationSignal: CancellationSignal?, callback: LayoutResultCallback,
                          extras: Bundle?) {
        // A cancelled layout is reported and stops here; a null signal counts as not cancelled.
        if (cancellationSignal?.isCanceled == true) {
            callback.onLayoutCancelled()
            return
        }
        // The name falls back to "document.pdf" when the Uri has no path segment.
        val info = PrintDocumentInfo.Builder(uri.lastPathSegment ?: "document.pdf")
            .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
            .build()
        // The layout counts as changed only when the old and new attributes differ by equals, so a
        // first layout with old attributes null and new ones set counts as changed.
        callback.onLayoutFinished(info, oldAttributes != newAttributes)
    }

    override fun onWrite(pages: Array<out PageRange>?, destination: ParcelFileDescriptor,
                         cancellationSignal: CancellationSignal?, callback: WriteResultCallback) {
        try {
            // A null from openInputStream throws at the !!, and the catch turns that into
            // onWriteFailed. use closes both streams even when copying fails.
            context.contentResolver.openInputStream(uri)!!.use { input ->
                FileOutputStream(destination.fileDescriptor).use { output -> input.copyTo(output) }
            }
            // The whole file is written whatever pages were asked for, so ALL_PAGES is reported.
            callback.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
        } catch (e: Exception) {
            callback.onWriteFailed(e.message)
        }
    }
}
