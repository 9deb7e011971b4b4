/*
 * Drives the sign-in screen for the stored client: it sets up the username and password fields,
 * help links, checkboxes and sign-in button, and hands each step to the presenter. A sign-in runs
 * as a chain of callbacks: doFetchHAAppSettings leads to onAppSettingsSuccess, which calls
 * loginUser unless the app is blocked. A successful login (onSuccessLogin or onSuccessMEP3Token)
 * saves the credentials, and onSuccessCredentialsSave then opens the web view. Fingerprint sign-in
 * runs in MainActivity and comes back as local broadcasts, received only while the view is
 * attached, that restart the same settings fetch. The remember-me and fingerprint choices and the
 * encrypted password live in shared preferences; onCreateView must run first because it creates
 * the managers, presenter and views that every other method uses.
 */
package com.obmelio.ui.engagementportal.controllers

import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.bluelinelabs.conductor.Controller
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.obmelio.ui.MainActivity
import com.obmelio.ui.R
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
import com.obmelio.ui.engagementportal.model.Mep3TokenResponse
import com.obmelio.ui.engagementportal.model.SessionToken
import com.obmelio.ui.engagementportal.mvp.presenter.impl.LoginUserPresenterImpl
import com.obmelio.ui.engagementportal.mvp.view.LoginUserView
import com.obmelio.ui.engagementportal.mvp.viewstate.LoginUserViewState
import com.obmelio.ui.engagementportal.net.api.ApiUrls
import com.obmelio.ui.engagementportal.utils.AppInfo
import com.obmelio.ui.engagementportal.utils.appendUrlParams
import com.obmelio.ui.engagementportal.utils.checkIsInitialized
import com.obmelio.ui.engagementportal.utils.clearWebViewCookies
import com.obmelio.ui.engagementportal.utils.fromHtml
import com.obmelio.ui.engagementportal.utils.openExternalWebBrowser
import com.obmelio.ui.engagementportal.utils.isInVisible
import com.obmelio.ui.daggerComponent
import com.obmelio.ui.navigator
import com.jakewharton.rxbinding.widget.RxCompoundButton
import com.jakewharton.rxbinding.widget.RxTextView
import com.squareup.picasso.Picasso
import com.tooltip.Tooltip

import javax.inject.Inject

import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import timber.log.Timber

/**
 * Login user screen.
 */
class LoginUserController : BaseLoginController<LoginUserView,  LoginUserPresenterImpl, LoginUserViewState>(), LoginUserView {

    /**
     * Inflated in onCreateView before displayClientInfo runs, because displayClientInfo looks up
     * its views through it.
     */
    private lateinit var rootView: View
    @Inject lateinit var sharedPreferences: SharedPreferences
    private lateinit var progress: ProgressBar
    private lateinit var userName: EditText
    private lateinit var userPassword: EditText
    /**
     * Read from ClientManager in onCreateView. It is null when no client is stored, and then no
     * client details are shown and clientGuid is never assigned.
     */
    private var client: Client? = null
    private lateinit var btnLogin: Button
    private lateinit var btnUserNameClearText : Button
    private lateinit var btnUserPasswordClearText : Button
    private lateinit var logoImage: ImageView
    private lateinit var clientName: TextView
    /**
     * Assigned only when a stored client exists. The sign-in button checks isInitialized before
     * using it, but the encrypted-password receiver and the login callbacks read it directly.
     */
    private lateinit var clientGuid: String
    private lateinit var rememberMeChkBox : CheckBox
    private lateinit var useFingerprintChkBox : CheckBox
    private lateinit var rxPreferences: RxSharedPreferences
    private  var haAppSettings: HAAppSettings? = null
    /**
     * Set from the encrypted-password broadcast and written to preferences after a successful
     * login. While it is still null, saveCredentialsEncryptedPasswordToPrefs writes nothing.
     */
    private var encryptedString : String? = null

