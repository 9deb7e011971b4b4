/*
 * Runs the member sign-in screen: it builds the form, keeps its buttons and checkboxes in step
 * with the typed text and stored preferences, and hands each sign-in to the presenter. Password
 * sign-in either fetches app settings first, when a clientGuid is known, or calls loginUser
 * without one. The presenter then answers through the view callbacks, which end in saving the
 * credentials and opening the web view. Fingerprint sign-in is passed to MainActivity and comes
 * back as local broadcasts. Their receivers are created in init blocks, registered in onAttach and
 * unregistered in onDetach. onCreateView must run before anything else, because it binds every
 * view and manager the other methods use.
 */
package com.obmelio.ui.engagementportal.controllers

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.google.firebase.analytics.FirebaseAnalytics
import com.obmelio.ui.R
import com.obmelio.ui.MainActivity
import com.obmelio.ui.daggerComponent
import com.obmelio.ui.navigator
import com.obmelio.ui.engagementportal.constants.Constants
import com.obmelio.ui.engagementportal.dagger.component.DaggerLoginUserComponent
import com.obmelio.ui.engagementportal.dagger.component.LoginUserComponent
import com.obmelio.ui.engagementportal.fingerprint.FingerprintUtils
import com.obmelio.ui.engagementportal.listener.LoginUserBuilderLifecycleListener
import com.obmelio.ui.engagementportal.manager.AlertDialogManager
import com.obmelio.ui.engagementportal.manager.ClientManager
import com.obmelio.ui.engagementportal.manager.HAAppSettingsManager
import com.obmelio.ui.engagementportal.manager.Mep3TokenManager
import com.obmelio.ui.engagementportal.manager.SessionTokenManager
import com.obmelio.ui.engagementportal.model.Client
import com.obmelio.ui.engagementportal.model.Credentials
import com.obmelio.ui.engagementportal.model.ExternalLinkType
import com.obmelio.ui.engagementportal.model.HAAppSettings
import com.obmelio.ui.engagementportal.model.LoginNotificationInfo
import com.obmelio.ui.engagementportal.model.Mep3TokenResponse
import com.obmelio.ui.engagementportal.model.SessionToken
import com.obmelio.ui.engagementportal.mvp.presenter.impl.LoginUserPresenterImpl
import com.obmelio.ui.engagementportal.mvp.view.LoginUserView
import com.obmelio.ui.engagementportal.mvp.viewstate.LoginUserViewState
import com.obmelio.ui.engagementportal.net.api.ApiUrls
import com.obmelio.ui.engagementportal.net.api.Mep3ApiService
import com.obmelio.ui.engagementportal.utils.AppInfo
import com.obmelio.ui.engagementportal.utils.appendUrlParams
import com.obmelio.ui.engagementportal.utils.clearWebViewCookies
import com.obmelio.ui.engagementportal.utils.openExternalWebBrowser
import com.obmelio.ui.engagementportal.utils.requireContext
import com.obmelio.ui.engagementportal.utils.isInVisible
import com.jakewharton.rxbinding.widget.RxCompoundButton
import com.jakewharton.rxbinding.widget.RxTextView
import com.squareup.picasso.Picasso
import com.tooltip.Tooltip

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import timber.log.Timber

/**
 * Implements LoginUserView, so the presenter's results land in the override methods below, and the
 * view state it keeps comes from createViewState.
 */
class MepLoginUserController : BaseLoginController<LoginUserView, LoginUserPresenterImpl, LoginUserViewState>(), LoginUserView {

    companion object {
        const val TAG = "MepLoginUserController"
        val DEFAULT_KEY_NAME = "default_key"
    }

    private lateinit var rootView: View
    private lateinit var userName: EditText
    private lateinit var userPassword: EditText
    private lateinit var btnLogin: Button
    private lateinit var lnkForgotUserPassword: TextView
    private lateinit var lnkForgotUserName: TextView
    private lateinit var btnRegisterNow: Button
    private lateinit var rememberMeChkBox: CheckBox
    private lateinit var logoImage: ImageView
    private lateinit var clientName: TextView
    private lateinit var progress: ProgressBar
    private lateinit var rxPreferences: RxSharedPreferences
    private lateinit var useFingerprintChkBox: CheckBox
    /**
     * Null until onCreateView sets it; openWebPageInNewWindow uses a safe call, so no event is
     * logged before then.
     */
    private var mFirebaseAnalytics: FirebaseAnalytics? = null

