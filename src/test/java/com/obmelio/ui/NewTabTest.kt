/*
 * Robolectric tests of the in-app new-tab web view. They cover the forgot-password tab's return
 * link, portal-opened tabs with their titles, phone links, reload and close, and the portal's file
 * chooser. They also cover downloads that are shown, saved, printed or blocked by a denied storage
 * permission. Downloads is registered as the MediaStore provider, so saved files land in a cache
 * folder, and the Printer shadow records print jobs. download walks one file through
 * DownloadManager: request, bytes written to its destination, success status, then the completion
 * broadcast the app listens for.
 */
package com.obmelio.ui

import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintJob
import android.print.PrintManager
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.obmelio.ui.engagementportal.controllers.MepLoginUserController
import com.obmelio.ui.engagementportal.controllers.NewTabWebViewController
import com.obmelio.ui.engagementportal.controllers.portal.Mep3WebViewController
import com.obmelio.ui.engagementportal.navigation.PhoneNavigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import com.obmelio.ui.engagementportal.utils.PdfDocumentAdapter
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [NewTabTest.Printer::class])
class NewTabTest {

    /** MediaStore's Downloads as the device keeps them: a file per inserted row. */
    class Downloads : ContentProvider() {
        /**
         * Lazy because context is only set once the provider is attached. mkdirs makes the folder
         * exist before any file is opened in it.
         */
        private val dir by lazy { File(context!!.cacheDir, "media-downloads").apply { mkdirs() } }
        override fun onCreate() = true
        /**
         * No row is stored: the returned Uri only appends the display name, and openFile and
         * delete map that last segment back to a file in dir. Two inserts with the same name share
         * one Uri and one file.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri =
            Uri.withAppendedPath(uri, values!!.getAsString(MediaStore.MediaColumns.DISPLAY_NAME))
        /**
         * A write mode from parseMode creates the file, so insert-then-write works without insert
         * touching disk. In read mode a missing file throws FileNotFoundException, which the draft
         * check in the PDF test relies on.
         */
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(File(dir, uri.lastPathSegment!!), ParcelFileDescriptor.parseMode(mode))
        /**
         * Returns the number of rows removed, 1 when the file existed and was deleted and 0
         * otherwise.
         */
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = if (File(dir, uri.lastPathSegment!!).delete()) 1 else 0
        /**
         * Query, update and getType answer nothing; only insert, openFile and delete do any work
         * here.
         */
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) = null
        override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<out String>?) = 0
        override fun getType(uri: Uri) = null
    }

    /** The print spooler: keeps the job it is handed. */
    @Implements(PrintManager::class)
    class Printer {
        /**
         * Replaces PrintManager.print. It records the job name and adapter in job and returns null
         * instead of a PrintJob.
         */
        @Implementation
        fun print(name: String, adapter: PrintDocumentAdapter, attributes: PrintAttributes?): PrintJob? = null.also { job = name to adapter }
        /**
         * Kept in the companion so the test can read what the shadow saw. Nothing here clears it,
         * so it holds the last job seen.
         */
        companion object { var job: Pair<String, PrintDocumentAdapter>? = null }
    }

    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        StandIn.setUp()
        // Registers Downloads under the MediaStore authority, so the app's inserts and opens on
        // MediaStore.Downloads reach it.
        Robolectric.setupContentProvider(Downloads::class.java, MediaStore.AUTHORITY)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        App.idleUntil { App.top(activity) is MepLoginUserController }
    }

    /**
     * These are getters, not stored values. Each use reads the controller now on top, so they
     * follow tabs opened and closed within a test. tab throws ClassCastException when the top is
     * not a tab.
     */
    private val tab get() = App.top(activity) as NewTabWebViewController
    private val tabView get() = tab.view!!.find<WebView>(R.id.new_tab_webview)
    /**
     * Hands the URL to the tab's WebViewClient as if the page navigated there, and asserts the app
     * consumed it instead of letting the view load it.
     */
    private fun link(url: String) = assertTrue(shadowOf(tabView).webViewClient.shouldOverrideUrlLoading(tabView, url))
    private fun title() = tab.view!!.find<TextView>(R.id.toolbar_title_tv).text.toString()

    private fun openTab(url: String) {
        // Opens a tab through PhoneNavigator on the activity's router directly, with no page link
        // involved.
        PhoneNavigator(App.router(activity)).showNewTabWebView(url)
        App.idleUntil { App.top(activity) is NewTabWebViewController }
    }

    /** The page offers a file; the system downloads it (the bytes given) and says so. */
    private fun download(name: String, mime: String, bytes: ByteArray): DownloadManager.Request {
        val url = "https://x.test/files/$name"
        // A cookie set for the file URL is expected on the request as a cookie header, checked
        // below.
        CookieManager.getInstance().setCookie(url, "session=s1")
        // The file name travels in the content-disposition argument, and the length passed is the
        // byte count.
        shadowOf(tabView).downloadListener.onDownloadStart(url, "UA", "attachment; filename=$name", mime, bytes.size.toLong())
        val dm = shadowOf(activity.getSystemService(DownloadManager::class.java))
        // The test takes the newest request's id as requestCount - 1. For example, after two
        // downloads in one test the latest is id 1.
        val id = dm.requestCount - 1L
        val request = dm.getRequest(id)
        val shadowRequest = shadowOf(request)
        assertTrue(shadowRequest.requestHeaders.any { it.first == "cookie" && it.second.contains("session=s1") })
        // No network is involved: the test writes the bytes to the request's destination itself,
        // creating its folder first.
        File(shadowRequest.destination.path!!).apply { parentFile!!.mkdirs() }.writeBytes(bytes)
        // Success must be set before the broadcast, since the app's receiver is sent only the id
        // to look up.
        shadowRequest.status = DownloadManager.STATUS_SUCCESSFUL
        activity.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        // Advances the main looper by one second, so work the receiver posts within that time runs
        // before the caller continues.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        return request
    }

    @Test
    fun forgotPasswordTabHidesItsBarAndItsLoginLinkReturnsWithTheMessage() {
        App.top(activity).view!!.find<TextView>(R.id.controller_login_user_lnk_forgot_password_id).performClick()
        App.idleUntil { App.top(activity) is NewTabWebViewController }
        // A tab opened from the login screen hides its top bar.
        assertEquals(View.GONE, tab.view!!.find<View>(R.id.new_tab_top_bar).visibility)
        // A nativelink Login URL closes the tab and passes SuccessMessage, percent-decoded, to the
        // login screen's fourth banner.
        link("nativelink://Login?SuccessMessage=Your%20password%20was%20reset")
        App.idleUntil { App.top(activity) is MepLoginUserController }
        val login = App.top(activity).view!!
        assertEquals(View.VISIBLE, login.find<View>(R.id.alert_message_layout4).visibility)
        assertEquals("Your password was reset", login.find<TextView>(R.id.loginMessageTV4).text.toString())

        // a message with a stray escape comes back as it was sent
        login.find<TextView>(R.id.controller_login_user_lnk_forgot_password_id).performClick()
        App.idleUntil { App.top(activity) is NewTabWebViewController }
        // The trailing bare % is not valid percent-encoding. The assertion below expects the
        // message exactly as sent, with %20 left in place.
        link("nativelink://Login?SuccessMessage=Reset%20100%")
        App.idleUntil { App.top(activity) is MepLoginUserController }
        assertEquals("Reset%20100%", App.top(activity).view!!.find<TextView>(R.id.loginMessageTV4).text.toString())
    }

    @Test
    fun portalTabShowsThePageTitleAndClosesOrReloadsThePortal() {
        App.signIn(activity, "alice.ng", "Tulip-4821")
        App.idleUntil { App.top(activity) is Mep3WebViewController }
        val portal = App.top(activity).view!!.find<WebView>(R.id.webView)
        val portalClient = shadowOf(portal).webViewClient
        // A newtab: prefix from the portal is consumed and opens a tab whose top bar is shown.
        assertTrue(portalClient.shouldOverrideUrlLoading(portal, "newtab:https://x.test/benefits"))
        App.idleUntil { App.top(activity) is NewTabWebViewController }
        assertEquals(View.VISIBLE, tab.view!!.find<View>(R.id.new_tab_top_bar).visibility)
        // Until the page reports its title, the toolbar shows the URL without the prefix.
        assertEquals("https://x.test/benefits", title())
        // At full progress the tab evaluates script for the page title. The JSON-quoted reply is
        // unquoted before it reaches the toolbar.
        shadowOf(tabView).webChromeClient.onProgressChanged(tabView, 100)
        shadowOf(tabView).lastEvaluatedJavascriptCallback.onReceiveValue("\"Your benefits\"")
        assertEquals("Your benefits", title())
        // a phone link on a device with no dialer
        shadowOf(activity.application).checkActivities(true)
        link("tel:555-0101")
        shadowOf(activity.application).checkActivities(false)
        assertEquals("No app found on your device for this link", ShadowToast.getTextOfLatestToast())

        // A reload=true link in the tab reloads the portal's web view behind it exactly once.
        val reloads = shadowOf(portal).reloadInvocations
        link("https://x.test/benefits?reload=true")
        assertEquals(reloads + 1, shadowOf(portal).reloadInvocations)
        // closenewtab=true closes the tab and returns to the portal.
        link("https://x.test/done?closenewtab=true")
        App.idleUntil { App.top(activity) is Mep3WebViewController }

        portalClient.shouldOverrideUrlLoading(portal, "newtab:https://x.test/benefits")
        App.idleUntil { App.top(activity) is NewTabWebViewController }
        // The close icon is the other way back to the portal.
        tab.view!!.find<View>(R.id.close_iv).performClick()
        App.idleUntil { App.top(activity) is Mep3WebViewController }

        // the page's file chooser gets the picked file
        var picked: Array<Uri>? = null
        // The chooser params are built by hand. createIntent supplies the GET_CONTENT intent that
        // the app is expected to wrap in a chooser.
        shadowOf(portal).webChromeClient.onShowFileChooser(portal, ValueCallback { picked = it }, object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("*/*")
            override fun isCaptureEnabled() = false
            override fun getTitle() = null
            override fun getFilenameHint() = null
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT)
        })
        // The app starts the chooser for a result. A result with one picked Uri must reach the
        // page's callback as a one-element array.
        val chooser = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.action)
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://picked/1")))
        assertEquals("content://picked/1", picked!!.single().toString())
    }

    @Test
    fun aDownloadedPdfShowsAndIsSavedOrPrinted() {
        openTab("https://x.test/forms")
        // A minimal PDF header and trailer under the PDF MIME type.
        download("form.pdf", "application/pdf", "%PDF-1.4\n1 0 obj << /Type /Page >> endobj\n%%EOF".toByteArray())
        // The progress bar hides once the file has been opened into pdf_view.
        App.idleUntil { tab.view!!.find<View>(R.id.pdf_progress_bar).visibility == View.GONE }
        assertEquals(View.VISIBLE, tab.view!!.find<View>(R.id.pdf_view).visibility)
        // Runs pending main-looper work so the toolbar menu is built before it is read.
        ShadowLooper.idleMainLooper()
        val menu = tab.view!!.find<Toolbar>(R.id.new_tab_toolbar).menu
        assertEquals("Print", menu.findItem(R.id.menu_print).title)

        // Print hands the document to PrintManager through a PdfDocumentAdapter, titled with the
        // print_document string.
        menu.performIdentifierAction(R.id.menu_print, 0)
        assertEquals(activity.getString(R.string.print_document), Printer.job!!.first)
        assertTrue(Printer.job!!.second is PdfDocumentAdapter)

        // The first downloads action saves the file to MediaStore Downloads and shows the saved
        // toast. After the menu is rebuilt, the same item opens the system downloads list.
        menu.performIdentifierAction(R.id.menu_downloads, 0)
        assertEquals(activity.getString(R.string.saved), ShadowToast.getTextOfLatestToast())
        activity.invalidateOptionsMenu()
        ShadowLooper.idleMainLooper()
        assertEquals(activity.getString(R.string.open_downloads), menu.findItem(R.id.menu_downloads).title)
        menu.performIdentifierAction(R.id.menu_downloads, 0)
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, shadowOf(activity).nextStartedActivity.action)
        // Leaving the tab keeps a saved file: it can still be read through the Downloads provider
        // by its display name.
        activity.onBackPressed()
        App.idleUntil { App.top(activity) is MepLoginUserController }
        val kept = activity.contentResolver.openInputStream(Uri.withAppendedPath(MediaStore.Downloads.EXTERNAL_CONTENT_URI, "form.pdf"))!!
        assertTrue(String(kept.readBytes()).startsWith("%PDF-"))

        // one not saved is removed when its tab closes
        openTab("https://x.test/forms")
        // A file left unsaved is deleted when its tab closes. Opening it for reading then throws,
        // and runCatching records the failure.
        download("draft.pdf", "application/pdf", "%PDF-1.4\n%%EOF".toByteArray())
        activity.onBackPressed()
        App.idleUntil { App.top(activity) is MepLoginUserController }
        assertTrue(runCatching { activity.contentResolver.openInputStream(Uri.withAppendedPath(MediaStore.Downloads.EXTERNAL_CONTENT_URI, "draft.pdf")) }.isFailure)
    }

    @Test
    fun imagesShowOtherFilesLinkToDownloadsAndADeniedPermissionLeadsToSettings() {
        openTab("https://x.test/a")
        // The image MIME type is what routes the file to imagefile_iv instead of the PDF or
        // download views.
        download("card.png", "image/png", ByteArray(8))
        App.idleUntil { tab.view!!.find<View>(R.id.imagefile_iv).visibility == View.VISIBLE }
        App.router(activity).popCurrentController()

        openTab("https://x.test/b")
        // A type that is neither image nor PDF shows download_tv, which opens the system downloads
        // list.
        download("notes.txt", "text/plain", "notes".toByteArray())
        App.idleUntil { tab.view!!.find<View>(R.id.download_tv).visibility == View.VISIBLE }
        tab.view!!.find<View>(R.id.download_tv).performClick()
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, shadowOf(activity).nextStartedActivity.action)

        // storage permission denied for good: the settings dialog opens the app's settings, and on return the download restarts
        val requests = shadowOf(activity.getSystemService(DownloadManager::class.java)).requestCount
        val storage = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Delivers a denied storage result with request code 169. The tab shows its try-again link
        // and a dialog pointing to settings.
        activity.onRequestPermissionsResult(169, storage, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(View.VISIBLE, tab.view!!.find<View>(R.id.try_again_tv).visibility)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(activity.getString(R.string.grat_permission_from_settings), shadowOf(dialog).message)
        // The positive button starts this package's app-details settings for a result.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        val settings = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.action)
        assertEquals("package:${activity.packageName}", settings.intent.dataString)
        // Once the permission is granted and settings returns, exactly one new download request is
        // enqueued.
        shadowOf(activity.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null)
        assertEquals(requests + 1, shadowOf(activity.getSystemService(DownloadManager::class.java)).requestCount)
    }
}
