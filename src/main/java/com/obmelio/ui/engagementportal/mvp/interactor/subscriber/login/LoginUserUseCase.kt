/*
 * Requests a SessionToken by passing the credentials stored through doLogin, plus the fixed device
 * label, to the session repository's login call; if doLogin has not run, empty strings are sent.
 */
package com.obmelio.ui.engagementportal.mvp.interactor.subscriber.login

import com.obmelio.ui.engagementportal.model.SessionToken
import com.obmelio.ui.engagementportal.net.repositories.SessionRepository
import com.obmelio.ui.engagementportal.scheduler.ObserveOn
import com.obmelio.ui.engagementportal.scheduler.SubscribeOn
import javax.inject.Inject
import rx.Observable

class LoginUserUseCase @Inject constructor(
    sessionRepository: SessionRepository,
    subscribeOn: SubscribeOn,
    observeOn: ObserveOn
) : BaseLoginUseCase<SessionToken>(sessionRepository, subscribeOn, observeOn) {

    /**
     * Reads the fields at build time, so the most recent doLogin call decides the request.
     */
    override fun buildUseCaseObservable(): Observable<SessionToken> {
        return sessionRepository.askForLogin(
            userName,
            userPassword,
            clientGuid,
            device,
            deviceToken
        )
    }
}
