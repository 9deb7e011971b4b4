/*
 * Runs an organization search screen where typing into the name field feeds a debounced query
 * stream to the presenter, and the matches fill a drop-down list. Picking a row writes the name
 * into both the visible search field and a hidden selection field. On creation the screen asks the
 * presenter for an identifier access token, stores it, and looks up the saved client's contact
 * phone and email in the background for the call and email buttons. The Go button chains presenter
 * callbacks: app settings, then client login settings, then either a login screen or a direct
 * login. phoneNumber and emailAddress are shared state, written by the background lookup and by
 * the login-settings callbacks and read by the dial and email buttons.
 */
package com.obmelio.ui.engagementportal.controllers

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import com.obmelio.ui.R
import com.obmelio.ui.daggerComponent
import com.obmelio.ui.navigator
import com.obmelio.ui.engagementportal.dagger.component.DaggerOrgSearchComponent
import com.obmelio.ui.engagementportal.dagger.component.OrgSearchComponent
import com.obmelio.ui.engagementportal.listener.OrgSearchBuilderLifecycleListener
import com.obmelio.ui.engagementportal.manager.ClientManager
import com.obmelio.ui.engagementportal.manager.HAAppSettingsManager
import com.obmelio.ui.engagementportal.manager.Mep3TokenManager
import com.obmelio.ui.engagementportal.manager.SessionTokenManager
import com.obmelio.ui.engagementportal.model.Client
import com.obmelio.ui.engagementportal.model.ClientNew
import com.obmelio.ui.engagementportal.model.Contact
import com.obmelio.ui.engagementportal.model.Credentials
import com.obmelio.ui.engagementportal.model.HAAppSettings
import com.obmelio.ui.engagementportal.model.Mep3TokenResponse
import com.obmelio.ui.engagementportal.model.OrgSearchResponse
import com.obmelio.ui.engagementportal.mvp.presenter.impl.OrgSearchPresenterImpl
import com.obmelio.ui.engagementportal.mvp.view.OrgSearchView
import com.obmelio.ui.engagementportal.mvp.viewstate.OrgSearchViewState
import com.obmelio.ui.engagementportal.net.api.Mep3ApiService
import com.obmelio.ui.engagementportal.utils.CONTACT_TYPE_EMAIL
import com.obmelio.ui.engagementportal.utils.CONTACT_TYPE_PHONE_OTHER
import com.obmelio.ui.engagementportal.utils.clearWebViewCookies
import com.obmelio.ui.engagementportal.utils.hide
import com.obmelio.ui.engagementportal.utils.isValidGuid
import com.obmelio.ui.engagementportal.utils.isVisible
import com.obmelio.ui.engagementportal.utils.requireContext
import com.obmelio.ui.engagementportal.utils.isInVisible
import com.obmelio.ui.engagementportal.utils.show
import com.obmelio.ui.engagementportal.utils.showDialog
import com.jakewharton.rxbinding.widget.RxTextView
import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent

import java.math.BigDecimal
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import net.yslibrary.android.keyboardvisibilityevent.util.UIUtil

import rx.Observable
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func2
import rx.schedulers.Schedulers
import rx.subscriptions.Subscriptions

/**
 * Acts as its own OrgSearchView, so the presenter reports results by calling the override methods
 * below, and each one updates the widgets bound in onCreateView.
 */
