/*
 * Downloads the file described by a DownloadConfig through the system DownloadManager and reports
 * the outcome to a NewTabWebView. startDownload checks legacy storage permissions below Android
 * 10, then enqueues a request into the app's external Downloads folder and keeps its id in
 * lastDownloadId. handleDownloadCompleted copies a finished file into the shared MediaStore
 * Downloads on Android 10 and up and keeps the result in uri for removeLastDownload. The host must
 * forward permission results to onRequestPermissionsResult and call unregisterReceivers, since
 * receivers are registered in the constructor.
 */
package com.obmelio.ui.engagementportal.utils

import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.content.ContentValues
import android.content.Context
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.Log

import androidx.core.app.ActivityCompat
import androidx.core.net.toUri

import com.obmelio.ui.engagementportal.model.DownloadConfig
import com.obmelio.ui.engagementportal.mvp.view.NewTabWebView
import com.obmelio.ui.engagementportal.receivers.DownloadCompleteReceiver
import com.obmelio.ui.engagementportal.receivers.NotificationClickedReceiver

import java.io.File
import java.io.FileInputStream

class HADownloadManagerNew(
        private val activity: Activity?,
        private var newTabWebView: NewTabWebView?,
        private val config: DownloadConfig
        ) {

        companion object {
    const val TAG = "HADownloadManager"
    /**
     * Request code matched in onRequestPermissionsResult to resume the download after the
     * permission prompt.
     */
    const val storageRequestCode = 169
    const val pdfMimeType = "application/pdf"
}

/**
 * A null activity or a missing download service fails this non-null cast, so construction throws
 * rather than later calls.
 */
private val dm = activity?.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
private val completeReceiver = DownloadCompleteReceiver(this)
private val notificationClickedReceiver = NotificationClickedReceiver()
private val legacyPermissions = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
)
/**
 * -1 means nothing has been enqueued yet; removeLastDownload checks for it before calling
 * dm.remove.
 */
private var lastDownloadId: Long = -1
private var uri: Uri? = null

/**
 * Receivers are live from construction, so each instance needs a matching unregisterReceivers
 * call.
 */
init { registerReceivers() }

fun startDownload() {
    prepare()
}

private fun registerReceivers() {
    val completeFilter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
    val clickFilter = IntentFilter(DownloadManager.ACTION_NOTIFICATION_CLICKED)
    // RECEIVER_NOT_EXPORTED stops other apps from sending to these receivers; the flagged overload
    // exists only from Android 13.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        activity?.registerReceiver(completeReceiver, completeFilter, Context.RECEIVER_NOT_EXPORTED)
        activity?.registerReceiver(notificationClickedReceiver, clickFilter, Context.RECEIVER_NOT_EXPORTED)
    } else {
        activity?.registerReceiver(completeReceiver, completeFilter)
        activity?.registerReceiver(notificationClickedReceiver, clickFilter)
    }
}

fun unregisterReceivers() {
    try {
        activity?.unregisterReceiver(completeReceiver)
        activity?.unregisterReceiver(notificationClickedReceiver)
    } catch (ignore: IllegalArgumentException) { }
}

private fun prepare() {
    if (activity == null) return

    // Below Android 10 both legacy storage permissions are needed; if any is missing it is
    // requested and the flow stops, resuming from onRequestPermissionsResult.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
        val permissionsToRequest = legacyPermissions.filter {
            ActivityCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }.toTypedArray()

        if (permissionsToRequest.isNotEmpty()) {
            ActivityCompat.requestPermissions(activity, permissionsToRequest, storageRequestCode)
            return
        }
    }

    download()
}

