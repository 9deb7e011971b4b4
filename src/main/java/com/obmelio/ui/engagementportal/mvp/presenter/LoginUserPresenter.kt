package com.obmelio.ui.engagementportal.mvp.presenter

import com.obmelio.ui.engagementportal.model.ClientNew
import com.obmelio.ui.engagementportal.model.Mep3TokenResponse
import com.obmelio.ui.engagementportal.mvp.view.LoginUserView

import rx.Observable

/**
 * [LoginUserPresenter] interface, subtype of [MvpPresenter].
 *
 * @see BaseLoginPresenter
 */
interface LoginUserPresenter : BaseLoginPresenter<LoginUserView> {

    /**
     * Also stores the credentials so the two-argument loginUser can reuse them later.
     */
    fun doFetchHAAppSettings(userName: String, userPassword: String, clientGuid: String, mep3Token: String)

    /**
     * Leaves any stored credentials unchanged.
     */
    fun doFetchHAAppSettings(getInfoText: Boolean, mep3Token: String)

    /**
     * Using Mep3Token UseCase
     */
    fun doFetchIdentifierAccessToken() : Observable<Mep3TokenResponse>

    /**
     * Save credentials UseCase
     */
    fun doCredentialsSave(userName: String, userPassword: String, clientGuid: String)

    /**
     * Login the user, decides whether or not to login against the Engagement Portal or MEP with credentials or not
     */
    fun loginUser(clientGuid: String, optInMep3: Boolean)

    /**
     * Stores the credentials first, then logs in. A later two-argument loginUser repeats the login
     * with them.
     */
    fun loginUser(userName: String, password: String, clientGuid: String, optInMep3: Boolean)

    /**
     * The organisation's MEP3 login settings, fetched with the member's token; null when it is not
     * found. The calls block, so run it off the main thread.
     */
    fun doFetchClientSettings(clientGuid: String, accessToken: String): ClientNew?

    /**
     * Fetch credentials UseCase
     */
    fun doCredentialsFetch()

    /**
     * Delete credentials UseCase
     */
    fun doCredentialsDelete()

}
