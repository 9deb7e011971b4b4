/*
 * Passes each download-complete broadcast that carries a valid download id on to the
 * HADownloadManagerNew supplied through the second constructor.
 */
package com.obmelio.ui.engagementportal.receivers

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.obmelio.ui.engagementportal.utils.HADownloadManagerNew

class DownloadCompleteReceiver : BroadcastReceiver {
    /**
     * This is set only by the second constructor, and it must be set before onReceive gets a valid
     * completion.
     */
    private lateinit var downloadManager: HADownloadManagerNew

    constructor() : super()

    constructor(downloadManager: HADownloadManagerNew) : this() {
        this.downloadManager = downloadManager
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE == intent?.action) {
            // -1 is the fallback when the extra is missing, and such intents are skipped.
            val downloadID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
            if (downloadID != -1L) {
                downloadManager.handleDownloadCompleted(context, downloadID)
            }
        }
    }
}
