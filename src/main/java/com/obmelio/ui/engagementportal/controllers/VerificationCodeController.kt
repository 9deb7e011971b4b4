/*
 * Runs the screen where a user enters a verification code that resolves to a client, then sends
 * them on to the right login step. onCreateView binds the views and builds the token, client and
 * settings managers over shared preferences. It also prefills the last accepted code and the
 * contact details of any saved client. Submitting passes the code and the stored access token to
 * the presenter. onVerificationSuccess stores the code, fetches the client's login settings
 * through Mep3ApiService and hands them to onSuccessClientLoginSettings, which saves the client
 * and then opens a register link, opens a login screen or starts a direct login.
 */
package com.obmelio.ui.engagementportal.controllers

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.obmelio.ui.R
import com.obmelio.ui.daggerComponent
import com.obmelio.ui.navigator
import com.obmelio.ui.engagementportal.constants.Constants
import com.obmelio.ui.engagementportal.dagger.component.DaggerVerificationCodeComponent
import com.obmelio.ui.engagementportal.dagger.component.VerificationCodeComponent
import com.obmelio.ui.engagementportal.listener.VerificationCodeBuilderLifecycleListener
import com.obmelio.ui.engagementportal.manager.ClientManager
import com.obmelio.ui.engagementportal.manager.HAAppSettingsManager
import com.obmelio.ui.engagementportal.manager.Mep3TokenManager
import com.obmelio.ui.engagementportal.manager.SessionTokenManager
import com.obmelio.ui.engagementportal.model.Client
import com.obmelio.ui.engagementportal.model.ClientNew
import com.obmelio.ui.engagementportal.model.Credentials
import com.obmelio.ui.engagementportal.model.ExternalLinkType
import com.obmelio.ui.engagementportal.model.HAAppSettings
import com.obmelio.ui.engagementportal.model.VerificationCodeResponse
import com.obmelio.ui.engagementportal.mvp.presenter.impl.VerificationCodePresenterImpl
import com.obmelio.ui.engagementportal.mvp.view.VerificationCodeView
import com.obmelio.ui.engagementportal.mvp.viewstate.VerificationCodeViewState
import com.obmelio.ui.engagementportal.net.api.ApiUrls
import com.obmelio.ui.engagementportal.net.api.Mep3ApiService
import com.obmelio.ui.engagementportal.utils.appendUrlParams
import com.obmelio.ui.engagementportal.utils.checkIsInitialized
import com.obmelio.ui.engagementportal.utils.hide
import com.obmelio.ui.engagementportal.utils.isInVisible
import com.obmelio.ui.engagementportal.utils.show
import com.jakewharton.rxbinding.widget.RxTextView
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Serves as its own MVP view: the presenter reports back through the VerificationCodeView
 * overrides below.
 */
