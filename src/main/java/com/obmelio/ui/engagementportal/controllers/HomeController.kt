/*
 * Drives the home screen: it fetches an identity-server token, loads app settings with it, and
 * then routes the user to a login screen. onCreateView builds the managers over the component's
 * shared preferences, starts a token fetch that only saves the token, and prepares the info web
 * view. showForm, and onInternetAvailable when the web view is not yet visible, fetch a token and
 * pass its access token to the presenter to load app settings. onAppSettingsSuccess validates the
 * settings and, when they are valid, calls showNextScreen, which routes using the client saved in
 * preferences. A local broadcast receiver, registered only between onAttach and onDetach, also
 * calls showNextScreen.
 */
package com.obmelio.ui.engagementportal.controllers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.graphics.Typeface
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.obmelio.ui.BuildConfig
import com.obmelio.ui.MainActivity
import com.obmelio.ui.R
import com.obmelio.ui.daggerComponent
import com.obmelio.ui.navigator
import com.obmelio.ui.engagementportal.dagger.component.DaggerHomeComponent
import com.obmelio.ui.engagementportal.dagger.component.HomeComponent
import com.obmelio.ui.engagementportal.listener.HomeBuilderLifecycleListener
import com.obmelio.ui.engagementportal.manager.ClientManager
import com.obmelio.ui.engagementportal.manager.HAAppSettingsManager
import com.obmelio.ui.engagementportal.manager.Mep3TokenManager
import com.obmelio.ui.engagementportal.manager.SessionTokenManager
import com.obmelio.ui.engagementportal.model.Client
import com.obmelio.ui.engagementportal.model.HAAppSettings
import com.obmelio.ui.engagementportal.model.Mep3TokenResponse
import com.obmelio.ui.engagementportal.model.SessionToken
import com.obmelio.ui.engagementportal.mvp.presenter.impl.HomePresenterImpl
import com.obmelio.ui.engagementportal.mvp.view.HomeView
import com.obmelio.ui.engagementportal.mvp.viewstate.HomeViewState
import com.obmelio.ui.engagementportal.utils.showDialog
import com.obmelio.ui.engagementportal.utils.clearWebViewCookies
import com.obmelio.ui.engagementportal.utils.color
import com.obmelio.ui.engagementportal.utils.show
import com.obmelio.ui.engagementportal.utils.fadeIn
import com.obmelio.ui.engagementportal.utils.isInVisible
import com.obmelio.ui.engagementportal.utils.isVisible

import javax.inject.Inject