    /**
     * First filled by loginUserComponent's inject call, then overwritten in onCreateView with the
     * component's own instance, which every manager and the Rx wrapper share.
     */
    @Inject
    lateinit var sharedPreferences: SharedPreferences
    /**
     * Set from the saved client in onCreateView or from a MEP3 token in onSuccessMEP3Token.
     * Several paths check ::clientGuid.isInitialized to choose between fetching app settings first
     * and calling loginUser with an empty guid.
     */
    internal lateinit var clientGuid : String
    private lateinit var loginTitle: TextView
    private lateinit var loginBottomInfoText: TextView
    private lateinit var uniqueCodeBtn: Button
    private lateinit var btnUserNameClearText: Button
    private lateinit var btnUserPasswordClearText: Button
    /**
     * Both fields need at least this many characters. For example, "abc" and "12" leave the login
     * button disabled, and "abc" and "123" enable it.
     */
    val MINIMUM_FIELD_INPUT_LENGTH = 3
    /**
     * Null when no client was saved; optInMep3 then reads as true.
     */
    internal var client: Client? = null
    /**
     * Assigned only in onAppSettingsSuccess. onSuccessMEP3Token checks whether it is initialized
     * to decide whether settings must be fetched first.
     */
    internal lateinit var haAppSettings: HAAppSettings
    private lateinit var loginMessageTV1: TextView
    private lateinit var loginMessageTV2: TextView
    private lateinit var loginMessageTV3: TextView
    private lateinit var loginMessageTV4: TextView
    private lateinit var alertMsgLayout1: RelativeLayout
    private lateinit var alertMsgLayout2: RelativeLayout
    private lateinit var alertMsgLayout3: RelativeLayout
    private lateinit var alertMsgLayout4: RelativeLayout
    private lateinit var btnAlertClose1: ImageView
    private lateinit var btnAlertClose2: ImageView
    private lateinit var btnAlertClose3: ImageView
    private lateinit var btnAlertClose4: ImageView
    private lateinit var callBtn: Button
    private lateinit var emailBtn: Button
    /**
     * The number the call button dials, unless displayClientInfo finds a non-empty phone on the
     * client.
     */
    private var phoneNumber: String = "5555550100"
    /**
     * Stays empty unless displayClientInfo finds a non-null emailAddress on the client.
     */
    private var emailAddress: String = ""
    private lateinit var errorMsgLayout: RelativeLayout
    private lateinit var errorMsgTextView: TextView
    /**
     * These base URIs are read from ApiUrls once, when the controller is constructed.
     */
    val baseUriForExternalLinking: String = ApiUrls.extLinkingUrl
    val baseUriForAnonymousEAPSignInUrl: String = ApiUrls.anonymousEapSignInUrl

    val mep3BaseUriForAnonymousEAPSignInUrl: String = ApiUrls.mep3AnonymousEapSignInUrl

    //region Dependency Injection Methods
    private val loginUserComponent: LoginUserComponent by lazy {
        // Built only once, on first access, which is the sharedPreferences() call in onCreateView.
        // The also block injects this controller's fields and adds the lifecycle listener, so both
        // happen a single time.
        DaggerLoginUserComponent.builder()
                .controllerComponent(daggerComponent)
                .build().also {
                    it.inject(this)
                    addLifecycleListener(loginUserBuilderLifecycleListener)
                }
    }

    /**
     * Filled by it.inject(this) inside the lazy component, so it is usable only after
     * loginUserComponent has been read.
     */
    @Inject
    lateinit var loginUserBuilderLifecycleListener: LoginUserBuilderLifecycleListener // Field injection
    //endregion

    private var encryptedString: String? = null
    /**
     * Falls back to true when no client is saved or the client has no value. That makes the MEP3
     * URLs and the MEP3 web view the default.
     */
    private val optInMep3: Boolean
        get() = client?.optInMep3 ?: true