class OrgSearchController : BaseLoginController<OrgSearchView, OrgSearchPresenterImpl, OrgSearchViewState>(), OrgSearchView {
    private lateinit var rootView: View
    internal lateinit var clientListView: ListView
    private lateinit var progress: ProgressBar
    @Inject
    lateinit var sharedPreferences: SharedPreferences
    @Inject
    lateinit var orgSearchBuilderLifecycleListener: OrgSearchBuilderLifecycleListener
    val orgSearchComponent: OrgSearchComponent by lazy {
        DaggerOrgSearchComponent.builder().controllerComponent(daggerComponent)
                .build()
                .apply { inject(this@OrgSearchController) }.apply {
                    addLifecycleListener(orgSearchBuilderLifecycleListener)
                }
    }
    /**
     * Set true when a list row is picked and reset to false once client login settings arrive.
     */
    internal var isClientSelected: Boolean = false
    internal val shouldShowDevConsent = false
    internal lateinit var clientSelectedText: TextView
    internal lateinit var filteredText: TextView
    internal lateinit var errorMessageTv: TextView
    internal var clientNew: ClientNew? = null
    private var client: Client? = null
    /**
     * Becomes true on any text change in either field through the combined stream, and false again
     * when a non-empty result list is shown; tapping the search field reopens the list only while
     * it is false.
     */
    var textChanged = false
    private lateinit var bottomInfoTextView: TextView
    private lateinit var titleTextView: TextView
    internal lateinit var btnGo: Button
    var isRestoredClientFromSharedPrefs: Boolean = false
    private lateinit var callBtn: Button
    private lateinit var emailBtn: Button
    private lateinit var dontSeeOrgText: TextView
    private lateinit var backgroundIv: ImageView
    var clientNameList: List<String> = listOf()
    internal lateinit var queryObservable: Observable<String>
    private lateinit var subscription: Subscription
    /**
     * Both stay empty until a lookup fills them, so a dial tap before then opens the dialer with
     * the bare "tel:" URI.
     */
    private var phoneNumber: String = ""
    private var emailAddress: String = ""

    override fun onViewStateInstanceRestored(instanceStateRetained: Boolean) {
    }

