/*
 * Saves a login. doCredentialsSave records the user name, password, client GUID and device token.
 * The observable built on execute sends them to the session repository, which answers with a
 * Boolean.
 */
package com.obmelio.ui.engagementportal.mvp.interactor.subscriber

import com.obmelio.ui.engagementportal.net.repositories.SessionRepository
import com.obmelio.ui.engagementportal.scheduler.ObserveOn
import com.obmelio.ui.engagementportal.scheduler.SubscribeOn
import javax.inject.Inject
import rx.Observable

class CredentialsSaveUseCase @Inject constructor(
    sessionRepository: SessionRepository,
    subscribeOn: SubscribeOn, observeOn: ObserveOn
) : SessionUseCase<Boolean>(sessionRepository, subscribeOn, observeOn) {

    /**
     * All four start empty and keep the last values given. A second execute without a new
     * doCredentialsSave saves the same login again.
     */
    private var userName = ""
    private var userPassword = ""
    private var clientGuid = ""
    private var deviceToken = ""

    fun doCredentialsSave(userName: String, userPassword: String, clientGuid: String, deviceToken: String) {
        this.userName = userName
        this.userPassword = userPassword
        this.clientGuid = clientGuid
        this.deviceToken = deviceToken
    }

    override fun buildUseCaseObservable(): Observable<Boolean> {
        // The platform argument is fixed to "Android"; the other four come from the last
        // doCredentialsSave call.
        return sessionRepository.askToSaveCredentials(userName, userPassword, clientGuid, "Android", deviceToken)
    }
}