private fun download() {
    tryToCreateDownloadsFolder()

    // config.url must be non-null or this throws before anything is enqueued; a null mimeType
    // falls back to octet-stream and null cookies send an empty header.
    val request = DownloadManager.Request(config.url!!.toUri())
            .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
            .setAllowedOverRoaming(false)
            .setTitle(config.fileName)
            .setDescription("Downloading file...")
            .setMimeType(config.mimeType ?: "application/octet-stream")
            .addRequestHeader("cookie", config.cookies ?: "")
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)

    val downloadsDir = activity?.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
    val file = File(downloadsDir, config.fileName)

    // Example: a file name such as ../other.pdf canonicalizes outside the folder, so the download
    // is refused with the error dialog.
    if (!isInsideFolder(downloadsDir, file)) {
        Log.e(TAG, "Download file name points outside the downloads folder")
        newTabWebView?.showDownloadErrorDialog()
        return
    }

    request.setDestinationUri(Uri.fromFile(file))

    try {
        lastDownloadId = dm.enqueue(request)
        Log.d(TAG, "Download enqueued with ID: $lastDownloadId")
        // On Android 13 and up a status check runs 3 seconds after enqueueing and, if the download
        // has already succeeded, runs the completion handling directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Handler(Looper.getMainLooper()).postDelayed({
                checkDownloadAndOpen(activity, lastDownloadId)
            }, 3000)
        }
    } catch (e: Exception) {
        Log.e(TAG, "Error starting download: ${e.message}")
        newTabWebView?.showDownloadErrorDialog()
    }
}

 /**
  * Waits 1 second, then reads status, reason and local URI for id. On success on Android 10 and up
  * it inserts a MediaStore Downloads row named config.fileName and copies the local file into it;
  * older versions pass on the DownloadManager URI unchanged. A null context or empty local URI
  * ends silently, while a failed status, a null insert result or a copy exception shows the error
  * dialog.
  */
 fun handleDownloadCompleted(context: Context?, id: Long) {
    Handler(Looper.getMainLooper()).postDelayed({
        // Query DownloadManager to get the result
        val query = DownloadManager.Query().setFilterById(id)
        val cursor = dm.query(query)

        if (cursor != null && cursor.moveToFirst()) {
            val columnIndex = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)
            val status = cursor.getInt(columnIndex)
            val reasonColumn = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_REASON)
            val reason = cursor.getInt(reasonColumn)

            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                val localUriString = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI))

                if (!localUriString.isNullOrEmpty()) {
                    val downloadedFileUri = localUriString.toUri()
                    Log.d(TAG, "Downloaded File URI: $downloadedFileUri")

                    if (context != null) {
                        // The local URI's path is opened as a plain file for the copy below.
                        val tempFile = File(downloadedFileUri.path!!)

                        // Check if Android version is 10 (Q) or higher
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            try {
                                val resolver = context.contentResolver
                                val values = ContentValues().apply {
                                    put(MediaStore.MediaColumns.DISPLAY_NAME, config.fileName)
                                    put(MediaStore.MediaColumns.MIME_TYPE, config.mimeType ?: "application/octet-stream")
                                    put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
                                }

                                val finalUri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)

                                if (finalUri != null) {
                                    resolver.openOutputStream(finalUri)?.use { outputStream ->
                                        FileInputStream(tempFile).use { inputStream ->
                                            inputStream.copyTo(outputStream)
                                        }
                                    }
                                    Log.d(TAG, "File saved to MediaStore: $finalUri")
                                    uri = finalUri
                                    newTabWebView?.onDownloadComplete(finalUri, config.mimeType)
                                } else {
                                    newTabWebView?.showDownloadErrorDialog()
                                }
                            } catch (e: Exception) {
                                Log.e(TAG, "Error saving to MediaStore: ${e.message}")
                                newTabWebView?.showDownloadErrorDialog()
                            }
                        } else {
                            // For older Android versions
                            uri = downloadedFileUri
                            newTabWebView?.onDownloadComplete(downloadedFileUri, config.mimeType)
                        }
                    }
                }
            } else {
                Log.e(TAG, "Download failed. Status: $status, Reason: $reason")
                newTabWebView?.showDownloadErrorDialog()
            }
        }
        cursor?.close()
    }, 1000)
}

/**
 * Only a successful status leads to handleDownloadCompleted; any other status is ignored here.
 */
private fun checkDownloadAndOpen(context: Context?, id: Long) {
    val query = DownloadManager.Query().setFilterById(id)
    dm.query(query)?.use { cursor ->
        if (cursor.moveToFirst()) {
            val statusIndex = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)
            val status = cursor.getInt(statusIndex)

            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                handleDownloadCompleted(context, id)
            }
        }
    }
}

/**
 * Returns the DownloadManager status of lastDownloadId, or -1 when the query gives no cursor or no
 * row.
 */
fun getDownloadStatus(): Int {
    val c = makeQuery()
    if (c != null) {
        if (c.moveToFirst()) {
            val index = c.getColumnIndex(DownloadManager.COLUMN_STATUS)
            val status = c.getInt(index)
            c.close()
            return status
        }
        c.close()
    }
    return -1
}

/**
 * The caller owns the returned cursor and must close it; getDownloadStatus does so on both paths.
 */
fun makeQuery(): Cursor? {
    val downloadQuery = DownloadManager.Query()
    downloadQuery.setFilterById(lastDownloadId)
    return dm.query(downloadQuery)
}

/**
 * Acts only when a completion set uri and saved is false: the resolver entry is deleted, ignoring
 * failures, and then the DownloadManager entry is removed.
 */
fun removeLastDownload(saved: Boolean) {
    if (uri != null && !saved) {
        try { activity?.contentResolver?.delete(uri!!, null, null) } catch (_: Exception) {}
        if (lastDownloadId != -1L) dm.remove(lastDownloadId)
    }
}

private fun isInsideFolder(folder: File?, file: File): Boolean {
    if (folder == null) return true
    return try {
        // The trailing separator keeps a sibling such as Downloads2 from matching a Downloads
        // prefix and also rejects the folder itself.
        file.canonicalPath.startsWith(folder.canonicalPath + File.separator)
    } catch (e: Exception) {
        false
    }
}

private fun tryToCreateDownloadsFolder() {
    // Runs only below Android 10; failures are ignored, because the request writes to the
    // app-specific folder rather than this one.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
        try {
            val folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            if (!folder.exists()) folder.mkdirs()
        } catch (_: Exception) {}
    }
}

fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
    if (requestCode == storageRequestCode) {
        // all is true on an empty array, so an empty result also retries the download.
        if (grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            startDownload() // Retry download once permission is granted
        } else {
            // Check if user clicked "Don't ask again"
            if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Passes true when no rationale would be shown for the first permission, which is
                // read as a permanent denial.
                newTabWebView?.onPermissionDenied(
                        !activity.shouldShowRequestPermissionRationale(permissions.firstOrNull() ?: ""))
            }
        }
    }
}

/**
 * Only drops the view reference so that later callbacks are skipped; receivers stay registered
 * until unregisterReceivers.
 */
fun unregister() {
    newTabWebView = null
}
}