    override fun onNewViewStateInstance() {
        showForm()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        rootView = inflater.inflate(R.layout.controller_org_search, container, false)
        // The preferences come from the component, and every manager below is built over them
        // before any later line reads a manager.
        sharedPreferences = orgSearchComponent.sharedPreferences()
        clientManager = ClientManager(sharedPreferences)
        sessionTokenManager = SessionTokenManager(sharedPreferences)
        mep3TokenManager = Mep3TokenManager(sharedPreferences)
        haAppSettingsManager = HAAppSettingsManager(activity as Context, sharedPreferences, resources)
        titleTextView = rootView.findViewById(R.id.controller_org_search_txt_field_label_id)
        bottomInfoTextView = rootView.findViewById(R.id.login_bottom_info_text)
        filteredText = rootView.findViewById<TextView>(R.id.controller_org_search_txt_fld_client_name_id)
        dontSeeOrgText = rootView.findViewById<TextView>(R.id.dont_see_organization)
        clientListView = rootView.findViewById(R.id.controller_org_search_listView_id)
        clientSelectedText = rootView.findViewById(R.id.controller_org_search_txt_output_text_id)
        errorMessageTv = rootView.findViewById<TextView>(R.id.error_message_tv)
        progress = rootView.findViewById(R.id.progress)
        // Observe the text change events
        setupObservableInput(filteredText)

        // The token request runs on the IO scheduler and reports on the main thread; a received
        // token is saved for the Go button and later lookups, and an error shows a dialog only
        // when it carries a message.
        createPresenter().doFetchIdentifierAccessToken()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<Mep3TokenResponse>() {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable?) {
                        e?.message?.let { showDialog(activity as Context, it) }
                    }

                    override fun onNext(token: Mep3TokenResponse?) {
                        token?.let {
                            mep3TokenManager.save(it)
                        }
                    }
                })

        callBtn = rootView.findViewById(R.id.call_btn)
        callBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // ACTION_DIAL only opens the dialer with the number filled in and places no call;
                // a device with no handler raises ActivityNotFoundException, which becomes a
                // toast.
                val callNumberIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber"))
                try {
                    startActivity(callNumberIntent)
                } catch (ex: ActivityNotFoundException) {
                    Toast.makeText(applicationContext, "No phone app found on your device", Toast.LENGTH_SHORT).show()
                }
            }
        })

        emailBtn = rootView.findViewById<Button>(R.id.email_btn)
        emailBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // SENDTO with a mailto URI limits the chooser to email apps, and the address is
                // passed both in the URI and as EXTRA_EMAIL.
                val emailIntent = Intent(Intent.ACTION_SENDTO)
                emailIntent.data = Uri.parse("mailto:$emailAddress")
                emailIntent.putExtra(Intent.EXTRA_EMAIL, emailAddress)
                try {
                    startActivity(emailIntent)
                } catch (ex: ActivityNotFoundException) {
                    Toast.makeText(applicationContext, "No email app found on your device", Toast.LENGTH_SHORT).show()
                }
            }
        })

        btnGo = rootView.findViewById(R.id.controller_org_search_btn_action_submit_id)
        // The button stays disabled with the spinner shown until onSuccessClientLoginSettings or
        // onError re-enables it; without a stored token an empty string is sent as the access
        // token.
        btnGo.setOnClickListener {
            UIUtil.hideKeyboard(activity)
            btnGo.isEnabled = false
            showLoading(true)
            presenter.doFetchHAAppSettings(filteredText.text.toString(), mep3TokenManager.read()?.accessToken ?: "")
        }

        val clientNameInputChangeObservable: Observable<TextViewTextChangeEvent> = RxTextView.textChangeEvents(filteredText)
        val clientSelectedInputChangeObservable: Observable<TextViewTextChangeEvent> = RxTextView.textChangeEvents(clientSelectedText)

        // Reopens the last result list on tap, but only while results exist and no text change has
        // happened since they were shown.
        filteredText.setOnClickListener {
            if (clientNameList.isNotEmpty() && !textChanged) {
                clientListView.show()
            }
        }

        dontSeeOrgText.setOnClickListener {
            UIUtil.hideKeyboard(activity)
            clientListView.hide()
        }
        backgroundIv = rootView.findViewById<ImageView>(R.id.controller_org_search_img_heart_id)

        // A tap on the background image closes the keyboard and collapses the list if it is open.
        backgroundIv.setOnClickListener {
            UIUtil.hideKeyboard(activity)
            if (this@OrgSearchController.clientListView.isVisible)
                this@OrgSearchController.clientListView.setVisibility(View.GONE)
        }
        //combine latest of both the stream
        val observable: Observable<Boolean> = Observable.combineLatest<TextViewTextChangeEvent, TextViewTextChangeEvent, Boolean>(clientNameInputChangeObservable,
                clientSelectedInputChangeObservable,
                Func2<TextViewTextChangeEvent, TextViewTextChangeEvent, Boolean> { firstOnTextChangeEvent: TextViewTextChangeEvent,
                                                                                   secondOnTextChangeEvent: TextViewTextChangeEvent ->
                    errorMessageTv.hide()
                    // These side effects are the point of this stream: any edit to either field
                    // hides the error text and marks the text as changed, and the Boolean result
                    // goes unused.
                    this@OrgSearchController.textChanged = true
                    firstOnTextChangeEvent.text().length > 0
                })

        // Observables here are cold, so without this empty subscription the combine function above
        // would never run.
        observable.subscribe { }

        // The saved client may be null, in which case the lookup below finds no valid GUID and
        // skips the request.
        client = clientManager.read()
        // Reads whatever token is already stored, because the token request started above finishes
        // asynchronously.
        fetchClientEmailAndPhone()

        setFontFamilies()
        clearWebViewCookies()
        return rootView
    }

    /**
     * Builds the API service only when a stored access token exists, then makes a blocking execute
     * call on an IO coroutine and copies contact values into the shared fields. When several
     * contacts share a type, the last one in the list wins; for example, two phone-other entries
     * leave the second number in phoneNumber.
     */
    private fun fetchClientEmailAndPhone() {

        val mep3TokenResponse: Mep3TokenResponse? = mep3TokenManager.read()
        val mep3ApiService: Mep3ApiService? = mep3TokenResponse?.accessToken?.let {
            Mep3ApiService.create(accessToken = it)
        }

        CoroutineScope(Dispatchers.IO).launch {
            mep3ApiService?.let {
                if (client?.clientGuid.isValidGuid()) {
                    with(mep3ApiService.getEmployerResources(client?.clientGuid.toString())?.execute()) {
                        val employerResources = this?.body()
                        if (this?.isSuccessful!!) {
                            val contacts: MutableList<Contact>? = employerResources?.contacts
                            if (contacts != null) {
                                for (contact in contacts) {
                                    when (contact.type) {
                                        CONTACT_TYPE_PHONE_OTHER -> {
                                            phoneNumber = contact.value!!
                                        }
                                        CONTACT_TYPE_EMAIL -> {
                                            emailAddress = contact.value!!
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * An empty phone or a null email keeps the value already held, so earlier lookup results are
     * not wiped by a client lacking them.
     */
    internal fun setClientPhoneAndEmail(client: Client) {
        if (client.phone != "") {
            phoneNumber = client.phone
        }
        client.emailAddress?.let {
            emailAddress = it
        }
    }

    /**
     * resources is nullable, so each font may be null, which leaves that widget on its default
     * typeface.
     */
    private fun setFontFamilies() {
        val fontBold = resources?.getFont(R.font.brandon_grotesque_black)
        val fontRegular = resources?.getFont(R.font.brandon_reg)
        val fontBoldItalic = resources?.getFont(R.font.brandon_grotesque_bold_italic)

        titleTextView.typeface = fontBold
        bottomInfoTextView.typeface = fontRegular
        filteredText.typeface = fontRegular
        callBtn.typeface = fontBold
        emailBtn.typeface = fontBold
        btnGo.typeface = fontBold
        dontSeeOrgText.typeface = fontBoldItalic

    }

    /**
     * The query subscription is created in onCreateView, so it exists by the time the view is
     * destroyed and is released here.
     */
    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        subscription.unsubscribe()
    }

    override fun createPresenter() = orgSearchComponent.orgSearchPresenter()

    override fun createViewState() = OrgSearchViewState()

    override fun onSuccessFilteredListByQuery(response: List<OrgSearchResponse>) {
        showClientList(response)
    }

    /**
     * A blocked app stops the chain and only hides the spinner; otherwise the next step is
     * fetching client login settings.
     */
    override fun onAppSettingsSuccess(haAppSettingsNew: HAAppSettings, hasInfoText: Boolean) {
        if (!haAppSettingsManager.isAppBlocked(haAppSettingsNew)) {
            presenter.doFetchClientLoginSettings()
        } else {
            showLoading(false)
        }
    }

    /**
     * Re-enables Go first, so every exit path leaves the button usable.
     */
    override fun onSuccessClientLoginSettings(client: Client) {
        btnGo.isEnabled = true
        val clientId = client.clientId
        // A client ID of exactly one may continue with an empty search field, while any other ID
        // must have a name typed. For example, ID 5 with empty text shows the select-organization
        // error and returns. BigDecimal equality includes scale, so 1.0 does not count as ONE
        // here.
        if (clientId != BigDecimal.ONE) {
            if (filteredText.text.toString().isEmpty()) {
                errorMessageTv.text = activity?.getText(R.string.select_organization)
                errorMessageTv.show()
                showLoading(false)
                return
            }
        }
        // The client is persisted and its contact details are adopted before navigating, following
        // the same keep-if-empty rules as setClientPhoneAndEmail.
        clientManager.save(client)
        isClientSelected = false
        if (client.phone != "") {
            phoneNumber = client.phone
        }
        client.emailAddress?.let {
            emailAddress = it
        }
        // Clients needing login go to one of two login screens chosen by optInMep3; the rest have
        // stored credentials deleted and are logged in directly by GUID.
        if (client.isLoginRequired) {
            if (client.optInMep3) {
                navigator.showMepLoginUser(btnGo)
            } else {
                navigator.showLoginUser(btnGo)
            }
        } else {
            presenter.doCredentialsDelete()
            presenter.doLogin(client.clientGuid, client.optInMep3, true)
        }
    }

    override fun showForm() {
        // Records the form state, then clears both fields so the next search starts with no prior
        // selection.
        viewState.setShowForm()
        filteredText.text = ""
        clientSelectedText.text = ""
    }

    override fun showLoading(show: Boolean) {
        // The spinner and Go button take opposite states, so one of them is always the visible
        // control.
        progress.isInVisible = !show
        btnGo.isInVisible = show
    }

    /**
     * Undoes the Go button's loading state before handing the message to the base class.
     */
    override fun onError(message: String) {
        showLoading(false)
        btnGo.isEnabled = true
        super.onError(message)
    }

    override fun onSuccessCredentialsSave(response: Boolean) {
        throw UnsupportedOperationException("not implemented")
    }

    override fun onSuccessCredentialsFetch(response: Credentials) {
        throw UnsupportedOperationException("not implemented")
    }

    /**
     * Left empty because doLogin is started right after doCredentialsDelete and needs no callback.
     */
    override fun onSuccessCredentialsDelete(response: Boolean) {
    }

    /**
     * Focuses the search field, then replaces the empty placeholder subscription with the live
     * query subscription that onDestroyView releases.
     */
    private fun setupObservableInput(searchField: TextView) {
        subscription = Subscriptions.empty()
        with(searchField) {
            isFocusable = true
            requestFocus()
        }
        // Setup and start a simple search
        queryObservable = setupQueryObservable()
        subscription = queryObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Subscriber<String>() {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable?) {
                    }

                    override fun onNext(searchTerm: String?) {
                        searchTerm?.let {
                            presenter.doFetchFilteredListByQuery(it)
                        }
                    }
                })
    }

    /**
     * Waits one second after the last edit, then drops text equal to the current selection, text
     * that is empty, and text shorter than three characters. For example, typing "ab" sends
     * nothing, while typing "acm" and pausing sends one query for "acm". Picking a row sets the
     * selection first, so the resulting field change matches and is skipped.
     */
    private fun setupQueryObservable(): Observable<String> = RxTextView.afterTextChangeEvents(filteredText)
            .debounce(1000, TimeUnit.MILLISECONDS)
            .map { event -> event.editable().toString() }
            .filter { t: String -> t != clientSelectedText.text.toString() }
            .filter { searchTerm -> searchTerm.isNotEmpty() }
            .filter { searchTerm -> searchTerm.length >= 3 }.apply {
                queryObservable = this
            }

    private fun showClientList(clientList: List<OrgSearchResponse>) {

        // Only named entries become rows, so the click handler indexes namedClients rather than
        // the raw response to keep positions aligned.
        val namedClients = clientList.filter { it.name != null }
        clientNameList = namedClients.mapNotNull { it.name }

        if (clientList.isNotEmpty()) {
            // Fresh results clear the changed flag, which lets a later tap on the search field
            // reopen this list.
            textChanged = false
            val listAdapter = ArrayAdapter<String>(
                    requireContext(),
                    R.layout.listrow,
                    R.id.textView2,
                    clientNameList)
            clientListView.adapter = listAdapter
            clientListView.setVisibility(View.VISIBLE)
            clientListView.itemsCanFocus = true
            UIUtil.hideKeyboard(activity)

            clientListView.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
                // The rows show only the named clients, so position indexes those.
                val selectedClient = namedClients[position]
                // Set the selection first so the query filter skips the resulting text change
                clientSelectedText.text = selectedClient.name
                filteredText.text = selectedClient.name
                // Marks a list pick so the later flow can tell a chosen organization from typed
                // text.
                isClientSelected = true
                clientListView.hide()
            }
        } else {
            // With no matches, the list closes and Go becomes usable, and the typed text is kept
            // as a new client with a zero ID and no GUID.
            UIUtil.hideKeyboard(activity)
            clientListView.setVisibility(View.GONE)
            btnGo.setVisibility(View.VISIBLE)
            btnGo.isEnabled = true
            clientNew = ClientNew(null, BigDecimal.ZERO, filteredText.text.toString(), false)
        }
    }

}