    @SuppressLint("CheckResult")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        // Inflated with attachToRoot false; the container attaches the returned view.
        rootView = inflater.inflate(R.layout.controller_login_user_new, container, false)
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this.requireContext())
        // Reading the component here triggers the lazy build and injection. The managers created
        // next all read and write this same preferences file.
        sharedPreferences = loginUserComponent.sharedPreferences()
        clientManager = ClientManager(sharedPreferences)
        sessionTokenManager = SessionTokenManager(sharedPreferences)
        mep3TokenManager = Mep3TokenManager(sharedPreferences)
        haAppSettingsManager =
            HAAppSettingsManager(activity, sharedPreferences, resources)

        // Keep the content clear of the system bars
        ViewCompat.setOnApplyWindowInsetsListener(activity!!.window.decorView.rootView) { insetsView, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            insetsView.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        // False requests light icons on both bars, suiting a dark background.
        WindowInsetsControllerCompat(activity!!.window, activity!!.window.decorView).isAppearanceLightStatusBars =
            false
        WindowInsetsControllerCompat(
            activity!!.window,
            activity!!.window.decorView
        ).isAppearanceLightNavigationBars = false

        // Assigned before any listener is attached, because click handlers and broadcast receivers
        // call presenter directly.
        presenter = createPresenter()
        // Must be read before the client block below, which decides whether clientGuid gets a
        // value at all.
        client = clientManager.read()
        loginMessageTV1 = rootView.findViewById(R.id.loginMessageTV1)
        alertMsgLayout1 = rootView.findViewById(R.id.alert_message_layout1)
        btnAlertClose1 = rootView.findViewById(R.id.close_alert1)

        loginMessageTV2 = rootView.findViewById(R.id.loginMessageTV2)
        alertMsgLayout2 = rootView.findViewById(R.id.alert_message_layout2)
        btnAlertClose2 = rootView.findViewById(R.id.close_alert2)

        loginMessageTV3 = rootView.findViewById(R.id.loginMessageTV3)
        loginMessageTV4 = rootView.findViewById(R.id.loginMessageTV4)


        alertMsgLayout3 = rootView.findViewById(R.id.alert_message_layout3)
        alertMsgLayout4 = rootView.findViewById(R.id.alert_message_layout4)

        btnAlertClose3 = rootView.findViewById(R.id.close_alert3)
        btnAlertClose4 = rootView.findViewById(R.id.close_alert4)

        emailBtn = rootView.findViewById(R.id.email_btn)

        errorMsgLayout = rootView.findViewById(R.id.error_msg_layout)
        errorMsgTextView = rootView.findViewById(R.id.error_msg_textview)

        // displayClientInfo looks up its own views from rootView, so it can run before the
        // remaining fields are bound.
        client?.let {
            displayClientInfo(client = it)
            clientGuid = it.clientGuid
            Log.e(TAG,"clientGuid: "+clientGuid)
        }
        progress = rootView.findViewById(R.id.progress)
        loginTitle = rootView.findViewById(R.id.login_title)
        userName = rootView.findViewById(R.id.controller_login_user_fld_username_id)
        btnUserNameClearText =
            rootView.findViewById(R.id.controller_login_user_fld_username_cleartext_id)
        btnUserNameClearText.setOnClickListener { clearUsernameFieldText() }

        userPassword = rootView.findViewById(R.id.controller_login_user_fld_password_id)
        btnUserPasswordClearText =
            rootView.findViewById(R.id.controller_login_user_fld_password_cleartext_id)
        loginBottomInfoText =
            rootView.findViewById(R.id.login_bottom_info_text)

        btnUserPasswordClearText.setOnClickListener { clearUserPasswordFieldText() }

        // Both preferences default to false when never stored, so on a first launch both
        // checkboxes start unchecked.
        rxPreferences = RxSharedPreferences.create(sharedPreferences)
        val useFingerprintPref =
            rxPreferences.getBoolean(Constants.CREDENTIALS_USE_FINGERPRINT_SHARED_PREFS_ID, false)
        val rememberMePref =
            rxPreferences.getBoolean(Constants.CREDENTIALS_REMEMBER_ME_SHARED_PREFS_ID, false)

        //region Widget Listeners
        lnkForgotUserPassword =
            rootView.findViewById(R.id.controller_login_user_lnk_forgot_password_id)
        // Both "forgot" links build an identity-server URL in openExternalLink and open it in a
        // new-tab web view.
        lnkForgotUserPassword.setOnClickListener {
            openExternalLink(ExternalLinkType.FORGOT_PASSWORD)
        }
        lnkForgotUserName =
            rootView.findViewById(R.id.controller_login_user_lnk_forgot_username_id)
        lnkForgotUserName.setOnClickListener {
            openExternalLink(ExternalLinkType.FORGOT_USERNAME)
        }


        btnRegisterNow =
            rootView.findViewById(R.id.controller_login_user_btn_register_now_id)
        uniqueCodeBtn = rootView.findViewById(R.id.unique_code_btn_id)

        // With a known guid and a client that requires login, the register page opens with
        // ClientGuid in the URL. Otherwise registration starts from the verification-code screen,
        // tagged as the register flow.
        btnRegisterNow.setOnClickListener {
            if(::clientGuid.isInitialized && client?.isLoginRequired == true){
                Log.e(TAG,"clientGuid: "+clientGuid)
                openRegisterExternalLink()
            }else{
                navigator.showVerificationCode(it, Constants.CONTROLLER_REGISTER)
            }
        }

        uniqueCodeBtn.setOnClickListener {
            navigator.showVerificationCode(it)
        }

        rootView.findViewById<Button>(R.id.org_search_btn_id).setOnClickListener {
            navigator.showOrgSearch(it)
        }

        callBtn = rootView.findViewById(R.id.call_btn)
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed. When no app can handle it, a toast is shown instead of a crash.
        callBtn.setOnClickListener {
            val phoneIntent = Intent(
                Intent.ACTION_DIAL,
                Uri.parse("tel:$phoneNumber")
            )
            try {
                startActivity(phoneIntent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(applicationContext, "No phone app found on your device", Toast.LENGTH_SHORT).show()
            }
        }

        btnLogin = rootView.findViewById(R.id.controller_login_user_btn_sign_in_id)
        // The order matters here. Unchecking remember me deletes the stored credentials before
        // anything else. If fingerprint is checked, showFingerprint runs, and it does nothing when
        // its length rule fails. Otherwise the settings fetch receives the stored MEP3 access
        // token, or an empty string when none is saved.
        btnLogin.setOnClickListener {
            if (!rememberMeChkBox.isChecked)
                presenter.doCredentialsDelete()
            if (useFingerprintChkBox.isChecked)
                showFingerprint()
            else
                if (::clientGuid.isInitialized) {
                    presenter.doFetchHAAppSettings(
                            userName.text.toString(),
                            userPassword.text.toString(), clientGuid
                            , mep3TokenManager.read()?.accessToken ?: ""
                    )
                } else
                    presenter.loginUser(
                            userName.text.toString(), userPassword.text.toString(),
                            "", true
                    )
        }
        // Each close icon hides only its own banner; nothing here shows a banner again.
        btnAlertClose1.setOnClickListener { alertMsgLayout1.visibility = View.GONE }
        btnAlertClose2.setOnClickListener { alertMsgLayout2.visibility = View.GONE }
        btnAlertClose3.setOnClickListener { alertMsgLayout3.visibility = View.GONE }
        btnAlertClose4.setOnClickListener { alertMsgLayout4.visibility = View.GONE }


        // A clear button appears as soon as its field has text; only clearUsernameFieldText and
        // clearUserPasswordFieldText hide it again.
        val userNameFieldTextObservable = RxTextView.textChangeEvents(userName)
        userNameFieldTextObservable
            .filter { event -> event.text().isNotEmpty() }.subscribe {
                btnUserNameClearText.visibility = View.VISIBLE
            }

        val userPasswordFieldTextObservable = RxTextView.textChangeEvents(userPassword)
        userPasswordFieldTextObservable
            .filter { event -> event.text().isNotEmpty() }.subscribe {
                btnUserPasswordClearText.visibility = View.VISIBLE
            }

        // Starts disabled. combineLatest then recomputes the state on every change to either
        // field, because it waits until both text observables have emitted.
        btnLogin.isEnabled = false
        Observable.combineLatest(
            userNameFieldTextObservable, userPasswordFieldTextObservable
        ) { usernameText, passwordText ->
            usernameText.text().length >= MINIMUM_FIELD_INPUT_LENGTH &&
                    passwordText.text().length >= MINIMUM_FIELD_INPUT_LENGTH
        }.subscribe { enabled ->
            btnLogin.isEnabled = enabled
        }

        useFingerprintChkBox =
            rootView.findViewById(R.id.controller_login_user_checkbox_fingerprint_id)
        // The stored fingerprint choice is restored only on devices with fingerprint hardware;
        // elsewhere the box is hidden and keeps its unchecked default.
        if (FingerprintUtils.isFingerprintHardwareAvailable(applicationContext)) {
            useFingerprintChkBox.isChecked = useFingerprintPref.get()
        } else
            useFingerprintChkBox.visibility = View.GONE

        rememberMeChkBox =
            rootView.findViewById(R.id.controller_login_user_checkbox_remember_me_id)
        rememberMeChkBox.isChecked = rememberMePref.get()

        // skip(1) drops the current state that checkedChanges emits on subscribe, so restoring the
        // box does not rewrite the preference. Turning fingerprint on forces remember me on.
        // Turning it off re-applies the length rule, because onSuccessCredentialsFetch may have
        // enabled the button without checking.
        RxCompoundButton.checkedChanges(useFingerprintChkBox).skip(1).subscribe { checked ->
            useFingerprintPref.set(checked)
            if (checked) {
                rememberMeChkBox.isChecked = true
            } else {
                enableLoginButtonIfFieldsValid()
            }
        }
        // Unchecking remember me also clears the fingerprint preference and box. That fires the
        // listener above with false when fingerprint was checked, so the length rule is re-applied
        // there.
        RxCompoundButton.checkedChanges(rememberMeChkBox).skip(1).subscribe { checked ->
            if (!checked) {
                useFingerprintPref.set(checked)
                useFingerprintChkBox.isChecked = checked
            }
            rememberMePref.set(checked)
        }

        //endregion

        if (AppInfo.successMessage.length > 0) {
            loginMessageTV4.text = AppInfo.successMessage
            alertMsgLayout4.visibility = View.VISIBLE
            AppInfo.successMessage = ""
        }

        // Fetches the identifier token on the IO scheduler and handles it on the main thread. The
        // token is saved, and the notification banners are then loaded only when a client is
        // saved.
        createPresenter().doFetchIdentifierAccessToken().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { response ->
                mep3TokenManager.save(response)
                client?.let { doFetchNotifications(it, response.accessToken) }
            }
        // Runs after every view is bound, because setFontFamilies touches most of them.
        setFontFamilies()
        clearWebViewCookies()
        return rootView
    }

    /**
     * When resources is null, every typeface is null, and setTypeface(null) leaves the default
     * font in place.
     */
    private fun setFontFamilies() {
        val bold: Typeface? = resources?.getFont(R.font.brandon_grotesque_black)
        val mediumItalic: Typeface? = resources?.getFont(R.font.brandon_grotesque_medium_italic)
        val regular: Typeface? = resources?.getFont(R.font.brandon_reg)
        val boldNew: Typeface? = resources?.getFont(R.font.brandon_bld)

        loginTitle.setTypeface(bold)
        btnLogin.setTypeface(bold)
        useFingerprintChkBox.setTypeface(regular)
        lnkForgotUserPassword.setTypeface(mediumItalic)
        lnkForgotUserName.setTypeface(mediumItalic)
        btnRegisterNow.setTypeface(bold)
        uniqueCodeBtn.setTypeface(bold)
        callBtn.setTypeface(bold)
        emailBtn.setTypeface(bold)
        rememberMeChkBox.setTypeface(regular)
        userName.setTypeface(regular)
        userPassword.setTypeface(regular)
        loginBottomInfoText.setTypeface(regular)

        errorMsgTextView.setTypeface(bold)
        loginMessageTV1.setTypeface(regular)
        loginMessageTV2.setTypeface(regular)
        loginMessageTV3.setTypeface(regular)
        loginMessageTV4.setTypeface(boldNew)
    }

    /**
     * Each call asks the component for its presenter; onCreateView calls it twice, once for
     * presenter and once for the token fetch.
     */
    override fun createPresenter(): LoginUserPresenterImpl {
        return loginUserComponent.loginUserPresenter()
    }

    override fun createViewState(): LoginUserViewState? {
        return LoginUserViewState()
    }

    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {
    }

    /**
     * A fresh view state shows the form, which may start a fetch of the saved credentials.
     */
    override fun onNewViewStateInstance() {
        showForm()
    }

    /**
     * The receivers are unregistered before super.onDetach, so no fingerprint broadcast reaches a
     * detached view.
     */
    override fun onDetach(view: View) {
        unregisterEncryptedBroadcast()
        unregisterDecryptedBroadcast()
        unRegisterNewFingerprintBroadcast()
        UIUtil.hideKeyboard(activity)
        super.onDetach(view)
    }

    /**
     * Registration is paired with onDetach, so fingerprint results arrive only while the view is
     * attached.
     */
    override fun onAttach(view: View) {
        registerEncryptedBroadcast()
        registerDecryptedBroadcast()
        registerNewFingerprintBroadcast()
        super.onAttach(view)
    }

    /**
     * On success, the session token is saved and the username is stored with an empty password.
     * The encrypted password from a fingerprint sign-in is persisted, if there is one. A failure
     * goes to onCredentialsError with the server's failureMessage.
     */
    override fun onSuccessLogin(sessionToken: SessionToken) {
        if (sessionToken.success) {
            sessionTokenManager.save(sessionToken)
            // If post call return success, it will save credentials
            presenter.doCredentialsSave(userName.text.toString(), "", clientGuid)
            saveCredentialsEncryptedPasswordToPrefs()
        }
        else{
            onCredentialsError(sessionToken.failureMessage)
        }
    }

    /**
     * The token's guid replaces any earlier one. If settings were already fetched, the
     * client-settings check runs next; otherwise settings are fetched first with the saved access
     * token.
     */
    override fun onSuccessMEP3Token(token: Mep3TokenResponse) {
        clientGuid = token.clientGuid
        Log.e(TAG,"onSuccessMEP3Token Guid: "+clientGuid)

        if (::haAppSettings.isInitialized) {
            doFetchClientSettings(token, token.accessToken)
        } else {
            presenter.doFetchHAAppSettings(userName.text.toString(),
                    userPassword.text.toString(), token.clientGuid, mep3TokenManager.read()?.accessToken ?: ""
            )
        }
    }

    /**
     * Stops the spinner and deletes the stored encrypted password, so a later fingerprint prompt
     * cannot reuse it. Then it shows the message in a dialog.
     */
    private fun onCredentialsError(message: String?) {
        showLoading(false)
        removeEncryptedStringFromPrefs()
        UIUtil.hideKeyboard(activity)
        showIncorrectCredentialsAlert(message)
    }

    override fun onSuccessCredentialsDelete(response: Boolean) {
    }

    /**
     * The last step of a successful sign-in: it marks the app as logged in, empties both fields
     * and opens the web view chosen by optInMep3.
     */
    override fun onSuccessCredentialsSave(response: Boolean) {
        // Save login info
        AppInfo.isLoggedIn = true
        // Clear the input fields
        userPassword.setText("")
        userName.setText("")
        navigator.showWebView(optInMep3)
    }

    /**
     * A blocked app only stops the spinner and stays on this screen; otherwise login continues
     * with the current guid.
     */
    override fun onAppSettingsSuccess(haAppSettingsNew: HAAppSettings, hasInfoText: Boolean) {
        haAppSettings = haAppSettingsNew
        if (!haAppSettingsManager.isAppBlocked(settings = haAppSettingsNew))
            presenter.loginUser(clientGuid,optInMep3)
        else
            showLoading(false)
    }

    /**
     * Fills in the saved username, restores the remember-me box from its stored value and moves
     * focus to the first field that needs input.
     */
    override fun onSuccessCredentialsFetch(response: Credentials) {
        Timber.d("onSuccessCredentialsSave")

        userName.setText(response.userName)

        val rememberMePref =
            rxPreferences.getBoolean(Constants.CREDENTIALS_REMEMBER_ME_SHARED_PREFS_ID, false)
        rememberMeChkBox.isChecked = rememberMePref.get()

        setDefaultFieldFocus()

        // When fingerprint is checked and AppInfo.canShowFPDialog is false, the prompt opens at
        // once, and the flag keeps it from opening by itself again. Otherwise the button is
        // enabled directly, without the length check.
        if (useFingerprintChkBox.isChecked)
            if (!AppInfo.canShowFPDialog) {
                showFingerprint()
                AppInfo.canShowFPDialog = true
            } else
                btnLogin.isEnabled = true
    }

    //region BaseLoginController Methods
    override fun onDestroy() {
        super.onDestroy()
    }
    //endregion

    //region View Methods
    override fun showForm() {
        // The saved credentials are fetched only when remember me was stored as true; the result
        // arrives in onSuccessCredentialsFetch.
        viewState.setShowForm()
        val rememberMePref =
            rxPreferences.getBoolean(Constants.CREDENTIALS_REMEMBER_ME_SHARED_PREFS_ID, false)
        if (rememberMePref.get()) {
            presenter.doCredentialsFetch()
        }
    }

    /**
     * progress and btnLogin get opposite isInVisible values; showLoading(true) sets progress to
     * false and the button to true.
     */
    override fun showLoading(show: Boolean) {
        progress.isInVisible = !show
        btnLogin.isInVisible = show
    }

    private fun showIncorrectCredentialsAlert(alertMsg: String?) {
        AlertDialogManager.showAlertDialog(
            activity, "Incorrect Credentials",
            alertMsg!!
        )
    }

    private fun showNewfingerprintEnrolledDialog() {
        AlertDialogManager.showAlertDialog(
            activity, "", activity!!.getString(R.string.new_fingerprint_enrolled_description)
        )
    }

    /**
     * Adds the uri to the activity's current intent under the link-event key. Nothing happens when
     * there is no activity.
     */
    private fun putLinkEventDataExtras(uri: String) {
        val intent = activity?.intent
        val bundle = Bundle()
        bundle.putString(Constants.CONTROLLER_LOGIN_USER_LINK_EVENT_EXTRA_ID, uri)
        intent?.putExtras(bundle)
    }
    //endregion

    /**
     * To display notification text messages for client if it is available
     */
    internal fun displayNotificationsMessage(notificationsList: List<LoginNotificationInfo>) {
        // There are only three message slots, so only the first three notifications are shown. The
        // fourth alert layout is kept for AppInfo.successMessage.
        val loginMessages: MutableList<TextView> =
            mutableListOf(loginMessageTV1, loginMessageTV2, loginMessageTV3)
        val alertMsgLayouts: MutableList<RelativeLayout> =
            mutableListOf(alertMsgLayout1, alertMsgLayout2, alertMsgLayout3)

        // index follows the slot being filled. Five notifications fill slots one to three; two
        // notifications fill slots one and two, and the third layout keeps its current visibility.
        var index = 0;
        for (loginNotificationInfo in notificationsList.take(loginMessages.size)) {
            loginMessages[index].text = loginNotificationInfo.text
            alertMsgLayouts[index].visibility = View.VISIBLE
            index++;
        }
    }

    /**
     * To display client info ie., client logo image or client name if logo image not available
     */
    internal fun displayClientInfo(client: Client) {

        // A non-empty logo filename is loaded into the logo view by Picasso. Only when it is empty
        // does the client's name fill the name view.
        if(!client.logoFilename.equals("")){
            logoImage = rootView.findViewById(R.id.controller_login_user_logo_image_id)
            Picasso.with(applicationContext)
                .load(client.logoFilename)
                .into(logoImage)
        }else{
            clientName = rootView.findViewById(R.id.controller_login_user_title_client_name_id)
            clientName.text = client.name
        }
        // The phone number is replaced only by a non-empty value; the email address is replaced
        // only by a non-null value.
        if (!client.phone.equals("")) {
            phoneNumber = client.phone
        }

        client.emailAddress?.let {
            emailAddress = it
        }

        // Looks up the same email view again, so the listener can be attached even though this
        // runs during onCreateView.
        emailBtn = rootView.findViewById(R.id.email_btn)

        emailBtn.setOnClickListener {
            // ACTION_SENDTO with a mailto URI offers only apps that handle email. A toast covers
            // devices with none.
            val intent = Intent(Intent.ACTION_SENDTO).apply {
                data = Uri.parse("mailto:$emailAddress")
                putExtra(Intent.EXTRA_EMAIL, emailAddress)
            }
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(applicationContext, "No email app found on your device", Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * When the username is already filled, as after a credentials fetch, focus goes to the
     * password; otherwise it goes to the username.
     */
    private fun setDefaultFieldFocus() {
        if (userName.text.length > 0) {
            userPassword.isFocusable = true
            userPassword.requestFocus()
        } else {
            userName.isFocusable = true
            userName.requestFocus()
        }
    }

    //region TextField methods
    fun clearUsernameFieldText() {
        // After the field is cleared, the button stays hidden until the text watcher sees new
        // text.
        userName.text.clear()
        btnUserNameClearText.visibility = View.INVISIBLE
    }

    fun clearUserPasswordFieldText() {
        userPassword.text.clear()
        btnUserPasswordClearText.visibility = View.INVISIBLE
    }
    //endregion

    //region Navigation Methods

    /**
     * Opens the anonymous EAP sign-in page in an external browser.
     */
   fun redirectAnonymousEAPUser(queryStringValue: String) {
        // optInMep3 picks both the base and the path. For example, with no saved client the MEP3
        // base, the MEP3 path and queryStringValue are joined.
        openWebPageInNewWindow(
            if (optInMep3) mep3BaseUriForAnonymousEAPSignInUrl
            else baseUriForAnonymousEAPSignInUrl,
            if (optInMep3) Constants.CONTROLLER_LOGIN_MEP3_ANONYMOUS_EAP_SIGN_IN_URI
            else Constants.CONTROLLER_LOGIN_ANONYMOUS_EAP_SIGN_IN_URI,
            queryStringValue
        )
    }

    private fun openWebPageInNewWindow(
        baseUri: String,
        path: String,
        queryParamValue: String?
    ) {
        val bundle = Bundle()
        // An event with an empty bundle is logged before every page opened this way.
        mFirebaseAnalytics?.logEvent("Worklife_Service", bundle);

        // A null query value adds nothing, so the URL is just the base plus the path.
        val urlString = baseUri + path + (queryParamValue ?: "")
        // Nothing opens when applicationContext is null.
        applicationContext?.let {
            it.openExternalWebBrowser(urlString)
        }
    }

    private fun openExternalLink(type: ExternalLinkType) {
        // The URL is built by joining the identity server URL, the type's mep3Prefix, "?", the
        // shared postfix and whatever appendUrlParams returns. Its first argument is true only for
        // REGISTER.
        val currentUrl = mutableListOf<String>()

        currentUrl.addAll(
            listOf(
                ApiUrls.identityServerUrl,
                type.mep3Prefix, "?",
                Constants.MEP3_EXTERNAL_LINKING_POSTFIX,
                appendUrlParams(type == ExternalLinkType.REGISTER,
                    "ClientId" to "MepNativeMobile")
            )
        )

        val urlToOpen = currentUrl.joinToString("")
        navigator.showNewTabWebView(urlToOpen, true, false)
    }

    /**
     * Same URL shape as openExternalLink, with ClientGuid added. It reads clientGuid directly, so
     * it may only be called once that has a value, as the register button's check ensures.
     */
    private fun openRegisterExternalLink(type: ExternalLinkType = ExternalLinkType.REGISTER) {
        val currentUrl = mutableListOf<String>()

        currentUrl.addAll(
            listOf(
                ApiUrls.identityServerUrl,
                type.mep3Prefix, "?",
                Constants.MEP3_EXTERNAL_LINKING_POSTFIX,
                appendUrlParams(type == ExternalLinkType.REGISTER,
                    "ClientId" to "MepNativeMobile",
                    "ClientGuid" to clientGuid
                    )
            )
        )

        val urlToOpen = currentUrl.joinToString("")
        navigator.showNewTabWebView(urlToOpen, true, false)
    }
    //endregion

    //region Tooltips
    fun showAnonymousEAPSignInTooltip(v: View) {
        // The tooltip shows above the view and closes when cancelled, not when tapped.
        Tooltip.Builder(v, R.style.TooltipAnonoymousEAPSignIn)
            .setCancelable(true)
            .setDismissOnClick(false)
            .setCornerRadius(20f)
            .setGravity(Gravity.TOP)
            .setText(R.string.tooltip_anonymous_eap_sign_in)
            .show()
    }
    //endregion

    //region Fingerprint Authentication
    fun doFingerprintLogin() {
        // Hands the typed password to MainActivity before it starts the fingerprint flow; the
        // outcome returns through the local broadcasts below.
        val mainActivity = (activity as MainActivity)
        mainActivity.setUnencryptedPassword(userPassword.text.toString())
        mainActivity.doFingerprintLogin()
    }

    /**
     * This initializer runs before the init block further down, because Kotlin runs property
     * initializers and init blocks in source order. That is why the receiver ends up non-null.
     */
    var messageReceiverEncrypted: BroadcastReceiver? = null
    /**
     * The IntentFilter action must match the one MainActivity broadcasts; with the safe call,
     * nothing is registered while the receiver is null.
     */
    fun registerEncryptedBroadcast() {
        messageReceiverEncrypted?.let {
            LocalBroadcastManager.getInstance(applicationContext!!)
                .registerReceiver(it, IntentFilter("fingerprint-auth-event-encyrpted"))
        }
    }

    fun unregisterEncryptedBroadcast() {
        messageReceiverEncrypted?.let {
            LocalBroadcastManager.getInstance(applicationContext!!).unregisterReceiver(it)
        }
    }

    init {
        messageReceiverEncrypted = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                // The encrypted value is kept until a sign-in succeeds, and then the same branch
                // as the login button runs, using the typed fields.
                encryptedString = intent?.getStringExtra("message")
                if (::clientGuid.isInitialized) {
                    presenter.doFetchHAAppSettings(
                        userName.text.toString(),
                        userPassword.text.toString(),clientGuid,mep3TokenManager.read()?.accessToken ?: ""
                    )
                } else
                    presenter.loginUser(
                        userName.text.toString(),
                        userPassword.text.toString(), "", true
                    )
            }
        }
    }

    /**
     * Writes only when an encrypted value was received. A plain password sign-in with no earlier
     * fingerprint broadcast leaves the stored value unchanged.
     */
    fun saveCredentialsEncryptedPasswordToPrefs() {
        val encryptedPasswordPref = rxPreferences.getString(
                Constants.CREDENTIALS_ENCRYPTED_PASSWORD_ID,
                ""
        )
        encryptedString?.let {
            encryptedPasswordPref.set(it)
        }
    }

    fun removeEncryptedStringFromPrefs() {
        val encryptedPasswordPref = rxPreferences.getString(
                Constants.CREDENTIALS_ENCRYPTED_PASSWORD_ID,
                ""
        )
        // Deleting the key makes isSet() false, so showFingerprint then needs a typed password.
        encryptedPasswordPref.delete()
    }

    /**
     * The fingerprint prompt needs a username of at least MINIMUM_FIELD_INPUT_LENGTH, plus either
     * a saved encrypted password or a typed password that is also that long, as the login button
     * does.
     */
    fun showFingerprint() {
        val encryptedPasswordPref = rxPreferences.getString(
                Constants.CREDENTIALS_ENCRYPTED_PASSWORD_ID,
                ""
        )
        // For example, username "bob" with a stored encrypted password opens the prompt even when
        // the password field is empty. "bo" never opens it.
        if ((userName.text.length >= MINIMUM_FIELD_INPUT_LENGTH && encryptedPasswordPref.isSet()) ||
                (userName.text.length >= MINIMUM_FIELD_INPUT_LENGTH &&
                        userPassword.text.length >= MINIMUM_FIELD_INPUT_LENGTH))
            doFingerprintLogin()
    }

    /**
     * Called when fingerprint is unchecked, to undo the unconditional enable done in
     * onSuccessCredentialsFetch.
     */
    fun enableLoginButtonIfFieldsValid() {
        val usernameInputValid = userName.text.length >= MINIMUM_FIELD_INPUT_LENGTH
        val userPasswordInputValid = userPassword.text.length >= MINIMUM_FIELD_INPUT_LENGTH
        btnLogin.isEnabled = usernameInputValid && userPasswordInputValid
    }

    var messageReceiverDecrypted: BroadcastReceiver? = null
    /**
     * Same register-when-non-null pattern as registerEncryptedBroadcast, for the
     * decrypted-password action.
     */
    fun registerDecryptedBroadcast() {
        messageReceiverDecrypted?. let{
            LocalBroadcastManager.getInstance(applicationContext!!)
                    .registerReceiver(
                            messageReceiverDecrypted!!,
                            IntentFilter("fingerprint-auth-event-decrypted")
                    )
        }

    }

    fun unregisterDecryptedBroadcast() {
        messageReceiverDecrypted?.let {
            LocalBroadcastManager.getInstance(applicationContext!!)
                    .unregisterReceiver(
                            messageReceiverDecrypted!!
                    )
        }

    }

    /**
     * Assigned by the third init block below; until then, registerNewFingerprintBroadcast
     * registers nothing.
     */
    var newFingerprintEnrolledReceiver: BroadcastReceiver? = null
    fun registerNewFingerprintBroadcast() {
        newFingerprintEnrolledReceiver?.let {
            LocalBroadcastManager.getInstance(applicationContext!!).registerReceiver(
                    newFingerprintEnrolledReceiver!!,
                    IntentFilter("fingerprint-auth-new-enrolled")
            )
        }
    }

    fun unRegisterNewFingerprintBroadcast() {
        newFingerprintEnrolledReceiver?.let {
            LocalBroadcastManager.getInstance(applicationContext!!)
                    .unregisterReceiver(
                            newFingerprintEnrolledReceiver!!
                    )
        }
    }

    init {
        // The decrypted password is written only into an empty field, so a typed password takes
        // precedence. The settings fetch uses the saved client's guid rather than clientGuid, and
        // without a saved client only a toast is shown.
        messageReceiverDecrypted = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                val message: String? = intent?.getStringExtra("message")
                if (userPassword.text.toString() == "") {
                    userPassword.setText(message)
                }
                if (client!=null && client?.clientGuid != null ) {
                    presenter.doFetchHAAppSettings(
                        userName.text.toString(),
                            userPassword.text.toString(), client?.clientGuid!!,mep3TokenManager.read()?.accessToken ?: ""
                    )
                } else
                    Toast.makeText(context, R.string.something_went_wrong, Toast.LENGTH_SHORT).show()
            }
        }
    }

    init {
        // A new enrollment removes the stored encrypted password, so fingerprint sign-in needs a
        // typed password again, and a dialog explains why.
        newFingerprintEnrolledReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                removeEncryptedStringFromPrefs()
                showNewfingerprintEnrolledDialog()
            }
        }
    }

    /**
     * Stops the spinner first. An empty message is replaced by the generic error string. The
     * banner stays visible, since nothing here hides it.
     */
    override fun onError(message: String) {
        showLoading(false)

        if (message.isNotEmpty())
            errorMsgTextView.text = message
        else
            errorMsgTextView.text = applicationContext?.getString(R.string.something_went_wrong)

        errorMsgLayout.visibility = View.VISIBLE
    }

    private fun showOrganizationSearch(view: View){
        // If a verification-code controller is on the router, it is shown again. Otherwise an
        // org-search controller on the router means going back, and with neither present the
        // verification-code screen is shown.
        val verificationController = navigator.router.getControllerWithTag(Constants.CONTROLLER_VERIFICATION_CODE)
        if(verificationController != null){
            navigator.showVerificationCode(view)
        }else {
            val organizationController = navigator.router.getControllerWithTag(Constants.CONTROLLER_ORG_SEARCH)
            if (organizationController != null)
                (activity as? MainActivity)?.goBack()
            else navigator.showVerificationCode(view)
        }

    }

    //endregion

    /**
     * The saved organisation's login notifications, at most three banners.
     */
    private fun doFetchNotifications(client: Client, accessToken: String) {
        // The blocking execute() runs on the IO dispatcher, and only the view update switches to
        // Main. A null body shows nothing, and any exception is only logged.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val notifications = Mep3ApiService.create(accessToken).getClientNotifications(client.clientId).execute().body()
                withContext(Dispatchers.Main) {
                    notifications?.let { displayNotificationsMessage(it) }
                }
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    private fun doFetchClientSettings(token: Mep3TokenResponse, accessToken: String) {
        Log.e(TAG,"doFetchClientSettings called")
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // This presenter call runs on the IO dispatcher. The branch on its result then
                // runs on Main because it touches views and dialogs.
                val client = presenter.doFetchClientSettings(token.clientGuid, accessToken)
                withContext(Dispatchers.Main) {
                    // A null client is treated as active, and login continues: the organisation
                    // and the member's token are saved, the MEP3 service is built and the
                    // credentials (without the password) are saved, which opens the portal.
                    if (client == null || client.active) {
                        client?.let { clientManager.save(Client(it)) }
                        mep3TokenManager.save(token)
                        presenter.buildMep3ApiService()
                        presenter.doCredentialsSave(userName.text.toString(), "", token.clientGuid)
                        saveCredentialsEncryptedPasswordToPrefs()
                    } else {
                        // An inactive client stops the flow here. No tokens or credentials are
                        // saved, so the web view never opens.
                        val message = "This account is no longer active. Please contact your HR admin"
                        AlertDialogManager.showAlertDialog(activity, "", message)
                    }
                }
            } catch (e: Exception) {
                // A failure is reported on Main through onError. A null localized message becomes
                // an empty string, which onError turns into the generic message.
                withContext(Dispatchers.Main) {
                    onError(e.localizedMessage ?: "")
                }
            }
        }
    }

}
