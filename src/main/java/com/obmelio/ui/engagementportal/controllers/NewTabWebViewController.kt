/*
 * Shows one URL in a WebView inside a Conductor controller and, when the page starts a download,
 * shows the file natively: PDFs in a PDFView with print and save menu items, images in an
 * ImageView through Glide, and any other type as a link to the downloads screen. onCreateView
 * reads the arguments and then runs initViews before setUpWebView, because the second uses the
 * views found by the first and starts the page load. The WebView's download listener creates an
 * HADownloadManagerNew, which calls back into onDownloadComplete and onPermissionDenied. The
 * presenter and view state are empty, so all screen state lives in this controller's fields.
 */
package com.obmelio.ui.engagementportal.controllers

import android.Manifest
import android.annotation.SuppressLint
import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.print.PrintAttributes
import android.print.PrintManager
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.DownloadListener
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat

import com.bumptech.glide.Glide
import com.github.barteksc.pdfviewer.PDFView
import com.google.android.material.appbar.AppBarLayout
import com.hannesdorfmann.mosby3.conductor.viewstate.MvpViewStateController
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.obmelio.ui.R
import com.obmelio.ui.MainActivity
import com.obmelio.ui.navigator
import com.obmelio.ui.engagementportal.client.NewTabWebViewClient
import com.obmelio.ui.engagementportal.constants.Constants
import com.obmelio.ui.engagementportal.controllers.portal.BaseWebViewController
import com.obmelio.ui.engagementportal.model.DownloadConfig
import com.obmelio.ui.engagementportal.mvp.view.NewTabWebView
import com.obmelio.ui.engagementportal.mvp.viewstate.NewTabWebViewState
import com.obmelio.ui.engagementportal.utils.AppInfo
import com.obmelio.ui.engagementportal.utils.HADownloadManagerNew
import com.obmelio.ui.engagementportal.utils.PdfDocumentAdapter
import com.obmelio.ui.engagementportal.utils.appSettingsRequestCode
import com.obmelio.ui.engagementportal.utils.hasValidDownloadManager
import com.obmelio.ui.engagementportal.utils.hide
import com.obmelio.ui.engagementportal.utils.isValidUrl
import com.obmelio.ui.engagementportal.utils.openDownloads
import com.obmelio.ui.engagementportal.utils.requireContext
import com.obmelio.ui.engagementportal.utils.isVisible
import com.obmelio.ui.engagementportal.utils.show
import com.obmelio.ui.engagementportal.utils.showDialog
import com.obmelio.ui.engagementportal.utils.startAppSettings