class VerificationCodeController :
    BaseLoginController<VerificationCodeView, VerificationCodePresenterImpl, VerificationCodeViewState>(),
    VerificationCodeView {

    private val TAG = "VerificationCodeController"

    @Inject
    lateinit var sharedPreferences: SharedPreferences

    @Inject
    lateinit var verificationCodeBuilderLifecycleListener: VerificationCodeBuilderLifecycleListener


    /**
     * The first read builds the component, injects this controller's fields and registers the
     * lifecycle listener. Injection must come first, because the listener is a lateinit field that
     * only inject() fills.
     */
    private val verificationCodeComponent: VerificationCodeComponent by lazy {

        DaggerVerificationCodeComponent
            .builder()
            .controllerComponent(daggerComponent)
            .build().also { component ->
                component.inject(this@VerificationCodeController)
                addLifecycleListener(verificationCodeBuilderLifecycleListener)
            }
    }

    private lateinit var rootView: View
    private lateinit var titleTextView: TextView
    private lateinit var subtitleTextView: TextView
    /**
     * Set to true on every text change event from the code field.
     */
    var textChanged: Boolean = false
    private lateinit var codeEditText: EditText
    private lateinit var errorMessageTv: TextView
    private lateinit var progress: ProgressBar
    private lateinit var submitButton: Button
    private lateinit var backToLogin: Button
    private lateinit var callBtn: Button
    private lateinit var emailBtn: Button
    private lateinit var loginBottomInfoText: TextView
    /**
     * Built from the verification response; its clientId keys the login settings request.
     */
    private var clientNew : ClientNew? = null

    /**
     * Lateinit, so openExternalLink and the direct login need it assigned first, either from a
     * saved client or from fetched login settings.
     */
    private lateinit var clientGuid : String
    /**
     * Both stay empty until a client supplies them, so the buttons can open a dialer or mail app
     * with a blank address.
     */
    private var phoneNumber: String = ""
    private var emailAddress: String = ""


    /**
     * Holds the prefilled code and later the submitted one; it is persisted only after a
     * successful verification.
     */
    private var verificationCode: String = ""

    private var client: Client? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        rootView = inflater.inflate(R.layout.controller_verification_code, container, false)
        // This is the first read of verificationCodeComponent, which triggers injection before the
        // field is overwritten with the component's own provision.
        sharedPreferences = verificationCodeComponent.sharedPreferences()
        mep3TokenManager = Mep3TokenManager(sharedPreferences)
        clientManager = ClientManager(sharedPreferences)
        clientManager = ClientManager(sharedPreferences)
        sessionTokenManager = SessionTokenManager(sharedPreferences)
        mep3TokenManager = Mep3TokenManager(sharedPreferences)
        haAppSettingsManager =
            HAAppSettingsManager(activity, sharedPreferences, resources)
        titleTextView = rootView.findViewById(R.id.title)
        subtitleTextView = rootView.findViewById(R.id.subtitle)
        codeEditText =
            rootView.findViewById(R.id.controller_verification_code_txt_fld_client_name_id)
        errorMessageTv = rootView.findViewById(R.id.error_message_tv)
        progress = rootView.findViewById(R.id.progress)
        submitButton =
            rootView.findViewById(R.id.controller_verification_code_btn_action_submit_id)
        backToLogin = rootView.findViewById(R.id.back_to_login)
        callBtn = rootView.findViewById(R.id.call_btn)
        emailBtn = rootView.findViewById(R.id.email_btn)
        loginBottomInfoText = rootView.findViewById(R.id.login_bottom_info_text)

        // Reads the client saved by an earlier settings fetch, or null on a first visit.
        client = clientManager.read()

        presenter = createPresenter()


        // Falls back to empty when no code was stored; onVerificationSuccess is the only writer
        // shown.
        verificationCode =
            sharedPreferences.getString(Constants.CLIENT_VERIFICATION_CODE_ID, "")!!

        if (verificationCode != "") {
            codeEditText.setText(verificationCode)
        }

        // Inside run, the bare clientGuid resolves to the saved Client's property, which is then
        // copied into the controller's field.
        client?.run {
            if (this.phone != "") {
                phoneNumber = client?.phone!!
            }

            client?.emailAddress?.let {
                this@VerificationCodeController.emailAddress = it
            }

            this@VerificationCodeController.clientGuid = clientGuid


        }
        emailBtn.setOnClickListener {

            val intent = Intent(Intent.ACTION_SENDTO)
            intent.data = Uri.parse("mailto:$emailAddress")
            intent.putExtra(Intent.EXTRA_EMAIL, emailAddress)
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(getApplicationContext(), "No email app found on your device", Toast.LENGTH_SHORT).show()
            }
        }
        callBtn.setOnClickListener {
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber"))
            // A device with no dialer, such as a tablet, gets a toast instead of crashing.
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(getApplicationContext(), "No phone app found on your device", Toast.LENGTH_SHORT).show()
            }
        }

        submitButton.setOnClickListener {

            UIUtil.hideKeyboard(activity)

            // Whitespace-only input counts as empty here. The code sent below is the untrimmed
            // text.
            if (codeEditText.text.toString().trim().isEmpty()) {
                errorMessageTv.text = activity?.getString(R.string.empty_code)
                errorMessageTv.show()
            } else {
                // Disabling blocks repeat submits while a request runs.
                // onSuccessClientLoginSettings or the next text change enables it again.
                submitButton.isEnabled = false
                verificationCode = codeEditText.text.toString()
                // The access token is passed as read, including null when no token is stored.
                presenter.verifyCode(mep3TokenManager.read()?.accessToken,verificationCode)
            }
        }

        backToLogin.setOnClickListener {
            navigator.showMepLoginUser(it)
        }

        // The stream also emits once on subscription, so a prefilled code enables the button
        // straight away. An emptied field disables it.
        RxTextView.textChangeEvents(codeEditText).subscribe {

            errorMessageTv.hide()
            textChanged = true
            submitButton.isEnabled = it.text().isNotEmpty()

        }
        setFontFamilies()

        return rootView
    }

    /**
     * Resources can be null while detached, and a null typeface leaves the platform default in
     * place.
     */
    private fun setFontFamilies() {

        val typefaceBold = resources?.getFont(R.font.brandon_grotesque_black)

        val typefaceRegular = resources?.getFont(R.font.brandon_reg)

        titleTextView.typeface = typefaceBold
        subtitleTextView.typeface = typefaceRegular
        codeEditText.typeface = typefaceRegular
        submitButton.typeface = typefaceBold
        backToLogin.typeface = typefaceBold
        callBtn.typeface = typefaceBold
        emailBtn.typeface = typefaceBold
        loginBottomInfoText.typeface = typefaceRegular

    }

    /**
     * Called on the main thread from the login settings callback in onVerificationSuccess.
     */
    override fun onSuccessClientLoginSettings(client: Client) {

        submitButton.isEnabled = true
        showLoading(false)

        clientManager.save(client)

        // An empty phone keeps the number already known, and a null email keeps the current
        // address.
        if (client.phone != "") {
            phoneNumber = client.phone
        }

        client.emailAddress?.let {
            emailAddress = it
        }

        clientGuid = client.clientGuid

        Log.e(TAG, "last tag: ${navigator.router.backstack.last().tag()}")
        // Example: a user who came from the register controller to a client that requires login is
        // sent to the external register page rather than a login screen.
        if(navigator.router.backstack.last().tag() == Constants.CONTROLLER_REGISTER && client.isLoginRequired) {
            openExternalLink()
        }
       else if (client.isLoginRequired){
            // A plain code opens the organisation's own login screen, as HomeController does.
            if (client.optInMep3)
                navigator.showMepLoginUser(submitButton)
            else
                navigator.showLoginUser(submitButton)
        } else {

            // A direct login is attempted only when both checks pass; otherwise the screen stays
            // as it is.
            if (clientGuid.checkIsInitialized() && mep3TokenManager.checkIsInitialized()) {
                presenter.doLogin(
                    clientGuid,
                    client.optInMep3,
                    true
                )
            }


        }

    }



    /**
     * The code is saved before the settings request, so it stays stored even if that request
     * fails.
     */
    override fun onVerificationSuccess(result: VerificationCodeResponse) {

        clientNew = ClientNew(result.clientGuid,result.clientId)

        val prefsEditor = sharedPreferences.edit()
        prefsEditor.putString(Constants.CLIENT_VERIFICATION_CODE_ID, verificationCode).apply()
        // The IO coroutine only creates and enqueues the call. Each callback then switches to Main
        // before touching views or navigation.
        CoroutineScope(Dispatchers.IO).launch {
            val clientLoginSettingsCall =
                Mep3ApiService.create(mep3TokenManager.read()!!.accessToken).clientLoginSettings(clientNew?.clientId!!)
            clientLoginSettingsCall.enqueue(object : Callback<ClientNew> {
                override fun onResponse(
                    call: Call<ClientNew>,
                    response: Response<ClientNew>
                ) {

                    CoroutineScope(Dispatchers.Main).launch {
                        if (response.isSuccessful) {
                            val client = Client(response.body()!!)
                            onSuccessClientLoginSettings(client)
                        } else {
                            // A non-success status is shown as the generic error. If the context
                            // is gone, the message is empty.
                            onError(applicationContext?.getString(R.string.something_went_wrong) ?: "")
                        }
                    }

                }

                override fun onFailure(call: Call<ClientNew>, t: Throwable) {
                    CoroutineScope(Dispatchers.Main).launch {
                        onError(applicationContext?.getString(R.string.something_went_wrong) ?: "")
                        }
                }

            })
        }

    }

    override fun showForm() {
        viewState.setShowForm()

    }

    /**
     * The server's error text is only logged; the user always sees the fixed invalid_code message.
     */
    override fun onVerificationFailure(error: String) {

        Log.e(TAG, "error: $error")
        showLoading(false)
        errorMessageTv.text =   activity?.getString(R.string.invalid_code)
        errorMessageTv.show()


    }

    /**
     * The progress bar's isInVisible flag is set to the inverse of isLoading.
     */
    override fun showLoading(isLoading: Boolean) {
        progress.isInVisible = !isLoading
    }

    /**
     * Clears the progress bar before the base controller handles the message.
     */
    override fun onError(message: String) {
        showLoading(false)
        super.onError(message)
    }

   /**
    * The URL is built as the identity server base, then the link type's prefix, "?", the linking
    * postfix, and parameters from appendUrlParams. For REGISTER, appendUrlParams receives true
    * along with ClientId and this client's guid.
    */
   private fun openExternalLink(type: ExternalLinkType = ExternalLinkType.REGISTER) {
        val url =
            "${ApiUrls.identityServerUrl}${type.mep3Prefix}?${Constants.MEP3_EXTERNAL_LINKING_POSTFIX}" +
                    appendUrlParams(
                        type == ExternalLinkType.REGISTER,
                        Pair("ClientId", "MepNativeMobile"),
                        Pair("ClientGuid", clientGuid)
                    )


        navigator
            .showNewTabWebView(url,true,false)
        Log.e(TAG, "register now url: $url")
    }
    /**
     * This screen does not use the credential callbacks, so these bodies do nothing.
     */
    override fun onSuccessCredentialsSave(response: Boolean) {
    }

    override fun onSuccessCredentialsFetch(response: Credentials) {
    }

    override fun onSuccessCredentialsDelete(response: Boolean) {
    }

    /**
     * Reading the component here also runs the lazy injection if onCreateView has not yet done so.
     */
    override fun createPresenter(): VerificationCodePresenterImpl {

        return (verificationCodeComponent.verificationCodePresenter())
    }

    override fun createViewState(): VerificationCodeViewState {

        return VerificationCodeViewState()
    }

    /**
     * A fresh view state starts on the form; a restored one needs no extra work.
     */
    override fun onNewViewStateInstance() {
        showForm()
    }

    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {
    }

    override fun onAppSettingsSuccess(haAppSettingsNew: HAAppSettings, hasInfoText: Boolean) {

    }


}
