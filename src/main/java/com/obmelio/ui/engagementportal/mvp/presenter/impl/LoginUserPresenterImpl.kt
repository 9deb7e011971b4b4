/*
 * Login screen presenter that extends the shared login flow with credential save, fetch and
 * delete, app settings fetches and a direct MEP3 client settings lookup. It remembers the last
 * user name and password given to the four-argument loginUser or the four-argument
 * doFetchHAAppSettings. The two-argument loginUser logs in again with those values. Each use case
 * is configured and then executed with a subscriber for the attached view, and detachView
 * unsubscribes them all. doFetchClientSettings is the exception: it makes two blocking calls and
 * returns the result itself.
 */
package com.obmelio.ui.engagementportal.mvp.presenter.impl

import com.obmelio.ui.engagementportal.model.ClientNew
import com.obmelio.ui.engagementportal.net.api.Mep3ApiService
import com.obmelio.ui.engagementportal.mvp.interactor.subscriber.CredentialsDeleteUseCase
import com.obmelio.ui.engagementportal.mvp.interactor.subscriber.CredentialsFetchUseCase
import com.obmelio.ui.engagementportal.mvp.interactor.subscriber.CredentialsSaveUseCase
import com.obmelio.ui.engagementportal.mvp.interactor.subscriber.HomeUseCase
import com.obmelio.ui.engagementportal.mvp.interactor.subscriber.login.LoginUserUseCase
import com.obmelio.ui.engagementportal.mvp.interactor.subscriber.login.Mep3TokenUseCase
import com.obmelio.ui.engagementportal.mvp.presenter.LoginUserPresenter
import com.obmelio.ui.engagementportal.mvp.presenter.subscriber.AppSettingsSubscriber
import com.obmelio.ui.engagementportal.mvp.presenter.subscriber.CredentialsDeleteSubscriber
import com.obmelio.ui.engagementportal.mvp.presenter.subscriber.CredentialsFetchSubscriber
import com.obmelio.ui.engagementportal.mvp.presenter.subscriber.CredentialsSaveSubscriber
import com.obmelio.ui.engagementportal.mvp.view.LoginUserView
import com.obmelio.ui.engagementportal.utils.withDeviceToken

import javax.inject.Inject

/**
 * [LoginUserPresenterImpl] is a concrete implementation of [LoginUserPresenter]
 *
 * @value credentialsSaveUseCase
 * @value credentialsFetchUseCase
 * @value credentialsDeleteUseCase
 * @value homeUseCase
 */
class LoginUserPresenterImpl
@Inject constructor(loginUserUseCase: LoginUserUseCase,
                    mep3TokenUseCase: Mep3TokenUseCase,
                    private val credentialsSaveUseCase: CredentialsSaveUseCase,
                    private val credentialsFetchUseCase: CredentialsFetchUseCase,
                    private val credentialsDeleteUseCase: CredentialsDeleteUseCase,
                    private val homeUseCase: HomeUseCase) : BaseLoginPresenterImpl<LoginUserView>(loginUserUseCase, mep3TokenUseCase), LoginUserPresenter {

    // Set in attachView and cleared in detachView. While it is null, no request is sent.
    private var loginUserView: LoginUserView? = null

    // Both start empty, so a two-argument loginUser called before any credentials are stored logs
    // in with empty strings.
    private var userName = ""

    private var userPassword = ""

    // Stores the credentials for a later two-argument loginUser. Unlike the two-argument overload,
    // this one runs with execute, so errors take the default handling rather than the custom one.
    override fun doFetchHAAppSettings(userName: String, userPassword: String, clientGuid: String,mep3Token: String) {

        this.userName = userName
        this.userPassword = userPassword

        homeUseCase.doFetchHAAppSettings(mep3Token)
        loginUserView?.let { homeUseCase.execute(AppSettingsSubscriber(it)) }
    }

    override fun doFetchHAAppSettings(getInfoText: Boolean, mep3Token: String) {

        homeUseCase.doFetchHAAppSettings(mep3Token)
        loginUserView?.let { homeUseCase.executeWithCustomErrorHandling(AppSettingsSubscriber(it,getInfoText)) }
    }

    override fun doFetchIdentifierAccessToken() = mep3TokenUseCase.sessionRepository.askForMep3Token()

    override fun doCredentialsSave(userName: String, userPassword: String, clientGuid: String) {

        // The save waits for the device token, which is stored along with the credentials. A view
        // detached by then gets no save.
        withDeviceToken { deviceToken ->

            loginUserView?.let { view ->
                credentialsSaveUseCase.doCredentialsSave(userName, userPassword, clientGuid, deviceToken)
                credentialsSaveUseCase.execute(CredentialsSaveSubscriber(view))
            }
        }
    }

    override fun loginUser(clientGuid: String, optInMep3: Boolean) {

        // Always logs in non-anonymously, reusing the credentials stored by the last four-argument
        // loginUser or doFetchHAAppSettings.
        super.doLogin(clientGuid, optInMep3, false, userName, userPassword)
    }

    // Storing the credentials here lets a later two-argument loginUser repeat this login.
    override fun loginUser(userName: String, password: String, clientGuid: String, optInMep3: Boolean) {

        this.userName = userName
        this.userPassword = password

        super.doLogin(clientGuid, optInMep3, false, userName, password)
    }

    override fun doFetchClientSettings(clientGuid: String, accessToken: String): ClientNew? {
        // Builds the service from the given access token; both requests below run synchronously on
        // the calling thread.
        val apiService = Mep3ApiService.create(accessToken)
        // The search may return several clients, so only an exact clientGuid match is kept. For
        // example, results with GUIDs A and B for query B give B. A missing body, an empty list or
        // no match gives null.
        val found = apiService.doHacClientSearch(clientGuid).execute().body()?.firstOrNull { it.clientGuid == clientGuid }
        // Settings are requested by the found client's clientId, not its GUID; a missing response
        // body here also yields null.
        return found?.let { apiService.clientLoginSettings(it.clientId).execute().body() }
    }

    // With no view attached, the use case is configured but not executed.
    override fun doCredentialsFetch() {

        credentialsFetchUseCase.doCredentialsFetch()
        loginUserView?.let { credentialsFetchUseCase.execute(CredentialsFetchSubscriber(it)) }
    }

    override fun doCredentialsDelete() {

        credentialsDeleteUseCase.doCredentialsDelete()
        loginUserView?.let { credentialsDeleteUseCase.execute(CredentialsDeleteSubscriber(it)) }
    }

    override fun detachView() {

        super.detachView()

        // The base detachView already cancels the two login use cases; these are the four this
        // class adds.
        credentialsSaveUseCase.unsubscribe()
        credentialsFetchUseCase.unsubscribe()
        credentialsDeleteUseCase.unsubscribe()
        homeUseCase.unsubscribe()

        loginUserView = null
    }

    // super.attachView must run so the base doLogin has a view to report to.
    override fun attachView(view: LoginUserView) {

        super.attachView(view)

        loginUserView = view
    }
}
