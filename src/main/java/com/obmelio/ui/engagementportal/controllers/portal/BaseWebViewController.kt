/*
 * Hosts the portal inside a WebView as an abstract Conductor controller that uses the Mosby MVP
 * view-state pattern. onCreateView builds the token and client managers from the component's
 * SharedPreferences and loads the stored session token and client. It then configures the WebView,
 * insets, progress, file chooser and geolocation, and finally hands control to the subclass's
 * doLogin. File-chooser and location requests are parked in fields and completed later in
 * onActivityResult and onRequestPermissionsResult. Presenter callbacks are forwarded to subclass
 * hooks such as doInitiateHealthDataSync.
 */
package com.obmelio.ui.engagementportal.controllers.portal

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.GeolocationPermissions
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

import com.google.gson.Gson
import com.hannesdorfmann.mosby3.conductor.viewstate.MvpViewStateController
import com.obmelio.ui.R
import com.obmelio.ui.MainActivity
import com.obmelio.ui.navigator
import com.obmelio.ui.engagementportal.client.PortalWebViewClient
import com.obmelio.ui.engagementportal.dagger.component.PortalWebViewComponent
import com.obmelio.ui.engagementportal.listener.PortalWebViewBuilderLifecycleListener
import com.obmelio.ui.engagementportal.manager.ClientManager
import com.obmelio.ui.engagementportal.manager.Mep3TokenManager
import com.obmelio.ui.engagementportal.manager.SessionTokenManager
import com.obmelio.ui.engagementportal.model.Client
import com.obmelio.ui.engagementportal.model.ClientSettingsResponse
import com.obmelio.ui.engagementportal.model.FitnessDeviceResponse
import com.obmelio.ui.engagementportal.model.SessionToken
import com.obmelio.ui.engagementportal.mvp.presenter.impl.PortalWebViewPresenterImpl
import com.obmelio.ui.engagementportal.mvp.view.PortalWebView
import com.obmelio.ui.engagementportal.mvp.viewstate.PortalWebViewState
import com.obmelio.ui.engagementportal.net.api.ApiUrls
import com.obmelio.ui.engagementportal.utils.AppInfo
import com.obmelio.ui.engagementportal.utils.hide
import com.obmelio.ui.engagementportal.utils.show
import com.obmelio.ui.engagementportal.utils.showDialog
import com.obmelio.ui.engagementportal.utils.startAppSettings

import javax.inject.Inject

import timber.log.Timber

/**
 * Subclasses must supply portalWebViewComponent, because onCreateView and createPresenter both
 * read it.
 */
abstract class BaseWebViewController : MvpViewStateController<PortalWebView, PortalWebViewPresenterImpl, PortalWebViewState>(), PortalWebView {
    /**
     * Stays null until onCreateView runs, and the navigation helpers below do nothing while it is
     * null.
     */
    private var rootView: View? = null

    /**
     * Assigned in onCreateView, so doLogout and doOrganizationSearch throw if they are called
     * before the view is created.
     */
    protected lateinit var sessionTokenManager: SessionTokenManager
    protected lateinit var mep3TokenManager: Mep3TokenManager

    /**
     * onCreateView overwrites this with the component's instance, whether or not injection ran.
     */
    @Inject lateinit var sharedPreferences: SharedPreferences

    @Inject
    lateinit var portalWebViewBuilderLifecycleListener: PortalWebViewBuilderLifecycleListener

    /**
     * Null before onCreateView, or when the inflated layout has no R.id.webView.
     */
    protected var portalWebView: WebView? = null
    /**
     * Assigned only when the WebView is found, so the progress helpers throw if the layout has no
     * WebView.
     */
    protected lateinit var progressBar: ProgressBar

    protected var mainActivity: MainActivity? = null

    /**
     * Holds a pending geolocation request between the WebView prompt and the permission result.
     */
    internal var locationCallback: GeolocationPermissions.Callback? = null
    internal var locationOrigin: String? = null