    /**
     * Shared length rule for the sign-in button and for showFingerprint. For example, "ab" (2
     * characters) keeps the button disabled, while "abc" (3) passes.
     */
    val MINIMUM_FIELD_INPUT_LENGTH = 3
    /**
     * Base URLs from ApiUrls. optInMep3 picks between the two anonymous EAP ones in
     * redirectAnonymousEAPUser.
     */
    val baseUriForExternalLinking = ApiUrls.extLinkingUrl
    val baseUriForAnonymousEAPSignInUrl = ApiUrls.anonymousEapSignInUrl
    val mep3BaseUriForAnonymousEAPSignInUrl = ApiUrls.mep3AnonymousEapSignInUrl



    /**
     * Recomputed on every read from the current client, and false when there is none. It decides
     * between the MEP3 and the older URLs, and it is passed to loginUser and showWebView.
     */
    private val optInMep3: Boolean get() {
            return client?.optInMep3 ?: false
    }

    companion object {
        val DEFAULT_KEY_NAME = "default_key"
    }

    /**
     * Filled in by loginUserComponent.inject inside the lazy block, just before it is registered
     * as a lifecycle listener.
     */
    @Inject
    lateinit var loginUserBuilderLifecycleListener: LoginUserBuilderLifecycleListener

    /**
     * Built on first access, which happens in onCreateView through sharedPreferences().
     * inject(this) must come before addLifecycleListener, because it is what sets the listener
     * field that the next line reads.
     */
    val loginUserComponent: LoginUserComponent by lazy {

        val loginUserComponent = DaggerLoginUserComponent.builder()
                .controllerComponent(daggerComponent)

                .build()
        loginUserComponent.inject(this)
        this.addLifecycleListener(loginUserBuilderLifecycleListener)
        loginUserComponent
    }

    /**
     * Handles the encrypted fingerprint event. It keeps the message extra as encryptedString for
     * saving after login, then starts the settings fetch with the typed password; the encrypted
     * value itself is not sent to the presenter.
     */
    var  messageReceiverEncrypted : BroadcastReceiver? = object : BroadcastReceiver () {
        override fun onReceive (context : Context, intent:Intent?) {
            encryptedString =  intent?.getStringExtra("message")
            val unencryptedPassword =  userPassword.getText().toString()
            val clientGuidVal = clientGuid
            // Reads the token saved by the fetch at the end of onCreateView. An empty string is
            // sent when no token has been saved yet.
            val accessToken = mep3TokenManager.read()?.accessToken ?: ""

            presenter.doFetchHAAppSettings(userName.getText().toString(), unencryptedPassword, clientGuidVal, accessToken)


        }
    }

    /**
     * Handles the decrypted fingerprint event. The decrypted password goes into the field only
     * when the field is empty, so a typed password takes precedence. The settings fetch then uses
     * the client's own GUID, or a toast is shown when there is no client or no GUID.
     */
    var messageReceiverDecrypted :  BroadcastReceiver? = object : BroadcastReceiver () {
        override fun onReceive (context : Context, intent:Intent?) {
            val message =  intent?.getStringExtra("message")
            val password = userPassword.getText().toString()
            if (password == "" ) {
                userPassword.setText(message)
            }
            val client = client
            if (client != null && client.clientGuid != null){
                    val unencryptedPassword =  userPassword.getText().toString()
                    val clientGuidVal = client.clientGuid!!
                    val accessToken = mep3TokenManager.read()?.accessToken ?: ""

                    presenter.doFetchHAAppSettings(userName.getText().toString(), unencryptedPassword, clientGuidVal, accessToken)

            } else {
                Toast.makeText( context,R.string.something_went_wrong,Toast.LENGTH_SHORT).show()
            }
        }
    }


    /**
     * Deletes the stored encrypted password and shows a dialog. After that, showFingerprint
     * accepts only a typed password of 3 or more characters.
     */
    var newFingerprintEnrolledReceiver : BroadcastReceiver? = object : BroadcastReceiver () {
        override fun onReceive (context : Context, intent:Intent?) {
            removeEncryptedStringFromPrefs()
            showNewfingerprintEnrolledDialog()
        }

    }


