/*
 * Runs the login screen for a client that was already chosen. onCreateView builds the Dagger
 * component, which injects this controller, then creates the managers and presenter over one
 * SharedPreferences instance. It then reads the stored client into the logo, title, phone and
 * email actions, and keeps a remember-me flag in sync with a checkbox. Tapping continue sends the
 * client GUID to the presenter. The view callbacks below then save session or MEP3 tokens and open
 * the web view through the navigator, or hide the progress bar and show an error. A separate
 * coroutine path fetches client settings from the MEP3 API, shows them and stores them.
 */
package com.obmelio.ui.engagementportal.controllers

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Typeface
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.google.firebase.analytics.FirebaseAnalytics
import com.obmelio.ui.R
import com.obmelio.ui.daggerComponent
import com.obmelio.ui.navigator
import com.obmelio.ui.engagementportal.constants.Constants
import com.obmelio.ui.engagementportal.dagger.component.DaggerLoginUserComponent
import com.obmelio.ui.engagementportal.dagger.component.LoginUserComponent
import com.obmelio.ui.engagementportal.listener.LoginUserBuilderLifecycleListener
import com.obmelio.ui.engagementportal.manager.ClientManager
import com.obmelio.ui.engagementportal.manager.HAAppSettingsManager
import com.obmelio.ui.engagementportal.manager.Mep3TokenManager
import com.obmelio.ui.engagementportal.manager.SessionTokenManager
import com.obmelio.ui.engagementportal.model.Client
import com.obmelio.ui.engagementportal.model.ClientNew
import com.obmelio.ui.engagementportal.model.Credentials
import com.obmelio.ui.engagementportal.model.HAAppSettings
import com.obmelio.ui.engagementportal.model.Mep3TokenResponse
import com.obmelio.ui.engagementportal.model.SessionToken
import com.obmelio.ui.engagementportal.mvp.presenter.impl.LoginUserPresenterImpl
import com.obmelio.ui.engagementportal.mvp.view.LoginUserView
import com.obmelio.ui.engagementportal.mvp.viewstate.LoginUserViewState
import com.obmelio.ui.engagementportal.net.api.Mep3ApiService
import com.obmelio.ui.engagementportal.utils.AppInfo
import com.obmelio.ui.engagementportal.utils.checkIsInitialized
import com.obmelio.ui.engagementportal.utils.clearWebViewCookies
import com.obmelio.ui.engagementportal.utils.requireContext
import com.obmelio.ui.engagementportal.utils.isInVisible
import com.jakewharton.rxbinding.widget.RxCompoundButton
import com.squareup.picasso.Picasso

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CitiLoginController :
    BaseLoginController<LoginUserView, LoginUserPresenterImpl, LoginUserViewState>(),
    LoginUserView {

    /**
     * Set by the inject call in citiLoginUserComponent, then registered as a lifecycle listener on
     * that same component.
     */
    @Inject
    lateinit var loginUserBuilderLifecycleListener: LoginUserBuilderLifecycleListener

    /**
     * Built on first access, which happens in onCreateView. The apply block injects this
     * controller and then registers the injected listener.
     */
    val citiLoginUserComponent: LoginUserComponent by lazy {
        DaggerLoginUserComponent
            .builder()
            .controllerComponent(daggerComponent)
            .build()
            .apply {
                inject(this@CitiLoginController)
                // This must follow inject, because the lateinit listener is only set by that call;
                // reading it earlier throws UninitializedPropertyAccessException.
                addLifecycleListener(loginUserBuilderLifecycleListener)
            }
    }

    /**
     * Injected, but onCreateView also reassigns it from the component, so all managers read the
     * same instance.
     */
    @Inject
    lateinit var sharedPreferences: SharedPreferences

    private lateinit var rxPreferences: RxSharedPreferences
    private lateinit var rootView: View
    private lateinit var btnContinueToSite: Button
    private lateinit var lnkNotYourClient: Button
    private lateinit var progress: ProgressBar
    private lateinit var rememberMeChkBox: CheckBox
    /**
     * Only set when a stored client exists. The continue button checks isInitialized, but
     * onAppSettingsSuccess reads it without a check.
     */
    private lateinit var clientGuid: String
    private lateinit var emailBtn: Button
    private lateinit var callBtn: Button
    private lateinit var anonymousLoginLogo: ImageView
    private lateinit var loginTitle: TextView
    private lateinit var contactHrTitle: TextView
    private lateinit var loginBottomInfoText: TextView
    private var haAppSettings: HAAppSettings? = null
    /**
     * Stays empty when the client has no phone, so dialing opens the dialer with a bare "tel:"
     * URI.
     */
    private var phoneNumber = ""
    private var emailAddress = ""
    private var client: Client? = null

    private lateinit var mFirebaseAnalytics: FirebaseAnalytics

    companion object {

        const val TAG = "CitiLoginController"
    }

    override fun onSuccessClientLoginSettings(client: Client) {
        super.onSuccessClientLoginSettings(client)
    }

    override fun onNewViewStateInstance() {
        showForm()
    }

    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        rootView = inflater.inflate(R.layout.controller_citi_login_page, container, false)
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())
        sharedPreferences = citiLoginUserComponent.sharedPreferences()
        clientManager = ClientManager(sharedPreferences)
        sessionTokenManager = SessionTokenManager(sharedPreferences)
        mep3TokenManager = Mep3TokenManager(sharedPreferences)
        haAppSettingsManager =
            HAAppSettingsManager(
                activity as Context,
                sharedPreferences, resources
            )
        presenter = createPresenter()
        // Null when nothing is stored. In that case the client info is not shown, clientGuid stays
        // unset and the email button gets no listener.
        client = clientManager.read()

        progress = rootView.findViewById(R.id.progress)
        loginTitle = rootView.findViewById(R.id.title)
        anonymousLoginLogo = rootView.findViewById(R.id.controller_anonymous_citi_img)
        contactHrTitle = rootView.findViewById(R.id.controller_anonymous_citi_contact_hr)
        loginBottomInfoText = rootView.findViewById(R.id.login_bottom_info_text)
        emailBtn = rootView.findViewById(R.id.email_btn)
        callBtn = rootView.findViewById(R.id.call_btn)
        lnkNotYourClient = rootView.findViewById(R.id.controller_anonymous_citi_back)
        rememberMeChkBox =
            rootView.findViewById(R.id.controller_anonymous_citi_checkbox_remember_me_id)
        btnContinueToSite = rootView.findViewById(R.id.controller_anonymous_citi_btn_continue)

        client?.let { client ->
            displayClientInfo(client)
            clientGuid = client.clientGuid
        }


        rxPreferences = RxSharedPreferences.create(sharedPreferences)
        // Defaults to false when the key was never written.
        val preferenceRememberMe = rxPreferences.getBoolean(
            Constants.CREDENTIALS_REMEMBER_ME_SHARED_PREFS_ID,
            false
        )

        // Forgets the stored client before returning to code entry, so the next screen does not
        // reuse it.
        lnkNotYourClient.setOnClickListener {
            clientManager.clear()

            showEnterCode(lnkNotYourClient)
        }

        callBtn.setOnClickListener {
            // ACTION_DIAL only fills in the dialer and does not place the call; for example, phone
            // 5551234 gives "tel:5551234".
            val callIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber"))
            try {
                startActivity(callIntent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(applicationContext, "No phone app found on your device", Toast.LENGTH_SHORT).show()
            }
        }

        // The checkbox is set from the stored value before the subscription below, so the stored
        // value is what the checkbox shows first.
        rememberMeChkBox.isChecked = preferenceRememberMe.get()
        btnContinueToSite.setOnClickListener {
            // Does nothing when either guard fails; no error is shown in that case.
            if (this::clientGuid.isInitialized && mep3TokenManager.checkIsInitialized()) {
                presenter.doLogin(clientGuid, client?.optInMep3 ?: false, true)
            }
        }

        // checkedChanges emits the current state as soon as it is subscribed. skip(1) drops that
        // first emission, so only changes the user makes are written back.
        RxCompoundButton.checkedChanges(rememberMeChkBox)
            .skip(1)
            .subscribe { item ->
                preferenceRememberMe.set(item)
            }

        // A pending message in AppInfo is shown once and then cleared, so it does not reappear the
        // next time the view is created.
        if (AppInfo.successMessage.isNotEmpty()) {
            onError(AppInfo.successMessage)
            AppInfo.successMessage = ""
        }

        setFontFamilies()

        clearWebViewCookies()
        return rootView
    }

    /**
     * If resources is null, every typeface is null and the views fall back to the default font.
     */
    private fun setFontFamilies() {
        val bold: Typeface? = resources?.getFont(R.font.brandon_grotesque_black)
        resources?.getFont(R.font.brandon_grotesque_medium_italic)
        val regular: Typeface? = resources?.getFont(R.font.brandon_reg)

        loginTitle.typeface = bold
        contactHrTitle.typeface = regular
        btnContinueToSite.typeface = bold
        callBtn.typeface = bold
        emailBtn.typeface = bold
        rememberMeChkBox.typeface = regular
        lnkNotYourClient.typeface = bold
        loginBottomInfoText.typeface = regular
    }

    override fun createPresenter() = citiLoginUserComponent.loginUserPresenter()

    override fun createViewState() = LoginUserViewState()

    override fun onDetach(view: View) {
        UIUtil.hideKeyboard(activity)
        super.onDetach(view)
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
    }

    /**
     * The success flag decides the path. The token is saved and the logged-in flag is set before
     * navigating; a failure hides the progress bar and shows the failure message.
     */
    override fun onSuccessLogin(sessionToken: SessionToken) {
        if (sessionToken.success) {
            sessionTokenManager.save(sessionToken)
            AppInfo.isLoggedIn = true

            navigator.showWebView(optInMep3)
        } else {
            onCredentialsError(sessionToken.failureMessage)
        }
    }

    /**
     * Saves the token first, then asks the presenter to rebuild its MEP3 API service, then opens
     * the web view.
     */
    override fun onSuccessMEP3Token(token: Mep3TokenResponse) {
        mep3TokenManager.save(token)
        presenter.buildMep3ApiService()
        navigator.showWebView(optInMep3)
    }

    private fun onCredentialsError(message: String) {
        showLoading(false)
        UIUtil.hideKeyboard(activity)
        onError(message)
    }

    /**
     * Marks the user as logged in and navigates without saving any session token.
     */
    override fun onSuccessCredentialsSave(response: Boolean) {
        AppInfo.isLoggedIn = true
        navigator.showWebView(optInMep3)
    }

    override fun onSuccessCredentialsDelete(response: Boolean) { }

    override fun onSuccessCredentialsFetch(response: Credentials) {

    }

    /**
     * False both when there is no client and when the client has not opted in.
     */
    private val optInMep3: Boolean
        get() = client?.optInMep3 ?: false

    /**
     * Keeps the settings, then starts the login only if the app is not blocked. A blocked app just
     * stops the spinner, with no message. clientGuid must already be set here.
     */
    override fun onAppSettingsSuccess(haAppSettingsNew: HAAppSettings, hasInfoText: Boolean) {
        haAppSettings = haAppSettingsNew
        if (!haAppSettingsManager.isAppBlocked(haAppSettingsNew)) {
            presenter.loginUser(clientGuid, optInMep3)
        } else {
            showLoading(false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun showForm() {
        viewState.setShowForm()
    }

    override fun showLoading(show: Boolean) {
        // For example, show = true gives isInVisible = false, so the progress bar is visible.
        progress.isInVisible = !show
    }

    /**
     * Empty name, logo or phone leaves the current value in place; the name is formatted into the
     * title string. This is the only place the email button gets a listener.
     */
    fun displayClientInfo(client: Client) {
        if (client.logoFilename != "") {
            Picasso.with(applicationContext)
                .load(client.logoFilename)
                .into(anonymousLoginLogo)
        }
        if (client.name != "") {
            loginTitle.text = applicationContext?.getString(
                R.string.controller_anonymous_citi_title,
                client.name
            )
        }

        if (client.phone != "") {
            phoneNumber = client.phone
        }

        // A null email keeps the previous address, which starts as empty.
        client.emailAddress?.let { emailAddress_ ->
            emailAddress = emailAddress_
        }

        emailBtn.setOnClickListener {
            val intent = Intent(Intent.ACTION_SENDTO)
            // The address goes into both the mailto URI and EXTRA_EMAIL; EXTRA_EMAIL is given a
            // single String here.
            intent.data = Uri.parse("mailto:$emailAddress")
            intent.putExtra(Intent.EXTRA_EMAIL, emailAddress)
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(
                    applicationContext,
                    "No email app found on your device",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    override fun onError(message: String) {
        // Hides the progress bar before the base class shows the message.
        showLoading(false)
        super.onError(message)
    }

    private fun showEnterCode(view: View) {
        navigator.showVerificationCode(view)
    }

    /**
     * Runs on an IO coroutine that builds a service with the access token and enqueues the
     * request. Retrofit's enqueue returns at once, and each callback moves to the main dispatcher
     * before it touches the UI.
     */
    private fun doFetchClientSettings(token: Mep3TokenResponse, accessToken: String) {
        val scope = CoroutineScope(Dispatchers.IO)

        scope.launch {
            val mep3Service = Mep3ApiService.create(accessToken)
            val call: Call<ClientNew> =
                mep3Service.clientLoginSettings(token.clientId.toBigDecimal())
            call.enqueue(object : Callback<ClientNew> {
                override fun onResponse(call: Call<ClientNew>, response: Response<ClientNew>) {
                    val mainScope = CoroutineScope(Dispatchers.Main)
                    mainScope.launch {
                        if (response.isSuccessful) {
                            // Builds the client from the response body; the !! throws if a
                            // successful response has no body.
                            val client = Client(response.body()!!)
                            displayClientInfo(client)
                            // After the new client is shown, the API service is rebuilt and both
                            // the client and the token are saved.
                            presenter.buildMep3ApiService()
                            clientManager.save(client)
                            mep3TokenManager.save(token)
                        } else {
                            // A response that is not successful is only logged and never shown to
                            // the user.
                            Log.e("CitiLoginControllerdoFetchClientSettings: ", response.message())
                        }
                    }
                }

                override fun onFailure(call: Call<ClientNew>, t: Throwable) {
                    val mainScope = CoroutineScope(Dispatchers.Main)
                    mainScope.launch {
                        // Falls back to an empty message when applicationContext is null.
                        onError(
                            applicationContext?.getString(R.string.something_went_wrong)
                                ?: ""
                        )
                    }
                }
            })
        }
    }
}