    /**
     * Matched in onActivityResult to route the chooser result back to webViewFilePathCallback.
     */
    val INPUT_FILE_REQUEST_CODE = 1
    /**
     * Holds the one outstanding file-chooser callback, and is cleared once it is answered.
     */
    internal var webViewFilePathCallback: ValueCallback<Array<Uri>>? = null
    override var client: Client? = null
    private lateinit var clientManager: ClientManager

    /**
     * Empty string when no client is stored.
     */
    val clientGuid: String
        get() = client?.clientGuid ?: ""

    val PROVIDER_RESOURCE_CODE = "samsung_health"
    val FITNESS_PROVIDER_CODE = "FP_Validic"

    protected var sessionToken: SessionToken? = null

    val baseUriForPortalUrl: String = ApiUrls.portalUrl
    val baseUriForExternalLinking: String = ApiUrls.extLinkingUrl

    /**
     * Matched in onRequestPermissionsResult to pick out the location request.
     */
    val locationRequestCode = 129

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        rootView = inflater.inflate(R.layout.controller_webview, container, false)

        // Must come before the managers are built, since each of them reads from these
        // preferences.
        sharedPreferences = portalWebViewComponent.sharedPreferences()
        clientManager = ClientManager(sharedPreferences)
        sessionTokenManager = SessionTokenManager(sharedPreferences)
        mep3TokenManager = Mep3TokenManager(sharedPreferences)

        sessionToken = sessionTokenManager.read()
        client = clientManager.read()

        portalWebView = rootView?.findViewById<WebView>(R.id.webView)

        // Without a WebView the inflated root is returned unconfigured and doLogin is never
        // called.
        if (portalWebView != null) {

            // Throws ClassCastException if the host activity is not MainActivity.
            mainActivity = activity as MainActivity
            mainActivity!!.setPortalWebView(portalWebView!!)
            progressBar = rootView?.findViewById<ProgressBar>(R.id.progressBar)!!

            mainActivity!!.window.let {
                val view = it.decorView.rootView
                // Pads the window's root view by the system bar sizes, so content is not drawn
                // under the status or navigation bars.
                ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
                    val innerPadding = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                    v.setPadding(
                        innerPadding.left, innerPadding.top, innerPadding.right, innerPadding.bottom
                    )
                    insets
                }
                // Setting these flags to false requests light-coloured status and navigation bar
                // icons, suited to a dark background.
                WindowInsetsControllerCompat(it, it.decorView).apply {
                    isAppearanceLightStatusBars = false
                }
                WindowInsetsControllerCompat(it, it.decorView).apply {
                    isAppearanceLightNavigationBars = false
                }
            }
            val portalWebViewClient = PortalWebViewClient(this, resources!!)
            portalWebView?.webViewClient = portalWebViewClient
            portalWebView?.webChromeClient = object : WebChromeClient() {

                var filePathCallback: ValueCallback<Array<Uri>>? = null

                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    // The bar is shown only when the WebViewClient allows it and the load is not
                    // finished.
                    if (portalWebViewClient.showProgress && newProgress != 100) {
                        progressBar.show()
                    }

                    progressBar.progress = newProgress
                    // The value is capped at 95, so a finished load of 100 shows as 95 until
                    // hideProgress resets the bar to 0.
                    if (newProgress >= 95) {
                        progressBar.progress = 95
                    }
                }

                /**
                 * The callback method used to notify your app that a file chooser UI should be presented to the user.
                 * @return true if filePathCallback will be invoked, false to use default handling.
                 */
                override fun onShowFileChooser(
                    webView: WebView,
                    filePathCallback: ValueCallback<Array<Uri>>,
                    fileChooserParams: FileChooserParams,
                ): Boolean {
                    // A callback left from an earlier chooser gets null, which tells the WebView
                    // that request was cancelled before the new one replaces it.
                    if (webViewFilePathCallback != null) {
                        webViewFilePathCallback!!.onReceiveValue(null)
                    }

                    webViewFilePathCallback = filePathCallback

                    val intent = Intent(Intent.ACTION_GET_CONTENT)
                    intent.addCategory(Intent.CATEGORY_OPENABLE)
                    intent.type = "*/*"

                    val chooserIntent = Intent(Intent.ACTION_CHOOSER)
                    chooserIntent.putExtra(Intent.EXTRA_INTENT, intent)
                    chooserIntent.putExtra(Intent.EXTRA_TITLE, "File Chooser")

                    // The picked file comes back through onActivityResult, which is why true is
                    // returned here.
                    startActivityForResult(chooserIntent, INPUT_FILE_REQUEST_CODE)
                    return true
                }