    /**
     * On the first view state, showForm runs, which may fetch remembered credentials.
     */
    override fun onNewViewStateInstance() {
        showForm()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        rootView = inflater.inflate(R.layout.controller_login_user, container, false)

        // This first access to loginUserComponent triggers the lazy build and the injection. All
        // managers below share the same preferences instance.
        sharedPreferences = loginUserComponent.sharedPreferences()
        clientManager = ClientManager(sharedPreferences)
        sessionTokenManager= SessionTokenManager(sharedPreferences)
        mep3TokenManager = Mep3TokenManager(sharedPreferences)
        haAppSettingsManager = HAAppSettingsManager(activity, sharedPreferences, resources)
        // The presenter is assigned here, before any click listener or receiver can call it.
        presenter = createPresenter()

        // The stored client decides what displayClientInfo shows and whether clientGuid gets a
        // value.
        client = clientManager.read()
        if (client != null) {
            displayClientInfo(client!!)
            clientGuid = client!!.clientGuid
        }

        progress = rootView.findViewById(R.id.progress)

        userName = rootView.findViewById<EditText>(R.id.controller_login_user_fld_username_id)
        btnUserNameClearText =  rootView.findViewById<Button>(R.id.controller_login_user_fld_username_cleartext_id)
        btnUserNameClearText.setOnClickListener {
                clearUsernameFieldText()
        }


        userPassword = rootView.findViewById<EditText>(R.id.controller_login_user_fld_password_id)
        btnUserPasswordClearText =  rootView.findViewById<Button>(R.id.controller_login_user_fld_password_cleartext_id)
        btnUserPasswordClearText.setOnClickListener {
            clearUserPasswordFieldText()
        }

        // Both preferences default to false. Their values are applied to the checkboxes further
        // down.
        rxPreferences = RxSharedPreferences.create(sharedPreferences)
        val useFingerprintPref = rxPreferences.getBoolean(Constants.CREDENTIALS_USE_FINGERPRINT_SHARED_PREFS_ID, false)
        val rememberMePref = rxPreferences.getBoolean(Constants.CREDENTIALS_REMEMBER_ME_SHARED_PREFS_ID, false)


        val lnkForgotPassword = rootView.findViewById<TextView>(R.id.controller_login_user_lnk_forgot_password_id)
        lnkForgotPassword.setOnClickListener{
            openExternalLink(ExternalLinkType.FORGOT_PASSWORD
            )
        }

        val lnkForgotUsername = rootView.findViewById<TextView>(R.id.controller_login_user_lnk_forgot_username_id)
        lnkForgotUsername.setOnClickListener {
            openExternalLink(ExternalLinkType.FORGOT_USERNAME)
        }

        val lnkNotYourClient = rootView.findViewById<TextView>(R.id.controller_login_user_lnk_not_your_client_id)
        lnkNotYourClient.setOnClickListener {
            // Clears the stored client before showPreviousScreen chooses where to go back to.
            clientManager.clear()
            showPreviousScreen(lnkNotYourClient)

        }

        val btnRegisterNow = rootView.findViewById<Button>(R.id.controller_login_user_btn_register_now_id)
        btnRegisterNow.setOnClickListener {
            openExternalLink(ExternalLinkType.REGISTER)

        }


        val txtPhoneNumber = rootView.findViewById<TextView>(R.id.controller_login_user_txt_help_desk_telephone_number_id)
        txtPhoneNumber.setOnClickListener {
            // Builds a tel: URI from the displayed number and opens the dialer rather than placing
            // a call. A device without a dialer gets a toast instead of a crash.
            val uri = Uri.parse("tel:" + txtPhoneNumber.text)
            val intent = Intent(Intent.ACTION_DIAL, uri)
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(applicationContext, "No phone app found on your device", Toast.LENGTH_SHORT).show()
            }
        }