class NewTabWebViewController(bundle: Bundle) :
    MvpViewStateController<NewTabWebView, MvpBasePresenter<NewTabWebView>, NewTabWebViewState>(bundle),
    NewTabWebView {

    /**
     * These three are filled from args in onCreateView; the initial values only hold until then.
     */
    private var url: String? = null
    /**
     * When true, leaving through goBack or navigateToLoginScreen sets AppInfo.canShowFPDialog
     * first.
     */
    private var isExternalUrl: Boolean = false
    private var showTopLinkBar: Boolean = true

    private lateinit var rootView: View

    private lateinit var newTabWebView: WebView
    private lateinit var pdfView: PDFView
    private lateinit var titleTv: TextView
    private lateinit var closeIv: ImageView
    private lateinit var downloadProgressBar: ProgressBar
    private lateinit var progressBar: ProgressBar
    private lateinit var tryAgainTv: TextView
    private lateinit var imageFileIv: ImageView
    private lateinit var downloadTv: TextView
    private lateinit var newTabTopBar: AppBarLayout

    /**
     * Null until the first download starts. Each new download replaces it, so retry, permission
     * results and onDestroy act only on the latest one.
     */
    private var downloadManager: HADownloadManagerNew? = null
    /**
     * Set only when a downloaded PDF is displayed; createPrintJob returns early while it is null.
     */
    private var pdfUri: Uri? = null

    private lateinit var toolbar: Toolbar
    /**
     * Becomes true when an image or other non-PDF file is shown, or when the user taps the save
     * item. onPrepareOptionsMenu then retitles that item, and onDestroy passes the flag to
     * removeLastDownload.
     */
    private var saved: Boolean = false
    private var mainActivity: MainActivity? = null

    /**
     * Needs rootView to be inflated already. The title starts as the raw url and is later replaced
     * by the page title or the file name.
     */
    fun initViews() {
        newTabWebView = rootView.findViewById(R.id.new_tab_webview)
        pdfView = rootView.findViewById(R.id.pdf_view)
        titleTv = rootView.findViewById(R.id.toolbar_title_tv)
        closeIv = rootView.findViewById(R.id.close_iv)
        downloadProgressBar = rootView.findViewById(R.id.pdf_progress_bar)
        tryAgainTv = rootView.findViewById(R.id.try_again_tv)
        imageFileIv = rootView.findViewById(R.id.imagefile_iv)
        downloadTv = rootView.findViewById(R.id.download_tv)
        toolbar = rootView.findViewById(R.id.new_tab_toolbar)

        closeIv.setOnClickListener {
            goBack()
        }
        titleTv.text = url
        // Retry restarts the current downloadManager. If no download was ever started, only the
        // two views change.
        tryAgainTv.setOnClickListener {
            downloadManager?.startDownload()
            downloadProgressBar.visibility = View.VISIBLE
            tryAgainTv.visibility = View.GONE
        }

        downloadTv.setOnClickListener {
            openDownloads()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun setUpWebView() {
        // progressBar is looked up here, not in initViews, so showProgress and
        // openMailOrPhoneIntent work only after setUpWebView has run.
        progressBar = rootView.findViewById(R.id.progressBar)
        //Enabling DOM storage and javascript in the webView
        newTabWebView.settings.domStorageEnabled = true
        newTabWebView.settings.pluginState = WebSettings.PluginState.ON
        newTabWebView.settings.mediaPlaybackRequiresUserGesture = false
        newTabWebView.settings.javaScriptEnabled = true
        newTabWebView.webViewClient = NewTabWebViewClient(this)

        newTabWebView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                progressBar.progress = newProgress
                // At 100 the bar is hidden and reset to 0, so the next load starts empty. The
                // document title is read at this point because the page has finished loading.
                if (newProgress == 100) {
                    progressBar.visibility = View.GONE
                    progressBar.progress = 0
                    setWebViewPageTitle()
                }
            }
        }
        newTabWebView.setDownloadListener(object : DownloadListener {
            override fun onDownloadStart(
                url: String,
                userAgent: String?,
                contentDisposition: String,
                mimetype: String?,
                contentLength: Long
            ) {
                // Both failed checks, a missing download manager and an invalid URL, end in the
                // same error dialog, and no download starts.
                val isDownloadAvailable = activity.hasValidDownloadManager
                if (isDownloadAvailable) {
                    if (url.isValidUrl()) {
                        // Keeps the text after the last "filename=" marker. Without the marker,
                        // split returns the whole header as its only element, so "attachment"
                        // stays "attachment".
                        val filename = contentDisposition.split("filename=").last()
                        val downloadConfig = DownloadConfig(
                            CookieManager.getInstance().getCookie(url),
                            url,
                            filename,
                            mimetype
                        )
                        downloadProgressBar.visibility = View.VISIBLE
                        downloadManager = HADownloadManagerNew(
                            activity,
                            this@NewTabWebViewController,
                            downloadConfig
                        )
                        downloadManager?.startDownload()
                        if (filename.isNotBlank()) {
                            // For URLs matching PDF_REGEX the title is the last path segment
                            // instead, e.g. ".../docs/report.pdf" gives "report.pdf".
                            if (!NewTabWebViewClient.PDF_REGEX.containsMatchIn(url)) {
                                titleTv.text = filename
                            } else {
                                val pdfName = url.substring(url.lastIndexOf('/') + 1, url.length)
                                titleTv.text = pdfName
                            }
                        }
                    } else {
                        showDownloadErrorDialog()
                    }
                } else {
                    showDownloadErrorDialog()
                }
            }
        })
        // A null url loads an empty string instead of throwing.
        newTabWebView.loadUrl(url.orEmpty())
    }

    override fun createPresenter() = MvpBasePresenter<NewTabWebView>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        rootView = inflater.inflate(R.layout.controller_new_tab_webview, container, false)
        // The cast throws if the host activity is not a MainActivity, so this controller only
        // works inside it.
        mainActivity = activity as MainActivity
        url = args.getString(KEY_URL)
        isExternalUrl = args.getBoolean(KEY_EXTERNAL_URL)
        // Bundle.getBoolean returns false for a missing key, which overrides the field's default
        // of true.
        showTopLinkBar = args.getBoolean(KEY_SHOW_TOP_LINK_BAR)
        newTabTopBar = rootView.findViewById(R.id.new_tab_top_bar)
        newTabTopBar.isVisible = showTopLinkBar

        initViews()
        setUpWebView()
        // Making this toolbar the action bar is what lets the PDF menu from onCreateOptionsMenu
        // appear in it.
        mainActivity?.setSupportActionBar(toolbar)
        return rootView
    }

    override fun createViewState() = NewTabWebViewState()

    override fun onNewViewStateInstance() {
    }

    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {
    }

    override fun onDownloadComplete(uri: Uri?, mimeType: String?) {
        // With a null uri nothing changes, so the download progress bar stays visible.
        if (uri == null) return
        // The status comes from the current downloadManager. STATUS_SUCCESSFUL,
        // ERROR_FILE_ALREADY_EXISTS and -1 are all treated as finished. Any other value, including
        // null when there is no manager, only hides the progress bar.
        when (downloadManager?.getDownloadStatus()) {
            // successful download and the download manager's additional finished states
            DownloadManager.STATUS_SUCCESSFUL,
            DownloadManager.ERROR_FILE_ALREADY_EXISTS,
            -1 -> {
                if (mimeType == null) return
                when {
                    // The PDF check is exact equality, while the image check uses contains, so
                    // "image/png" and "image/jpeg" both take the image branch.
                    mimeType.equals(HADownloadManagerNew.pdfMimeType) -> {
                        // show PDF in view
                        pdfView.visibility = View.VISIBLE
                        pdfUri = uri
                        toolbar.setPadding(0, 0, 0, 0)
                        // The options menu is enabled only on this branch, so print and save
                        // appear only once a PDF is on screen.
                        setHasOptionsMenu(true)
                        Log.e(
                            HADownloadManagerNew.TAG,
                            "pdfMimeType -> application/pdf"
                        )
                        // The progress bar stays up until PDFView reports onLoad or onError.
                        pdfView.fromUri(uri)
                            .enableSwipe(true)
                            .enableDoubletap(true)
                            .defaultPage(0)
                            .onError {
                                downloadProgressBar.visibility = View.GONE
                            }
                            .onLoad {
                                downloadProgressBar.visibility = View.GONE
                            }
                            .enableAnnotationRendering(false)
                            .enableAntialiasing(true)
                            .load()
                    }
                    mimeType.contains("image") -> {
                        // show image
                        saved = true
                        downloadProgressBar.visibility = View.GONE
                        imageFileIv.visibility = View.VISIBLE
                        Glide.with(requireContext()).load(uri).into(imageFileIv)
                    }
                    else -> {
                        saved = true
                        downloadTv.visibility = View.VISIBLE
                        downloadProgressBar.visibility = View.GONE
                    }
                }
            }
            else -> {
                downloadProgressBar.visibility = View.GONE
            }
        }
    }

    override fun setTitle(title: String) {
        titleTv.text = title
    }

    override fun goBack() {
        // The flag is set before navigating so it is already in place when the previous screen
        // shows.
        if (isExternalUrl) AppInfo.canShowFPDialog = true
        mainActivity?.goBack()
    }

    override fun navigateToLoginScreen() {
        if (isExternalUrl) AppInfo.canShowFPDialog = true
        navigator.showMepLoginUser(rootView)
    }

    override fun reloadMainWebView() {
        // Finds the portal WebView by tag in this router and reloads it. Nothing happens if no
        // controller has that tag or if it is of another type.
        val controller = router.getControllerWithTag(Constants.CONTROLLER_PORTAL_WEBVIEW_TAG)
        if (controller != null && controller is BaseWebViewController) {
            controller.reload()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Results are forwarded to the current download, and dropped if none has started.
        downloadManager?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            appSettingsRequestCode -> {
                // On return from the app settings screen, WRITE_EXTERNAL_STORAGE is checked again.
                // If it is now granted, the download restarts just as the retry button would;
                // otherwise the retry button stays visible.
                val isPermissionGranted = ActivityCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
                if (isPermissionGranted) {
                    downloadManager?.startDownload()
                    downloadProgressBar.visibility = View.VISIBLE
                    tryAgainTv.visibility = View.GONE
                }
            }
        }
    }

    private fun createPrintJob() {
        if (pdfUri == null) {
            return
        }

        (activity?.getSystemService(Context.PRINT_SERVICE) as PrintManager).let { printManager ->
            val printAdapter = PdfDocumentAdapter(activity!!, pdfUri!!)

            // Falls back to an empty job name when the activity is gone.
            val jobName = activity?.getString(R.string.print_document) ?: ""
            printManager.print(jobName, printAdapter, PrintAttributes.Builder().build())
        }
    }

    override fun showProgress() {
        progressBar.show()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.pdf_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_downloads -> {
                activity?.let {
                    // One item serves as both save and open downloads. Its title, changed by
                    // onPrepareOptionsMenu once saved is true, decides which action runs.
                    if (item.title == it.getString(R.string.menu_save)) {
                        saved = true
                        Toast.makeText(it, it.getString(R.string.saved), Toast.LENGTH_SHORT).show()
                    } else {
                        openDownloads()
                    }
                }
            }
            R.id.menu_print -> {
                createPrintJob()
            }
        }
        // Returns true for every item, including ids not handled here.
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        if (saved) {
            menu.findItem(R.id.menu_downloads).apply {
                title = activity?.getString(R.string.open_downloads)
            }
        }
    }

    override fun onDestroy() {
        // The saved flag goes to removeLastDownload before the manager and its receivers are
        // unregistered. All three calls are skipped if no download ever started.
        downloadManager?.removeLastDownload(saved)
        downloadManager?.unregister()
        downloadManager?.unregisterReceivers()
    }

    /**
     * Hides the progress bar and offers retry. With dontAskAgain the dialog sends the user to app
     * settings, and onActivityResult handles appSettingsRequestCode to resume the download.
     */
    override fun onPermissionDenied(dontAskAgain: Boolean) {
        downloadProgressBar.visibility = View.GONE
        tryAgainTv.visibility = View.VISIBLE
        if (dontAskAgain) {
            showDialog(
                context = activity,
                messageId = R.string.grat_permission_from_settings,
                positive = { _, _ ->
                    startAppSettings(activity)
                },
                negative = { _, _ -> }
            )
        }
    }

    override fun setWebViewPageTitle() {
        // evaluateJavascript returns the value JSON-encoded, so a string comes back in quotes;
        // removing them turns "\"Home\"" into Home. A page with an empty title yields a blank
        // string, and the current title is kept.
        newTabWebView.evaluateJavascript("(function() { return document.title; })();") {
            val title = it.replace("\"", "")
            if (title.isNotBlank()) {
                setTitle(title)
            }
        }
    }

    /**
     * Consumes back presses while the WebView has history. False tells the caller the page is at
     * its first entry.
     */
    fun handleBackPressed(): Boolean {
        if (newTabWebView.canGoBack()) {
            newTabWebView.goBack()
            return true
        }
        return false
    }

    override fun showDownloadErrorDialog() {
        downloadProgressBar.visibility = View.GONE
        showDialog(context = activity, messageId = R.string.something_went_wrong)
    }

    override fun openMailOrPhoneIntent(uri: Uri) {
        // The page load is abandoned for an external app, so the bar is reset and hidden here
        // rather than in onProgressChanged.
        progressBar.progress = 0
        progressBar.hide()

        // tel: links open the dialer without placing a call. Every other scheme passed here, such
        // as mailto:, goes to ACTION_SENDTO.
        val action = when {
            uri.toString().startsWith("tel:") -> Intent.ACTION_DIAL
            else -> Intent.ACTION_SENDTO
        }
        val intent = Intent(action, uri)
        try {
            // When no installed app handles the intent, a toast is shown instead of crashing.
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(applicationContext, "No app found on your device for this link", Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        /**
         * Argument keys read in onCreateView. A caller that omits KEY_URL gets a null url and an
         * empty page.
         */
        val KEY_URL = "NewTabWebViewController.url"
        val KEY_EXTERNAL_URL = "NewTabWebViewController.external_url"
        val KEY_SHOW_TOP_LINK_BAR = "NewTabWebViewController.show_top_link_bar"
    }

}