import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class HomeController : BaseLoginController<HomeView, HomePresenterImpl, HomeViewState>(), HomeView  {

    @Inject
    lateinit var sharedPreferences: SharedPreferences

    private lateinit var infoWebView: WebView
    private lateinit var btnContinue: Button
    private lateinit var versionTv: TextView
    private lateinit var progress: ProgressBar

    @Inject
    lateinit var homeBuilderLifecycleListener: HomeBuilderLifecycleListener
    private val TAG = "HomeController"
    private var appSettings: HAAppSettings? = null



    /**
     * The first access builds the component and injects this controller, which fills
     * sharedPreferences and homeBuilderLifecycleListener. The listener is added in a second also
     * block, after inject has run. Reversing the two blocks would read an uninitialized lateinit
     * and throw.
     */
    val homeComponent: HomeComponent  by lazy {
        DaggerHomeComponent.builder().controllerComponent(daggerComponent).build().also { it.inject(this) }
                .also { addLifecycleListener(homeBuilderLifecycleListener) }
    }

    override fun onNewViewStateInstance() {
        showForm()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = inflater.inflate(R.layout.controller_home, container, false)
        // This is normally the first access to homeComponent, so injection happens here. The
        // injected preferences are then replaced with the instance the component exposes.
        sharedPreferences = homeComponent.sharedPreferences()
        haAppSettingsManager = HAAppSettingsManager(activity, sharedPreferences, resources)
        clientManager = ClientManager(sharedPreferences)
        sessionTokenManager = SessionTokenManager(sharedPreferences)
        mep3TokenManager = Mep3TokenManager(sharedPreferences)
        progress = view.findViewById(R.id.progress)
        btnContinue = view.findViewById(R.id.controller_home_btn_action_submit)
        // The token from this fetch is only saved; app settings are requested from the fetch in
        // showForm.
        fetchIdentityServerTokenAndSave()
        setupWebView(view)
        versionTv = view.findViewById(R.id.version_tv)
        versionTv.text = "VERSION " + BuildConfig.VERSION_NAME
        setFontFamilies()
        clearWebViewCookies()

        return view
    }

    private fun setFontFamilies() {
        val typeface: Typeface? = resources?.getFont(R.font.brandon_grotesque_black)
        versionTv.typeface = typeface
    }

    private fun fetchIdentityServerTokenAndSave() {
        Log.e(TAG, "fetchIdentityServerTokenAndSave called")
        // The work runs on the IO scheduler and the results arrive on the main thread, so onError
        // can show a dialog. An error whose message is null is dropped without any dialog.
        createPresenter().doFetchIdentifierAccessToken().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<Mep3TokenResponse>() {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable?) {
                        e?.message?.let { showDialog(activity, it) }
                    }

                    override fun onNext(token: Mep3TokenResponse?) {
                        token?.let {
                            mep3TokenManager.save(it)
                            Log.e(TAG, "fetchIdentityServerTokenAndSave success")
                        }
                    }
                })
    }

    override fun createPresenter(): HomePresenterImpl {
        return homeComponent.homePresenter()
    }

    override fun createViewState(): HomeViewState {
        return HomeViewState()
    }

    override fun onAppSettingsSuccess(haAppSettingsNew: HAAppSettings, hasInfoText: Boolean) {
        Log.e(TAG, "onAppSettingsSuccess")
        // appSettings is stored whether or not validation passes. The loading indicator is hidden
        // in both branches, and only valid settings move on to the next screen.
        val isSettingsValidated = haAppSettingsManager.validateSettings(haAppSettingsNew)

        appSettings = haAppSettingsNew

        if (!isSettingsValidated) {
            showLoading(false)
            Log.e(TAG, "onAppSettingsSuccess isSettingsValidated = false")
        }  else {
            Log.e(TAG, "onAppSettingsSuccess isSettingsValidated = true")
            showNextScreen()
            showLoading(false)
        }
    }

    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {
    }

    private fun setupWebView(rootView: View) {
        infoWebView = rootView.findViewById(R.id.info_web_view)
        // Both activity!! calls here throw if the controller is not attached to an activity at
        // that point.
        infoWebView.setBackgroundColor(activity!!.color(R.color.light_orange))
        infoWebView.settings.cacheMode = WebSettings.LOAD_DEFAULT
        infoWebView.webViewClient = object : WebViewClient() {
            // Every finished page load shows the web view, fades it in and hides the loading
            // indicator.
            override fun onPageFinished(view: WebView?, url: String?) {
                infoWebView.show()
                infoWebView.fadeIn(activity!!)
                showLoading(false)
            }
        }
        infoWebView.settings.javaScriptEnabled = true
    }

    private fun showInfoWebView(html: String?) {
        // Null or blank HTML is skipped, so the web view keeps whatever it showed before.
        if (html.isNullOrBlank()) return
        infoWebView.loadData(html, "text/html", "utf-8")
    }


    override fun onSuccessLogin(sessionToken: SessionToken) {
        super.onSuccessLogin(sessionToken)
        showLoading(false)
    }

    /**
     * The client is saved before routing, so showNextScreen can read it back later. For example,
     * isLoginRequired=true with optInMep3=false leads to showLoginUser, and isLoginRequired=false
     * leads to showCitiLoginUser. Because the inner else has no braces, showLoading(false) runs
     * after either login-required route but not on the non-required route.
     */
    override fun onSuccessClientLoginSettings(client: Client) {
        clientManager.save(client)
        if (client.isLoginRequired) {
            if (client.optInMep3)
                navigator.showMepLoginUser(btnContinue)
            else
                navigator.showLoginUser(btnContinue)
                showLoading(false)
        } else {
            navigator.showCitiLoginUser(btnContinue)
        }
    }

    /**
     * When no client is saved, it falls back to the MEP login screen.
     */
    override fun showNextScreen() {
        Log.e(TAG, "showNextScreen called")
        clientManager.read()?.let {
            Log.e(TAG, "showNextScreen clientFromSharedPrefs != null")
            onSuccessClientLoginSettings(client = it)
        }
        ?: run {
            Log.e(TAG, "showNextScreen clientFromSharedPrefs == null")
            navigator.showMepLoginUser(btnContinue)
        }
    }

    /**
     * The form state is recorded first. The loading indicator is shown even when offline, and it
     * then stays visible until something else hides it.
     */
    override fun showForm() {
        viewState.setShowForm()
        if(isInternetAvailable()) {
            presenter.doFetchIdentifierAccessToken().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Subscriber<Mep3TokenResponse>() {
                        override fun onCompleted() {
                        }

                        override fun onError(e: Throwable?) {
                            e?.message?.let { showDialog(activity, it) }
                        }

                        override fun onNext(token: Mep3TokenResponse?) {
                            token?.let {
                                mep3TokenManager.save(it)
                                // The boolean true is passed through to the presenter unchanged,
                                // together with the new access token.
                                presenter.doFetchHAAppSettings(true, it.accessToken)
                            }
                        }
                    })
        }
        showLoading(true)
    }

    override fun showLoading(show: Boolean) {
        // Passing true makes the progress bar visible, and passing false hides it.
        progress.isInVisible = !show
    }

    /**
     * Unregistering here balances the registration made in onAttach, so the receiver does not
     * outlive the attached view, and it listens again when the view comes back.
     */
    override fun onDetach(view: View) {
        unregisterActionCancelBroadcast()
        // The loading indicator is hidden before the base class detaches, so it is not left
        // showing when the view returns.
        showLoading(false)
        super.onDetach(view)
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        registerActionCancelBroadcast()
    }

    // Moves on to the next screen when the app settings alert is cancelled
    val messageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            showNextScreen()
        }
    }

    fun registerActionCancelBroadcast() {
        // If there is no application context, nothing is registered; in that case the unregister
        // call below also does nothing.
        applicationContext?.also {
            LocalBroadcastManager.getInstance(it)
                    .registerReceiver(messageReceiver, IntentFilter("haAppSettings-alert-action-cancel"))
        }
    }

    fun unregisterActionCancelBroadcast() {
        applicationContext?.also {
            LocalBroadcastManager.getInstance(it).unregisterReceiver(messageReceiver)
        }
    }

    fun isInternetAvailable(): Boolean {
        // The cast throws if the activity is null or is not a MainActivity.
        return (activity as MainActivity).isInternetAvailable
    }

    fun displayReachabilityMsg() {
        (activity as MainActivity).displayReachabilityMsg(isInternetAvailable())
    }

    fun onInternetAvailable() {
        // Returns early until onCreateView has set up the web view, because reading an
        // uninitialized lateinit would throw.
        if(!this::infoWebView.isInitialized) return
        // A visible web view means settings content has already loaded, so the token and settings
        // are refetched only when it is not visible.
        if(!infoWebView.isVisible) {
            createPresenter().doFetchIdentifierAccessToken().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Subscriber<Mep3TokenResponse>() {
                        override fun onCompleted() {
                        }

                        override fun onError(e: Throwable?) {
                            e?.message?.let { showDialog(activity, it) }
                        }

                        override fun onNext(token: Mep3TokenResponse?) {
                            token?.let {
                                mep3TokenManager.save(it)
                                presenter.doFetchHAAppSettings(true, it.accessToken)
                            }
                        }
                    })
        }
    }

    override fun onError(message: String) {
        // The loading indicator is hidden before the base class handles the message.
        showLoading(false)
        super.onError(message)
    }
}