        btnLogin = rootView.findViewById(R.id.controller_login_user_btn_sign_in_id)
        // When remember-me is unchecked, saved credentials are deleted first. The fingerprint path
        // then continues through MainActivity and the broadcasts; otherwise the settings fetch
        // starts directly, but only if clientGuid has been set.
        btnLogin.setOnClickListener {
            if (!rememberMeChkBox.isChecked())
                presenter.doCredentialsDelete()

            if (useFingerprintChkBox.isChecked()){
                showFingerprint()
            } else {
                if(this::clientGuid.isInitialized) {
                    val unencryptedPassword =  userPassword.getText().toString()
                    val clientGuidVal = clientGuid
                    val accessToken = mep3TokenManager.read()?.accessToken ?: ""

                    presenter.doFetchHAAppSettings(userName.getText().toString(), unencryptedPassword, clientGuidVal, accessToken)
                }
            }
        }


        // show the clear-text buttons once the fields have text
        val usernameChangeObservable = RxTextView.textChangeEvents(userName)
        // The clear buttons appear once a field has text. Only clearUsernameFieldText and
        // clearUserPasswordFieldText hide them again.
        usernameChangeObservable.filter{it.text().isNotEmpty()}.subscribe {btnUserNameClearText.setVisibility(View.VISIBLE)}


        val passwordChangeObservable = RxTextView.textChangeEvents(userPassword)
        passwordChangeObservable.filter{it.text().isNotEmpty()}.subscribe {btnUserPasswordClearText.setVisibility(View.VISIBLE)}


        // Recomputed on each text change in either field. For example, username "bob" (3) with
        // password "pw" (2) leaves the button disabled.
        btnLogin.isEnabled = false
        Observable.combineLatest(usernameChangeObservable, passwordChangeObservable)
        { usernameText, passwordText ->  usernameText.text().length >=MINIMUM_FIELD_INPUT_LENGTH && passwordText.text().length >= MINIMUM_FIELD_INPUT_LENGTH
        }.subscribe { isValid -> btnLogin.isEnabled = isValid}


        // The saved fingerprint choice is applied only when fingerprint hardware is present;
        // otherwise the checkbox is hidden.
        useFingerprintChkBox = rootView.findViewById(R.id.controller_login_user_checkbox_fingerprint_id)
        if (FingerprintUtils.isFingerprintHardwareAvailable(applicationContext)){
            useFingerprintChkBox.isChecked =  useFingerprintPref.get()!!
        } else {
            useFingerprintChkBox.visibility = View.GONE
        }

        rememberMeChkBox = rootView.findViewById(R.id.controller_login_user_checkbox_remember_me_id)
        // get() on a preference with a false default, so the !! here does not see null.
        rememberMeChkBox.isChecked =  rememberMePref.get()!!

        // perform 'Switch on' related action
        RxCompoundButton.checkedChanges(useFingerprintChkBox).skip(1).subscribe { isChecked ->
            // fires on 'Switch on' or 'Switch off'
            useFingerprintPref.set(isChecked)
            // Turning fingerprint on also checks remember-me, whose own listener saves that
            // preference. Turning it off reapplies the length rule, because
            // onSuccessCredentialsFetch may have enabled the button regardless of length.
            if (isChecked){
                rememberMeChkBox.isChecked = true

            } else {
                enableLoginButtonIfFieldsValid()
            }
        }

        // Unchecking remember-me also clears the fingerprint preference and unchecks that box. The
        // fingerprint listener then fires as well and re-validates the button.
        RxCompoundButton.checkedChanges(rememberMeChkBox).skip(1).subscribe{ isChecked ->
            // fires on 'Switch on' or 'Switch off'
            if(!isChecked){
                useFingerprintPref.set(isChecked)
                useFingerprintChkBox.isChecked = isChecked
            }
            rememberMePref.set(isChecked)
        }

        // A one-time message left in AppInfo is shown through onError and then cleared, so it
        // appears only once.
        if(AppInfo.successMessage.isNotEmpty()){
            onError(AppInfo.successMessage)
            AppInfo.successMessage = ""
        }

        // Fetches the identifier access token on the IO scheduler and saves it on the main thread.
        // The settings fetches read this saved token later.
        createPresenter().doFetchIdentifierAccessToken().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe { response ->
                    mep3TokenManager.save(response)
                }


