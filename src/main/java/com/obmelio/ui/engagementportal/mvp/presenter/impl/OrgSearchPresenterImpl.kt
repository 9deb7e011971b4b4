/*
 * Runs the organisation search screen by handing each request to a use case and letting a
 * subscriber that wraps the attached view deliver the result, so results go to the view and not
 * back through the presenter. The view is stored by attachView, and the four use-case calls
 * dereference it with !!, so they need attachView to have run first. doFetchHAAppSettings records
 * the client name that doFetchClientLoginSettings later sends. If app settings were never fetched,
 * the login settings request goes out with the empty default. detachView cancels all four use
 * cases after the base class detaches.
 */
package com.obmelio.ui.engagementportal.mvp.presenter.impl

import com.obmelio.ui.engagementportal.controllers.OrgSearchController
import com.obmelio.ui.engagementportal.controllers.SearchTokenRunner
import com.obmelio.ui.engagementportal.model.Mep3TokenResponse
import com.obmelio.ui.engagementportal.mvp.interactor.subscriber.CredentialsDeleteUseCase
import com.obmelio.ui.engagementportal.mvp.interactor.subscriber.HomeUseCase
import com.obmelio.ui.engagementportal.mvp.interactor.subscriber.OrgSearchFilteredListByQueryUseCase
import com.obmelio.ui.engagementportal.mvp.interactor.subscriber.login.ClientLoginSettingsUseCase
import com.obmelio.ui.engagementportal.mvp.interactor.subscriber.login.LoginUserUseCase
import com.obmelio.ui.engagementportal.mvp.interactor.subscriber.login.Mep3TokenUseCase
import com.obmelio.ui.engagementportal.mvp.presenter.OrgSearchPresenter
import com.obmelio.ui.engagementportal.mvp.presenter.subscriber.AppSettingsSubscriber
import com.obmelio.ui.engagementportal.mvp.presenter.subscriber.ClientLoginSettingsSubscriber
import com.obmelio.ui.engagementportal.mvp.presenter.subscriber.CredentialsDeleteSubscriber
import com.obmelio.ui.engagementportal.mvp.presenter.subscriber.OrgSearchFilteredListByQuerySubscriber
import com.obmelio.ui.engagementportal.mvp.view.OrgSearchView

import javax.inject.Inject

import rx.Observable

class OrgSearchPresenterImpl @Inject constructor(loginUserUseCase: LoginUserUseCase,
                                                 mep3TokenUseCase: Mep3TokenUseCase,
                                                 private val clientLoginSettingsUseCase: ClientLoginSettingsUseCase,
                                                 private val orgSearchFilteredListByQueryUseCase: OrgSearchFilteredListByQueryUseCase,
                                                 private val credentialsDeleteUseCase: CredentialsDeleteUseCase,
                                                 private val homeUseCase: HomeUseCase)
    : BaseLoginPresenterImpl<OrgSearchView>(loginUserUseCase, mep3TokenUseCase), OrgSearchPresenter {

    /**
     * This is a separate copy of the view, set in attachView. The subscribers are built from it,
     * and fetchSearchIdentifier casts it to OrgSearchController.
     */
    private var orgSearchView: OrgSearchView? = null
    /**
     * Starts empty and is set only by doFetchHAAppSettings. doFetchClientLoginSettings reads it,
     * so the name it sends is whichever was passed to the most recent app settings fetch.
     */
    private var clientName = ""

    override fun doFetchHAAppSettings(clientName:String, mep3Token: String) {
        // The name is stored before the request is made, so it is kept even if the app settings
        // request fails.
        this.clientName = clientName
        // The token is set on the use case first, and then the use case runs with a subscriber
        // that reports to the view.
        homeUseCase.doFetchHAAppSettings(mep3Token = mep3Token)
        homeUseCase.executeWithCustomErrorHandling(AppSettingsSubscriber(orgSearchView!!))
    }

    override fun doFetchFilteredListByQuery(query: String) {
        // The query is handed to the use case before execute, and the filtered list goes to the
        // view through the subscriber. Each call starts a new execution for the latest query.
        orgSearchFilteredListByQueryUseCase.doFetchList(query)
        orgSearchFilteredListByQueryUseCase.execute(OrgSearchFilteredListByQuerySubscriber(orgSearchView!!))
    }

    override fun doFetchClientLoginSettings() {
        // This sends the stored clientName, for example the name given to the last
        // doFetchHAAppSettings call, or an empty string if none was made.
        clientLoginSettingsUseCase.doFetchClientLoginSettings(clientName)
        clientLoginSettingsUseCase.executeWithCustomErrorHandling(ClientLoginSettingsSubscriber(orgSearchView!!))
    }

    /**
     * The repository's observable is returned as it is and nothing here subscribes to it. The
     * caller owns that subscription, and detachView does not cancel it.
     */
    override fun doFetchIdentifierAccessToken(): Observable<Mep3TokenResponse> {
        return mep3TokenUseCase.sessionRepository.askForMep3Token()
    }

    /**
     * The MEP3 organisation search with the given token; its result reaches the attached screen.
     */
    fun fetchSearchIdentifier(query: String, token: Mep3TokenResponse, shouldShowDevConsent: Boolean) {
        (orgSearchView as? OrgSearchController)?.let { SearchTokenRunner(it, query, token).run() }
    }

    override fun doCredentialsDelete() {
        // The delete is set up first and then run. Its subscriber reports the outcome to the
        // attached view.
        credentialsDeleteUseCase.doCredentialsDelete()
        credentialsDeleteUseCase.execute(CredentialsDeleteSubscriber(orgSearchView!!))
    }


    /**
     * Cancels the search, credential delete, login settings and app settings requests so their
     * subscribers do not report to a detached view.
     */
    override fun detachView() {
        super.detachView()
        orgSearchFilteredListByQueryUseCase.unsubscribe()
        credentialsDeleteUseCase.unsubscribe()
        clientLoginSettingsUseCase.unsubscribe()
        homeUseCase.unsubscribe()
    }

    override fun attachView(view: OrgSearchView){
        // The base class is attached first, then the local copy is stored for the subscribers
        // built in the fetch methods.
        super.attachView(view)
        orgSearchView = view
    }
}