                // permission for location access
                override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?) {
                    // With no activity attached, the request is dropped and the callback is never
                    // invoked.
                    val context = activity ?: return
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        // Kept for onRequestPermissionsResult, which answers the WebView once the
                        // user decides.
                        locationOrigin = origin
                        locationCallback = callback
                        ActivityCompat.requestPermissions(context, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), locationRequestCode)
                    } else {
                        // granting permission for location if you've already granted permission.
                        callback?.invoke(origin, true, true)
                    }
                }
            }

            portalWebView?.setBackgroundColor(Color.TRANSPARENT)
            portalWebView?.settings?.javaScriptEnabled = true
            portalWebView?.settings?.domStorageEnabled = true
            portalWebView?.settings?.mediaPlaybackRequiresUserGesture = false
            portalWebView?.settings?.setGeolocationEnabled(true)
            portalWebView?.settings?.setJavaScriptCanOpenWindowsAutomatically(true)
            portalWebView?.settings?.useWideViewPort = true

            doLogin(portalWebView!!)
        }
        return rootView!!
    }

    abstract fun doInitiateHealthDataSync()

    abstract fun doInitiateHealthDataDeviceActivated()

    abstract fun doInitiateHealthDataDeviceDeactivated()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Other request codes, or a result with no pending callback, go to the default handling.
        if (requestCode != INPUT_FILE_REQUEST_CODE || webViewFilePathCallback == null) {
            super.onActivityResult(requestCode, resultCode, data)
            return
        }
        // Stays null on cancel or when there is no data, and null tells the WebView that nothing
        // was chosen. Only the single URI in dataString is read.
        var results: Array<Uri>? = null
        // Check that the response is a good one
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                val dataString = data.dataString
                if (dataString != null) {
                    results = arrayOf(Uri.parse(dataString))
                }
            }
        }

        webViewFilePathCallback!!.onReceiveValue(results)
        // Cleared so the next chooser does not cancel a callback that has already been answered.
        webViewFilePathCallback = null
    }

    override fun createPresenter(): PortalWebViewPresenterImpl {
        return portalWebViewComponent.portalWebViewPresenter()
    }

    override fun createViewState(): PortalWebViewState {
        return PortalWebViewState()
    }

    override fun onNewViewStateInstance() {
        // No implementation needed for this method
    }

    abstract fun doLogin(webView: WebView)

    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {
        // No implementation needed for this method
    }

    abstract fun redirectToGuid(guid: String)

    override fun showLoading() {
        // The view state records loading, so it can be restored after a configuration change.
        viewState.setShowLoading()
    }

    override fun showForm() {
        viewState.setShowForm()
    }

    override fun onSuccessClientSettingsResponse(clientSettingsResponse: ClientSettingsResponse) {
        // No implementation needed for this method
    }

    override fun onSuccessHealthDataFitnessActivatedDeviceResponse(fitnessDeviceResponse: FitnessDeviceResponse) {
        // A successful activation starts the subclass's health-data sync.
        doInitiateHealthDataSync()
    }

    override fun onSuccessHealthDataFitnessDeactivatedDeviceResponse(fitnessDeviceResponse: FitnessDeviceResponse) {
        // Serialised to JSON only for the debug log.
        val gson = Gson()
        val res = gson.toJson(fitnessDeviceResponse)
        Timber.d("**** fitness device response: %s", res)

        val activity = activity as MainActivity
        Toast.makeText(activity, "Disconnecting device...", Toast.LENGTH_LONG).show()

        // Reloads the page so the portal shows the device as disconnected.
        portalWebView?.reload()
    }

    abstract val portalWebViewComponent: PortalWebViewComponent

    fun doLogout() {
        // Marks the user as logged out and allows the FP dialog again before the token is cleared.
        AppInfo.isLoggedIn = false
        AppInfo.canShowFPDialog = true
        sessionTokenManager.clear()
        rootView?.let { navigator.showMepLoginUser(it) }
    }

    fun doOrganizationSearch() {
        AppInfo.isLoggedIn = false
        sessionTokenManager.clear()
        rootView?.let {
            // If the client needs a login, the back stack is cleared and the login screen is
            // shown; otherwise the app just goes back one screen.
            if (client?.isLoginRequired == true) {
                navigator.router.popToRoot()
                navigator.showMepLoginUser(it)
            } else mainActivity?.goBack()
        }
    }

    fun showProgress() {
        progressBar.show()
    }

    fun hideProgress() {
        // Reset to 0 so the next showProgress starts from an empty bar.
        progressBar.progress = 0
        progressBar.hide()
    }

    fun doVideoLoadInNewScreen(videoResourceEndpoint: String) {
        // Loads the video URL in the same WebView, and only after the view exists.
        rootView?.let { portalWebView?.loadUrl(videoResourceEndpoint) }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == locationRequestCode) {
            // Only one permission is requested, so normally there is a single result. Each result
            // answers the stored callback, and true asks the WebView to remember the decision.
            for (result in grantResults) {
                if (result == PackageManager.PERMISSION_GRANTED) {
                    locationCallback?.invoke(locationOrigin, true, true)
                } else {
                    locationCallback?.invoke(locationOrigin, false, true)
                    val context = activity
                    if (context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // A denial where no rationale should be shown is treated as "don't ask
                        // again". indexOf finds the first entry with the same result code, which
                        // is index 0 for the single location permission.
                        onPermissionDenied(!context.shouldShowRequestPermissionRationale(permissions[grantResults.indexOf(result)]))
                    }
                }
            }
        }
    }

    fun onPermissionDenied(dontAskAgain: Boolean) {
        if (dontAskAgain) {
            // Offers to open the app settings, and dismissing the dialog does nothing.
            showDialog(context = activity, R.string.grat_permission_from_settings, positive = { _, _ ->
                startAppSettings(activity = activity)
            }, negative = { _, _ -> })
        }
    }

    fun reload() {
        portalWebView?.reload()
    }

    fun openWebPageInNewWindow(uri: Uri) {
        hideProgress()
        rootView?.let {
            navigator.showNewTabWebView(uri.toString())
        }
    }

    fun openMailOrPhoneIntent(uri: Uri) {
        hideProgress()
        // For example, "tel:123" opens the dialler with ACTION_DIAL, while a mailto: link uses
        // ACTION_SENDTO.
        val intentAction = if (uri.toString().startsWith("tel:")) Intent.ACTION_DIAL else Intent.ACTION_SENDTO
        try {
            startActivity(Intent(intentAction, uri))
        } catch (e: ActivityNotFoundException) {
            // Shown when no installed app can handle the link.
            Toast.makeText(applicationContext, "No app found on your device for this link", Toast.LENGTH_SHORT).show()
        }
    }

    fun openCalendar(uri: Uri) {
        // Reparsing the string form gives an equivalent URI, which is opened with ACTION_VIEW.
        val calendarUri = Uri.parse(uri.toString())
        startActivity(Intent(Intent.ACTION_VIEW, calendarUri))
    }

    fun handleBackPressed(): Boolean {
        // Returns true when the WebView consumed the back press, and false so the caller handles
        // it.
        if (portalWebView != null && portalWebView?.canGoBack() == true) {
            portalWebView?.goBack()
            return true
        } else {
            return false
        }
    }
}
