/*
 * Opens the system downloads screen when the user taps a DownloadManager notification. NEW_TASK is
 * added because the activity is started from a receiver context.
 */
package com.obmelio.ui.engagementportal.receivers

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class NotificationClickedReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (DownloadManager.ACTION_NOTIFICATION_CLICKED == intent?.action) {
            val viewDownloadIntent = Intent(DownloadManager.ACTION_VIEW_DOWNLOADS)
            viewDownloadIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context?.startActivity(viewDownloadIntent)
        }
    }
}