        // Web view cookies are cleared every time this view is created.
        clearWebViewCookies()
        return rootView
    }

    override fun createPresenter(): LoginUserPresenterImpl {
        return loginUserComponent.loginUserPresenter()

    }

    override fun createViewState(): LoginUserViewState {
        return LoginUserViewState()
    }

    /**
     * Unregistering here means fingerprint results are handled only while the view is attached,
     * matching the registration in onAttach.
     */
    override fun onDetach(view: View) {
        unregisterEncryptedBroadcast()
        unregisterDecryptedBroadcast()
        unRegisterNewFingerprintBroadcast()
        // hide the keyboard before leaving the screen
        UIUtil.hideKeyboard(activity)
        super.onDetach(view)
    }
    override fun onAttach(view: View) {

        registerEncryptedBroadcast()
        registerDecryptedBroadcast()
        registerNewFingerprintBroadcast()
        super.onAttach(view)

    }

    /**
     * On success, the session token is saved and the credentials are stored with an empty
     * password, so only the username and GUID go to the presenter; the encrypted password goes to
     * preferences separately. On failure, the message goes to onCredentialsError.
     */
    override fun onSuccessLogin(sessionToken: SessionToken) {

        if (sessionToken.success){
            sessionTokenManager.save(sessionToken)
                val unencryptedPassword =  ""
                presenter.doCredentialsSave(userName.getText().toString(), unencryptedPassword , clientGuid)
                saveCredentialsEncryptedPasswordToPrefs()
        } else {
            onCredentialsError(sessionToken.failureMessage)
        }


    }

    /**
     * Saves the token and rebuilds the MEP3 API service, then stores credentials the same way as
     * onSuccessLogin. This path has no success flag to check.
     */
    override fun onSuccessMEP3Token(token: Mep3TokenResponse) {
        mep3TokenManager.save(token)
        presenter.buildMep3ApiService()
        val unencryptedPassword =  ""
        presenter.doCredentialsSave(userName.getText().toString(), unencryptedPassword , clientGuid)
        saveCredentialsEncryptedPasswordToPrefs()
    }

    /**
     * Stops the spinner and deletes the encrypted password, so the next fingerprint sign-in needs
     * a typed password. It then hides the keyboard and shows the alert.
     */
    private fun onCredentialsError(message:String?) {
        showLoading(false)
        removeEncryptedStringFromPrefs()
        UIUtil.hideKeyboard(activity)
        showIncorrectCredentialsAlert(message)
    }

    /**
     * Marks the user as logged in and clears both fields before opening the web view. optInMep3
     * chooses which web view is shown.
     */
    override fun onSuccessCredentialsSave(response: Boolean) {
        AppInfo.isLoggedIn = true
        userPassword.setText("")
        userName.setText("")
        navigator.showWebView(optInMep3)

    }


    override fun onSuccessCredentialsDelete(response: Boolean) {
    }

    /**
     * Keeps the new settings. When the app is not blocked, the login starts; when it is blocked,
     * only the spinner is stopped.
     */
    override fun onAppSettingsSuccess(haAppSettingsNew : HAAppSettings, hasInfoText: Boolean) {
        haAppSettings = haAppSettingsNew
        if (!haAppSettingsManager.isAppBlocked(haAppSettingsNew)) {

            presenter.loginUser(clientGuid, optInMep3)
        } else {
            showLoading(false)
        }
    }


    /**
     * Restores the username and the remember-me box, then moves focus to the password field
     * because the username now has text.
     */
    override fun onSuccessCredentialsFetch(response: Credentials) {
            Timber.d("onSuccessCredentialsSave")
            userName.setText(response.userName)
            val rememberMe = rxPreferences.getBoolean(Constants.CREDENTIALS_REMEMBER_ME_SHARED_PREFS_ID, false)
            rememberMeChkBox.isChecked = rememberMe.get()!!
            setDefaultFieldFocus()


        // The fingerprint prompt opens by itself only while AppInfo.canShowFPDialog is false, and
        // then sets it; otherwise the sign-in button is enabled and the user starts the login.
        if (useFingerprintChkBox.isChecked()) {
            if (!AppInfo.canShowFPDialog) {
                showFingerprint()
                AppInfo.canShowFPDialog = true
            } else {
                btnLogin.isEnabled = true
            }
        }
    }

    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {
    }

    override fun onDestroy(){
        super.onDestroy()

    }


    /**
     * Saved credentials are fetched only when remember-me is set. The result arrives in
     * onSuccessCredentialsFetch.
     */
    override fun showForm() {
        viewState.setShowForm()
        val rememberMePref = rxPreferences.getBoolean(Constants.CREDENTIALS_REMEMBER_ME_SHARED_PREFS_ID, false)
        if (rememberMePref.get()!!) {
            presenter.doCredentialsFetch()
        }
    }

    /**
     * The progress bar and the sign-in button always get opposite values, so showing progress
     * swaps it in for the button.
     */
    override fun showLoading(show: Boolean) {
        progress.isInVisible = !show
        btnLogin.isInVisible = show
    }

    private fun showIncorrectCredentialsAlert(alertMsg:String?) {
        AlertDialogManager.showAlertDialog(activity,
            "Incorrect Credentials",
                alertMsg!!)
    }

    /**
     * The dialog has an empty title and only the string-resource description as its text.
     */
    private fun showNewfingerprintEnrolledDialog() {
        AlertDialogManager.showAlertDialog(activity,
            "",
            activity!!.getString(R.string.new_fingerprint_enrolled_description))
    }

    /**
     * Stores the suffix under the link-event key in the hosting activity's intent extras. Nothing
     * happens when there is no activity or intent.
     */
    private fun putLinkEventDataExtras(urlSuffix: String) {
        val bundle = Bundle()
        activity?.intent?.putExtras(bundle.apply {
            putString(Constants.CONTROLLER_LOGIN_USER_LINK_EVENT_EXTRA_ID, urlSuffix)
        })

    }

    /**
     * Shows either the logo or the name, never both. A phone number is shown underlined, and an
     * email only when it is not null. The anonymous EAP button and tooltip icon appear only when
     * workLifeRefId is set, showWorkLife is true, and the client has EAP or SAP.
     */
    private fun displayClientInfo(client: Client){

        // A non-empty logo filename is loaded into the logo view by Picasso; otherwise the client
        // name is shown as text.
        if (client.logoFilename != "") {
            // show client logo
            logoImage = rootView.findViewById(R.id.controller_login_user_logo_image_id)
            val picasso = Picasso.with(applicationContext)
            picasso.load(client.logoFilename).into(logoImage)
        } else {
            clientName = rootView.findViewById(R.id.controller_login_user_title_client_name_id)
            clientName.text = client.name
        }

        if (client.phone != "") {
            val txtPhoneNumber = rootView.findViewById<TextView>(R.id.controller_login_user_txt_help_desk_telephone_number_id)
            txtPhoneNumber.text = fromHtml("<u>${client.phone}</u>")
        }

        //show client email address
        if (client.emailAddress != null) {
            val emailAddress = client.emailAddress
            val emailTv =
                rootView.findViewById<TextView>(R.id.controller_login_user_email_tv)
            emailTv.visibility = View.VISIBLE
            emailTv.text = emailAddress
        }

        //show Anonymous EAP buttons
        if (client.workLifeRefId != null && client.showWorkLife == true) {
            val hasEAPOrSAP = client.hasEAP || client.hasSAP
            if(hasEAPOrSAP) {
                val anonymousEAPSignInButton = rootView.findViewById<Button>(R.id.controller_login_user_btn_anonymous_eap_sign_in_id)
                val anonymousEAPSignInImage = rootView.findViewById<ImageView>(R.id.controller_login_user_img_anonymous_eap_sign_in_tooltip)
                anonymousEAPSignInButton.visibility = View.VISIBLE
                anonymousEAPSignInImage.visibility = View.VISIBLE


                anonymousEAPSignInButton.setOnClickListener {
                    redirectAnonymousEAPUser(client.workLifeRefId!!)
                }

                anonymousEAPSignInImage.setOnClickListener {
                    showAnonymousEAPSignInTooltip(it)
                }
            }

        }
    }

    /**
     * With a username already present, for example one restored from saved credentials, focus goes
     * to the password; otherwise it goes to the username.
     */
    private fun setDefaultFieldFocus() {
        if (userName.text.length > 0) {
            userPassword.isFocusable = true
            userPassword.requestFocus()
        } else  {
            userName.isFocusable = true
            userName.requestFocus()
        }
    }

    /**
     * Open a web page in the external browser, built from a base Uri, a path and an optional query part.
     * @param baseUri Uri for web page.
     * @param queryPageId Path appended to the base Uri.
     * @param queryPropValue Optional value appended at the end of the url.
     */
    private fun openWebPageInNewWindow(baseUri:String, queryPageId:String, queryPropValue:String?) {
        // Plain concatenation with no separators added. For example, base B, page P and value
        // "?clientid=G" give "BP?clientid=G", and a null value adds nothing.
        val url = "$baseUri$queryPageId${queryPropValue ?:""}"
        applicationContext?.openExternalWebBrowser( url )
    }
    fun clearUsernameFieldText() {

        userName.getText().clear()
        btnUserNameClearText.visibility = View.INVISIBLE
    }

    fun clearUserPasswordFieldText(){
        userPassword.getText().clear()
        btnUserPasswordClearText.visibility = View.INVISIBLE
    }
    fun  redirectAnonymousEAPUser(queryStringValue : String) {
        // optInMep3 picks both the base URL and the path constant. The query value, which is
        // workLifeRefId, is appended as it is.
        openWebPageInNewWindow( if(optInMep3) mep3BaseUriForAnonymousEAPSignInUrl else baseUriForAnonymousEAPSignInUrl, if (optInMep3) Constants.CONTROLLER_LOGIN_MEP3_ANONYMOUS_EAP_SIGN_IN_URI else Constants.CONTROLLER_LOGIN_ANONYMOUS_EAP_SIGN_IN_URI, queryStringValue)
    }

    /**
     * Does nothing without a client. MEP3 clients get an identity-server URL opened in an in-app
     * tab, with the first appendUrlParams argument true only for REGISTER. Other clients get the
     * external-linking URL with a clientid query, opened in the external browser.
     */
    private fun openExternalLink(type: ExternalLinkType ) {
        client?.let {
            clientManager.save(it)
            if(optInMep3){
                val baseUri = ApiUrls.identityServerUrl + type.mep3Prefix
                val postFix = "?" + Constants.MEP3_EXTERNAL_LINKING_POSTFIX
                val clientIdPair = "ClientId" to "MepNativeMobile"
                val clientGuidPair = "ClientGuid" to clientGuid
                val url = baseUri + postFix + appendUrlParams(type == ExternalLinkType.REGISTER, clientIdPair, clientGuidPair)
                navigator.showNewTabWebView(url, true)
            }else{
                openWebPageInNewWindow(baseUriForExternalLinking, type.mepPrefix , "?clientid=$clientGuid")
            }
        }

    }


    /**
     * The tooltip is anchored above the tapped view. Tapping the tooltip itself does not close it,
     * but it can be cancelled.
     */
    fun showAnonymousEAPSignInTooltip(v:View) {
        val tooltip = Tooltip.Builder(v,R.style.TooltipAnonoymousEAPSignIn)
                .setCancelable(true)
                .setDismissOnClick(false)
                .setCornerRadius(20f)
                .setGravity(Gravity.TOP)
                .setText(R.string.tooltip_anonymous_eap_sign_in)
        tooltip.show()
    }

    /**
     * Hands the typed password to MainActivity, which runs the fingerprint flow. Its result comes
     * back through the broadcasts registered in onAttach.
     */
    fun doFingerprintLogin() {
        val mainActivity = activity as MainActivity
        mainActivity.setUnencryptedPassword(userPassword.getText().toString())
        mainActivity.doFingerprintLogin()

    }

    /**
     * Each register method pairs with an unregister method below. Every filter's action string
     * must match the one MainActivity sends.
     */
    fun registerEncryptedBroadcast() {
        messageReceiverEncrypted?.let{LocalBroadcastManager.getInstance(applicationContext!!).registerReceiver(it,
                IntentFilter("fingerprint-auth-event-encyrpted"))}
    }
    fun unregisterEncryptedBroadcast(){
        messageReceiverEncrypted?.let{ LocalBroadcastManager.getInstance(applicationContext!!).unregisterReceiver(it)}
    }

    fun registerDecryptedBroadcast() {
        messageReceiverDecrypted?.let{LocalBroadcastManager.getInstance(applicationContext!!).registerReceiver(it,
                IntentFilter("fingerprint-auth-event-decrypted"))}
    }
    fun unregisterDecryptedBroadcast(){
        messageReceiverDecrypted?.let{ LocalBroadcastManager.getInstance(applicationContext!!).unregisterReceiver(it)}
    }

    fun registerNewFingerprintBroadcast() {
        newFingerprintEnrolledReceiver?.let{LocalBroadcastManager.getInstance(applicationContext!!).registerReceiver(it,
                IntentFilter("fingerprint-auth-new-enrolled"))}
    }
    fun unRegisterNewFingerprintBroadcast(){
        newFingerprintEnrolledReceiver?.let{ LocalBroadcastManager.getInstance(applicationContext!!).unregisterReceiver(it)}
    }

    /**
     * Writes only when an encrypted string has arrived from the broadcast.
     */
    fun saveCredentialsEncryptedPasswordToPrefs(){
        val encryptedPasswordPref = rxPreferences.getString(Constants.CREDENTIALS_ENCRYPTED_PASSWORD_ID, "")
        encryptedString?.let { encryptedPasswordPref.set(it)  }

    }
    /**
     * Deleting the key makes isSet false, which changes the first condition in showFingerprint.
     */
    fun removeEncryptedStringFromPrefs(){
        val encryptedPasswordPref = rxPreferences.getString(Constants.CREDENTIALS_ENCRYPTED_PASSWORD_ID, "")
        encryptedPasswordPref.delete()
    }
    /**
     * When neither condition holds, nothing happens. For example, username "bob" with no stored
     * password and typed password "pw" does not start the fingerprint flow.
     */
    fun showFingerprint(){
        val encryptedPasswordPref = rxPreferences.getString(Constants.CREDENTIALS_ENCRYPTED_PASSWORD_ID, "")

        // The fingerprint rules use the button's lengths: a username of 3+ characters plus either
        // a stored encrypted password or a typed password of 3+ characters.
        if ((userName.text.length >= MINIMUM_FIELD_INPUT_LENGTH && encryptedPasswordPref.isSet) ||  (userName.text.length >= MINIMUM_FIELD_INPUT_LENGTH && userPassword.text.length >= MINIMUM_FIELD_INPUT_LENGTH)) {
            doFingerprintLogin()
        }
    }

    /**
     * Needed because the combineLatest subscription reacts only to text changes, not to checkbox
     * changes.
     */
    fun enableLoginButtonIfFieldsValid(){

        val isUsernameValid = userName.text.length >= MINIMUM_FIELD_INPUT_LENGTH
        val isPasswordValid = userPassword.text.length >= MINIMUM_FIELD_INPUT_LENGTH
        btnLogin.isEnabled = isUsernameValid && isPasswordValid
    }

    /**
     * Stops the spinner before the base class handles the message.
     */
    override fun onError(message: String) {
        showLoading(false)
        super.onError(message)
    }

    private fun showPreviousScreen(view: View) {
        // If a verification-code controller is in the router, that screen is shown. Otherwise, if
        // org search is present, the activity goes back; with neither, the verification-code
        // screen is shown.
        val routerController: Controller? = navigator.router.getControllerWithTag(Constants.CONTROLLER_VERIFICATION_CODE)
        if (routerController != null) {
            navigator.showVerificationCode(view)
        } else if (navigator.router.getControllerWithTag(Constants.CONTROLLER_ORG_SEARCH) != null) {
            val mainActivity = activity as? MainActivity
            mainActivity?.goBack()

        } else {
            navigator.showVerificationCode(view)
        }


    }
}
